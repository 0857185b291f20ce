/*
 * Builds one list row for a flashcard set, choosing at construction between a header row and a
 * detail card by the set's type. A header row puts one sized label straight on this view over a
 * silver background. A detail card stacks title, card count, language pair and an optional
 * description inside a RelativeLayout, chained by fixed view ids, with a tinted mark icon pinned
 * to the right. The inner RelativeLayout is added in both cases, so header rows carry it empty.
 */
package listview;

import android.content.Context;
import android.graphics.Typeface;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity.Set;

import json.flashcard.Lang;

import others.AppDialog;
import others.MyFunc;

public class SetsAdapterView extends LinearLayout{
	
	private final Context context;
	
	/**
	 * Holds the detail widgets; the RIGHT_OF and BELOW rules find their anchors here through the
	 * id constants below.
	 */
	private final RelativeLayout rl;
		
	/**
	 * These ids only need to be unique among rl's children, because the positioning rules look
	 * them up there.
	 */
	private final int SETSNAME_ID = 1001;
	private final int QUESTION_NUMBER_ID = 1003;
	private final int LANGUAGE_ID = 1004;
			
	/**
	 * Stays null for header rows; for detail rows the click listener reads this field and hands
	 * the same view to the dialog.
	 */
	private ImageView imMark;

	public SetsAdapterView(Context mContext, final Set mMCardSet, Lang lang) {
		super(mContext);
		
		imMark = null;
		
		context = mContext;
										
		rl = new RelativeLayout(context);		

		TextView tvText = new TextView(context);
		
		//Do animation when item added
		if(mMCardSet.tween == true){
			// Fades the row in only the first time it is built for this set; clearing the flag
			// below keeps later rebuilds of the same set still.
			Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.tween);
			this.startAnimation(myFadeInAnimation);
			
			mMCardSet.tween = false;
		}
		//end animation
								
		String title = mMCardSet.getItemName();
				
		//For display TYPE TITLE
		if(mMCardSet.type == -1){ //-1: Type												
			TextView tvTerm = new TextView(context);
			
			RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			Params.setMargins(MyGlobal.fivedp, 0, MyGlobal.fivedp, 0);
				
			// A nonzero mark count is appended to the header, e.g. name "Verbs" with mark 3 shows
			// "Verbs (3)".
			if(mMCardSet.mark != 0){
				tvTerm.setText(mMCardSet.getItemName() + " (" + mMCardSet.mark + ")");
			}else{
				tvTerm.setText(mMCardSet.getItemName());	
			}
	
			// getTextSize returns pixels while setTextSize(float) takes sp, so dividing by
			// scaledDensity converts back before scaling; e.g. 28px at scaledDensity 2.0 gives
			// 14sp, then times 1.1 and the font and screen factors.
			tvTerm.setTextSize(1.1f*MyGlobal.font_size*tvTerm.getTextSize()/MyGlobal.scaledDensity*MyGlobal.ScreenScale);
					
			addView(tvTerm, Params);
	
			setBackgroundColor(getResources().getColor(R.color.mau_silver_light));
		}
		//End for display TYPE TITLE
		else{ //For display items' details
			
			// Sets whose source matches the current user id get a "[Your] " prefix; a null source
			// skips the check.
			if(mMCardSet.source != null && mMCardSet.source.equals(MyGlobal.user_id)){
				title  = "[Your] " + title;
			}			
				
			setBackgroundResource(R.drawable.cd_white);
			
			// The title goes through Html.fromHtml, so markup in the name is rendered; it is
			// limited to two bold lines ending in an ellipsis.
			tvText.setText(Html.fromHtml(title));
			tvText.setMaxLines(2);
			tvText.setEllipsize(TextUtils.TruncateAt.END);
			tvText.setTypeface(null, Typeface.BOLD);
			tvText.setTextSize(1.2f*tvText.getTextSize()/MyGlobal.scaledDensity*MyGlobal.ScreenScale);
			
			RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			Params.setMargins(0, 0, MyGlobal.fivedp, 0);
			rl.addView(tvText, Params);
			
			// Set after addView, which is enough because RelativeLayout resolves its rules at
			// layout time.
			tvText.setId(SETSNAME_ID);
			
			// Hiện hình ảnh
			if(mMCardSet.getHas_images() == true){
				
				AppCompatImageView imHasImage = new AppCompatImageView(context);
				imHasImage.setImageResource(R.drawable.ic_camera);
				imHasImage.setColorFilter(ContextCompat.getColor(context, R.color.mau_yellow));

				// The camera icon is a fixed square five fivedp units wide, placed to the right of
				// the title.
				RelativeLayout.LayoutParams Params1 = new RelativeLayout.LayoutParams(MyGlobal.fivedp*5, MyGlobal.fivedp*5);
				Params1.addRule(RelativeLayout.RIGHT_OF, SETSNAME_ID);
				rl.addView(imHasImage, Params1);
			}
			
			TextView tvText1 = new TextView(context);
			tvText1.setText("Number of cards:");
			
			String alt="";
			// The int cast truncates the share: 3 mastered of 8 cards gives 37.5, shown as "
			// (Mastered 37%)". No suffix appears when nothing is mastered.
			if(mMCardSet.getNum_mastered()!=0) alt=" (Mastered " +(int)(mMCardSet.getNum_mastered()*100.0f/mMCardSet.getTerm_count()) +"%)";
			
		    // One primary color string colors the values in every info line below.
		    String strColor = new MyFunc(context).getPrimaryColorHex();
		    tvText1.setText(Html.fromHtml("Number of cards: <font color='"+strColor+"'>" + mMCardSet.getTerm_count() + alt + "</font>"));
		    	
			tvText1.setTextSize(tvText1.getTextSize()/MyGlobal.scaledDensity*MyGlobal.ScreenScale);
			tvText1.setId(QUESTION_NUMBER_ID);

			Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			Params.addRule(RelativeLayout.BELOW, SETSNAME_ID);
			
			// The 2-pixel top margin is raw pixels, not dp.
			Params.setMargins(0, 2, 0, 0);
			rl.addView(tvText1, Params);
			
			TextView tvText2 = new TextView(context);
			 
			// Both language codes go through codeToLanguage and are joined by a hyphen, terms
			// first, then definitions.
			tvText2.setText(Html.fromHtml("Language: <font color='"+strColor+"'>" + lang.codeToLanguage(mMCardSet.getLang_terms()) + "-" + lang.codeToLanguage(mMCardSet.getLang_definitions()) +"</font>"));
			tvText2.setTextSize(tvText2.getTextSize()/MyGlobal.scaledDensity*MyGlobal.ScreenScale);
			tvText2.setId(LANGUAGE_ID);
			
			Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			Params.addRule(RelativeLayout.BELOW, QUESTION_NUMBER_ID);			
			Params.setMargins(0, 2, 0, 0);
			rl.addView(tvText2, Params);
			
			//Thêm description nếu có
			String des = mMCardSet.ItemDescription;	
			// Null or whitespace-only descriptions are skipped; otherwise the text shows on one
			// ellipsized line below the language line.
			if(des != null && !des.trim().equals("")){
				TextView tvText3 = new TextView(context);
				tvText3.setMaxLines(1);
				tvText3.setEllipsize(TextUtils.TruncateAt.END);
				
				tvText3.setText(Html.fromHtml("Description: <font color='"+strColor+"'>" + des + "</font>"));
				tvText3.setTextSize(tvText3.getTextSize()/MyGlobal.scaledDensity*MyGlobal.ScreenScale);
				
				Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				Params.addRule(RelativeLayout.BELOW, LANGUAGE_ID);			
				Params.setMargins(0, 2, 0, 0);
				rl.addView(tvText3, Params);
			}
			
			//Thêm đánh dấu
			imMark = new ImageView(context);
	        VectorDrawableCompat vMark = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_mark, null);
	        
	        // Mark 1 tints yellow, mark 2 dark slate gray, and any other value silver.
	        if(mMCardSet.mark == 1){
	        	vMark.setTint(getResources().getColor(R.color.mau_yellow));
	        }else if(mMCardSet.mark == 2){
	        	vMark.setTint(getResources().getColor(R.color.mau_darkslategray));
	        }else{
	        	vMark.setTint(getResources().getColor(R.color.mau_silver));
	        }
	        
	        imMark.setImageDrawable(vMark);
	        imMark.setContentDescription("Mark");
	        Params = new RelativeLayout.LayoutParams(MyGlobal.fivedp*5, MyGlobal.fivedp*5);
	        
	        // Pinned to rl's right edge and centered vertically, independent of the text chain.
	        Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        Params.addRule(RelativeLayout.CENTER_VERTICAL);
	        
	        // The dialog gets both the set and the icon view, so the same objects built here are
	        // what it works on.
	        imMark.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					new AppDialog(context).mark_click_dialog(mMCardSet, imMark);
				}
			});
	        
	        rl.addView(imMark, Params);
			
			
		}
				
		// rl wraps its content width and fills the row height.
		LayoutParams lParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

		addView(rl, lParams);
		
		// The padding applies to both the header and the detail rows.
		setPadding(MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp);
		
	}


}
