/*
 * Builds one answer row for a question screen in code and picks its look from choice.Type. A Type
 * of -2 gives a round "Show" button that opens a web page popup from the current pack's assets. A
 * Type of 0 gives a plain rich-text line with inline images. Any other value gives a lettered
 * circle plus the choice text, styled by whether the choice was picked, whether it is correct and
 * whether the question has been answered. Every row passes taps to
 * QuestionDetailFragment.chooseChoice with its position. This view only renders the state it
 * receives through choice and question.
 */
package listview;

import activity.ParentActivity;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity_display.MChoice;
import entity_display.MQuestion;

import fragment.detail_fragment.QuestionDetailFragment;

import json.Item;

import metro.SquareLayout;

import others.MyFunc;
import others.MyImageGetter;

public class ChoiceAdapterView extends RelativeLayout{
    /**
     * Id for the letter circle, so the choice text can be placed RIGHT_OF it.
     */
    private static final int CHOICE_ID = 1;
    private AlertDialog show_topic_dialog = null;
    /**
     * Letter for each choice type: Type 1 shows A, Type 2 shows B, and so on up to Type 6 for F.
     */
    private final String[] index = {"A","B","C","D","E","F"};
    /**
     * Only assigned in the lettered branch; the other branches leave it null.
     */
    private TextView tvChoice;

    public ChoiceAdapterView(final Context context, final MChoice choice, final MQuestion question, final QuestionDetailFragment questionDetailFragment, final int position){
        super(context);
        // Bottom padding of two fivedp units separates stacked rows.
        setPadding(0,0,0, MyGlobal.fivedp*2);
        if (choice.Type==-2) //cho nay la cd
        {
            AppCompatButton tvCircle = new AppCompatButton(context);

            tvCircle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup item uses the choice name as keyword and the current pack folder
                    // under the app's assets as url. Its position is copied from the host
                    // ParentActivity, so the context must be one.
                    Item item = new Item();
                    item.keyword = choice.getChoiceName();
                    item.url = "file:///android_asset/"+ MyGlobal.doingPackID+"/";
                    item.type = SquareLayout.WEBVIEW;
                    item.position = ((ParentActivity)context).activityItem.position;
                    item.title = "Info";
                    new MyFunc(context).popUpDialogFragment(item,false,null);
                }
            });

            LayoutParams Params = new LayoutParams(MyGlobal.fivedp * 15, MyGlobal.fivedp * 15);

            tvCircle.setTextColor(Color.WHITE);
            // The pixel text size is converted to sp through scaledDensity, then scaled by the
            // global font_size and ScreenScale.
            tvCircle.setTextSize(1* MyGlobal.font_size * tvCircle.getTextSize() / MyGlobal.scaledDensity* MyGlobal.ScreenScale);
            tvCircle.setBackgroundResource(R.drawable.circle_cd);
            tvCircle.setText(" Show ");
            addView(tvCircle, Params);

            // Adding the two gravity flags gives Gravity.CENTER, because their bits do not
            // overlap.
            setGravity(Gravity.CENTER_HORIZONTAL+Gravity.CENTER_VERTICAL);
        }
        else if (choice.Type==0){
            TextView tvText = new TextView(context);
            new MyFunc(context).setToolforTextView(tvText);
            if (choice.getMedia()!=null){ //co mp3 hoac ........
                if (choice.getMedia().equals("")) { //ko co
                    Spanned spanned = Html.fromHtml(choice.getChoiceName(), new MyImageGetter(5.0f,choice.getPackID(),context), null);
                    tvText.setText(spanned);
                }else if (choice.getMedia().endsWith(".mp3")) { //co mp3
                    Spanned spanned = Html.fromHtml(choice.getChoiceName(), new MyImageGetter(5.0f, choice.getPackID(), context), null);
                    tvText.setText(spanned);
                }else { //co media khac, khong phai mp3
                    // Only media that is non-empty and not an mp3 adds the red underlined hint.
                    // Every other case renders the choice name alone with the same image getter.
                    Spanned spanned = Html.fromHtml(choice.getChoiceName()+ "<br><font color='#aa0000'>(<u>Show image</u>)</font>", new MyImageGetter(5.0f,choice.getPackID(),context),null);
                    tvText.setText(spanned);
                }
            }else { //ko co
                Spanned spanned = Html.fromHtml(choice.getChoiceName(), new MyImageGetter(5.0f,choice.getPackID(),context), null);
                tvText.setText(spanned);
            }
            // The base text is 1.4 times the converted size, larger than the 1.2 factor used for
            // lettered choices.
            tvText.setTextSize(1.4f * MyGlobal.font_size * tvText.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
            LayoutParams Params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            Params.setMargins(MyGlobal.fivedp*2,MyGlobal.fivedp*3,0,MyGlobal.fivedp*3);
            addView(tvText,Params);
        }
        else {

            // Lettered branch: a circle on the left and the choice text to its right.
            TextView tvCircle = new TextView(context);
            tvChoice = new TextView(context);

            tvCircle.setGravity(Gravity.CENTER);
            tvCircle.setId(CHOICE_ID);
            tvCircle.setText(index[choice.Type-1]);
            tvCircle.setTextSize(30);
            // A picked choice gets a filled circle with a white letter when it is correct, and a
            // silver circle when it is wrong.
            if (choice.Choose){ //neu dang click vao
                if (choice.isCorrect()==1){
                    tvCircle.setBackgroundResource(R.drawable.shape_circle);
                    tvCircle.setTextColor(Color.WHITE);
                }
                else
                    tvCircle.setBackgroundResource(R.drawable.circle_cd_silver);
            }
            else{
                tvCircle.setBackgroundResource(R.drawable.circle_cd_silver);
                tvCircle.setTextColor(Color.BLACK);
                // An unpicked choice on an answered question has its circle faded to 0.2 alpha,
                // and its text animates from full to 0.6 opacity and stays there. If this unpicked
                // choice is the correct answer, its circle is still filled, so the right answer
                // stays visible.
                if (question.status!=0){ //neu da tra loi roi
                    tvCircle.setAlpha((float) 0.2);
                    AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.6f);
                    alpha.setDuration(200);
                    alpha.setFillAfter(true);
                    tvChoice.setAnimation(alpha);
                    if (choice.isCorrect()==1){
                        tvCircle.setBackgroundResource(R.drawable.shape_circle);
                        tvCircle.setTextColor(Color.WHITE);
                    }
                }
            }
            // The circle is a fixed square ten fivedp units wide.
            LayoutParams Params = new LayoutParams(MyGlobal.fivedp*10,MyGlobal.fivedp*10);
            Params.setMargins(MyGlobal.fivedp*2,MyGlobal.fivedp*1,0,0);
            addView(tvCircle,Params);

            tvChoice.setText(Html.fromHtml(choice.getChoiceName()));


            // After answering, the correct choice gets the primary color, with " (Correct)" added
            // only if it was the one picked. A wrongly picked choice gets " (Wrong)". Example:
            // picking B when A is right shows A's text plain in the primary color and B's text
            // followed by " (Wrong)".
            if (question.status!=0){ //neu da tra loi roi
                if (choice.isCorrect()==1){ //neu la dapan
                    if (choice.Choose) //neu chon dung
                        tvChoice.setText(Html.fromHtml(choice.getChoiceName()+ " (Correct)"));
                    else
                        tvChoice.setText(Html.fromHtml(""+choice.getChoiceName()));
                    tvChoice.setTextColor(new MyFunc(context).getPrimaryColor());
                }else if (choice.Choose){ //neu chon sai
                    tvChoice.setText(Html.fromHtml(choice.getChoiceName()+ " (Wrong)"));
                }
            }
            tvChoice.setTextSize(1.2f * MyGlobal.font_size * tvChoice.getTextSize() / MyGlobal.scaledDensity * MyGlobal.ScreenScale);
            tvChoice.setGravity(Gravity.CENTER_VERTICAL);
            LayoutParams Params1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            Params1.setMargins(MyGlobal.fivedp,0,0,0);

            // Depends on the circle's id being set before layout. CENTER_VERTICAL centers the text
            // within the row's height.
            Params1.addRule(RelativeLayout.RIGHT_OF, CHOICE_ID);
            Params1.addRule(RelativeLayout.CENTER_VERTICAL);
            addView(tvChoice, Params1);
        }

        // Attached for every type, including the -2 row whose button also handles its own taps.
        // The position given to the constructor is what goes back to the fragment.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                questionDetailFragment.chooseChoice(position); // tra ve vi tri
                new MyFunc(context).setToolforTextView(tvChoice);
            }
        });
    }
}
