/*
 * Builds one list row for an MItem in one of three layouts: a tinted header for type -1, a
 * term/definition pair for MTerms, and an HTML title for everything else. Non-header rows get a
 * mark icon at the right whose tint comes from the stored copy of the item, looked up by ItemID
 * and type; tapping the icon opens AppDialog's mark dialog. Most non-header types also get a row
 * tap that builds an Item describing the target and either starts an activity or opens a dialog
 * fragment whose updateMark callback re-reads the stored mark and retints the icon.
 */
package listview;

import activity.ParentActivity;

import android.content.Context;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity.MItem;

import entity_display.MTerms;

import java.util.ArrayList;

import json.Item;

import metro.SquareLayout;

import others.AppDialog;
import others.MyFunc;

import recyclerview.IRecyclerCallBack;

public class ItemAdapterView<T extends MItem> extends RelativeLayout {

    Context context;
    /**
     * Held as a field so the updateMark callback and the mark dialog can retint it after the row
     * is built.
     */
    ImageView imMark;
    /**
     * Anchor id for the content views' LEFT_OF rules; RelativeLayout resolves rules at layout
     * time, so views added before the icon can still refer to it.
     */
    private static final int MARK_ID=1001;
    public ItemAdapterView(final Context context,final T mItem) {
        super(context);
        this.context=context;
        // tween is a one-shot flag on the item: the fade-in plays for the first view built for it,
        // and clearing the flag stops views rebuilt later for the same item from animating.
        if(mItem.tween){
            Animation myFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.tween);
            startAnimation(myFadeInAnimation);
            mItem.tween=false;
        }

        setBackgroundResource(R.drawable.cd_white);
        // Type -1 is a section header: the name, plus the mark value in brackets when nonzero
        // (mark 3 shows "Name (3)"); no mark icon or click listener is attached.
        if(mItem.type==-1){
            TextView tvTerm =new TextView(context);
            RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            Params.setMargins(MyGlobal.fivedp, 0, MyGlobal.fivedp, 0);
            if(mItem.mark!=0){
                tvTerm.setText(mItem.getItemName()+" ("+mItem.mark+")");
            }else{
                tvTerm.setText(mItem.getItemName());
            }

            // Header text is 10% larger than row text: the default size converted to sp, times
            // font_size, 1.1 and ScreenScale; with both factors at 1 and a 14sp default that gives
            // 15.4sp.
            tvTerm.setTextSize(MyGlobal.font_size*1.1f*(tvTerm.getTextSize() /MyGlobal.scaledDensity)*MyGlobal.ScreenScale);
            addView(tvTerm, Params);
            setBackgroundColor(getResources().getColor(R.color.mau_silver_light));
        }
        else {
            if (mItem instanceof MTerms) {


                LinearLayout ll = new LinearLayout(context);
                ll.setOrientation(LinearLayout.HORIZONTAL);
                TextView tvTerm = new TextView(context);
                // Width 0 with weights 1 and 1.5 splits the row's width 2:3, so the term takes 40%
                // and the definition 60%.
                LinearLayout.LayoutParams llParams =new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
                llParams.setMargins(MyGlobal.fivedp, 0, MyGlobal.fivedp, 0);
                llParams.weight=1f;
                String term=((MTerms) mItem).getTerm();

                tvTerm.setText(term);
                // The term is capped at two lines and ends with an ellipsis when longer.
                tvTerm.setMaxLines(2);
                tvTerm.setEllipsize(TextUtils.TruncateAt.END);

                tvTerm.setTextSize(MyGlobal.font_size * (tvTerm.getTextSize() / MyGlobal.scaledDensity) * MyGlobal.ScreenScale);
                ll.addView(tvTerm, llParams);


                TextView tvDef =new TextView(context);
                 llParams =new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT);
                llParams.setMargins(MyGlobal.fivedp, 0, MyGlobal.fivedp, 0);
                llParams.weight=1.5f;
                llParams.gravity= Gravity.CENTER;
                tvDef.setGravity(Gravity.CENTER);
                tvTerm.setEllipsize(TextUtils.TruncateAt.END);

                // A blank or whitespace-only definition shows "[Image]" instead.
                if(((MTerms) mItem).getDefinition().trim().equals("")) {
                    tvDef.setText("[Image]");
                }else {
                    String def = ((MTerms) mItem).getDefinition();
                    // Definitions over 100 characters are cut to their first 95 plus "...", so 120
                    // characters become 98.
                    if(def.length()>100){
                        def=def.substring(0,95)+"...";
                    }
                    // When the term also has an image URL, a "[image]" marker is added on its own
                    // line through HTML.
                    if(((MTerms) mItem).getImage()!=null&&((MTerms) mItem).getImage().getUrl()!=null){
                        tvDef.setText(Html.fromHtml(def + "<br>[image]"));
                    }else{
                        tvDef.setText(def);
                    }
                }
                tvDef.setTextSize(MyGlobal.font_size*(tvDef.getTextSize() /MyGlobal.scaledDensity)*MyGlobal.ScreenScale);
                ll.addView(tvDef, llParams);

                // The pair fills the width left of the mark icon and is centred vertically in the
                // row.
                RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                Params.addRule(RelativeLayout.LEFT_OF, MARK_ID);
                Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                Params.setMargins(MyGlobal.fivedp, 0, MyGlobal.fivedp, 0);

                Params.addRule(RelativeLayout.CENTER_VERTICAL);
                addView(ll, Params);
            }else{
                TextView tvTitle = new TextView(context);
                RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
                Params.addRule(RelativeLayout.LEFT_OF, MARK_ID);
                Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                Params.setMargins(MyGlobal.fivedp, 0, MyGlobal.fivedp, 0);
                Params.addRule(RelativeLayout.CENTER_VERTICAL);

                String s=mItem.getItemName();
                // replace all image by text
                s=s.replaceAll("[<](/)?img[^>]*[>]","[image]");
                // The pattern matches opening and closing img tags with any attributes, so "a<img
                // src=x>b" becomes "a[image]b" before HTML rendering.
                tvTitle.setText(Html.fromHtml(s));
                // Items whose source equals the signed-in user's id get a "[Your] " prefix; a null
                // source resets the plain title, and a non-matching source keeps the title set
                // just above.
                if(mItem.source!=null) {
                    if (MyGlobal.user_id.equals(mItem.source))
                        tvTitle.setText(Html.fromHtml("[Your] " + s));
                }else{
                    tvTitle.setText(Html.fromHtml(s));
                }
                tvTitle.setTextSize(MyGlobal.font_size * (tvTitle.getTextSize() / MyGlobal.scaledDensity) * MyGlobal.ScreenScale);
                addView(tvTitle, Params);
            }

            imMark=new ImageView(context);
            VectorDrawableCompat vMark = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_mark, null);
            imMark.setImageDrawable(vMark);
            imMark.setContentDescription("Mark");
            // The stored copy, not mItem itself, decides the tint; it is looked up only when
            // ItemID is set, and the icon stays silver when the lookup finds nothing or the mark
            // is not 1.
            MItem mItem1=null;
            if(mItem.ItemID!=null){
             mItem1=new MyFunc(context).getItemByID(mItem.ItemID,mItem.type);
            }
            MyFunc.changeTintColor(imMark,getResources().getColor(R.color.mau_silver));
            if(mItem1!=null&&mItem1.mark==1){

                MyFunc.changeTintColor(imMark,getResources().getColor(R.color.mau_yellow));
            }


            // Type 4 and types 11 or 13 get no row listener, while types 0, 9 or 14 do.
            if (mItem.type != 4 && (mItem.type < 10 || mItem.type > 13)) // cards and notes are opened by their list's own listener
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Item activityItem =new Item();
                    // The context must be a ParentActivity; its current activityItem position is
                    // carried into the new Item.
                    activityItem.position=((ParentActivity) context).activityItem.position;
                    // Type 0 opens as QUESTIONDETAIL, type 14 uses the item's own moduleType, and
                    // every other type opens as HTML_DETAIL; all carry ItemID in keyword and
                    // PackID in url, and all but type 0 also set the title.
                    if (mItem.type==0){
                        activityItem.keyword=mItem.ItemID;
                        activityItem.type=SquareLayout.QUESTIONDETAIL;
                        activityItem.items=new ArrayList<>();
                        activityItem.url=mItem.PackID;
                    } else if(mItem.type==14){
                        activityItem.title=mItem.ItemName;
                        activityItem.keyword=mItem.ItemID;
                        activityItem.type=mItem.moduleType;
                        activityItem.items=new ArrayList<>();
                        activityItem.url=mItem.PackID;
                    }else {
                        activityItem.title=mItem.ItemName;
                        activityItem.keyword=mItem.ItemID;
                        activityItem.type=SquareLayout.HTML_DETAIL;
                        activityItem.items=new ArrayList<>();
                        activityItem.url=mItem.PackID;
                    }

                    // Type 14 starts an activity; the rest open in a dialog fragment whose
                    // updateMark callback repeats the stored-mark lookup and retints the icon,
                    // leaving it unchanged if the item is no longer found.
                    if(mItem.type==14){
                        context.startActivity(new MyFunc(context).getIntent(activityItem, false));
                    }else {
                        new MyFunc(context).popUpDialogFragment(activityItem, true, new IRecyclerCallBack() {
                            @Override
                            public void updateMark() {
                                MItem mItem1=new MyFunc(context).getItemByID(mItem.ItemID,mItem.type);
                                if(mItem1!=null) {
                                    if (mItem1.mark == 1) {
                                        MyFunc.changeTintColor(imMark,getResources().getColor(R.color.mau_yellow));
                                    }else{
                                        MyFunc.changeTintColor(imMark,getResources().getColor(R.color.mau_silver));
                                    }
                                }
                            }
                        });
                    }
                }
            });
            imMark.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AppDialog(context).mark_click_dialog(mItem,imMark);
                }
            });
            imMark.setId(MARK_ID);
            // The icon box is fivedp*5 square, pinned to the top right with a small top and right
            // margin.
            RelativeLayout.LayoutParams Params = new RelativeLayout.LayoutParams( MyGlobal.fivedp*5,  MyGlobal.fivedp*5);
            Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            Params.setMargins(0,MyGlobal.fivedp,MyGlobal.fivedp,0);

            addView(imMark, Params);
        }
        // This padding applies to every row, the header included.
        setPadding(0,MyGlobal.fivedp*2,0,MyGlobal.fivedp*2);

    }





}
