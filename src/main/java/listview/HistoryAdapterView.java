/*
 * Renders one UserActivity as a horizontal timeline entry: a left column with a vertical strip and
 * a circle showing how long ago it happened, an arrow, then a text box describing the activity.
 * The related Item is parsed from the JSON in ItemId_Related, and its type selects the sentence;
 * game types also show String_Related as a missed percentage. Tapping the row swaps the text for
 * an indeterminate progress bar, opens the item through MyFunc.getIntent on a background thread
 * between short pauses, and restores the text on the UI thread. The context must be an Activity
 * for that restore step.
 */
package listview;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.worldnews.newslib.R;

import controlvariable.MyGlobal;

import entity.UserActivity;

import java.util.Date;

import json.Item;

import metro.SquareLayout;

import others.MyFunc;

import ui.SmoothProgressBar;

public class HistoryAdapterView extends LinearLayout {
    /**
     * Kept for setClick's thread, which starts the activity and casts the context to Activity to
     * post back to the UI thread.
     */
    public Context context;

    public HistoryAdapterView(final Context mcontext, UserActivity userActivity) {
        super(mcontext);

        context=mcontext;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Hex string of the primary colour, inserted into the font tags of the "try again" and
        // "revisit" links.
        String mau_blue=new MyFunc(context).getPrimaryColorHex();

        RelativeLayout rl = new RelativeLayout(context);

        // Narrow full-height strip, fivedp*2 wide and centred horizontally, forming the timeline
        // line behind the circle; its minimum height of fivedp*16 sets a floor for the column's
        // height.
        LinearLayout ll = new LinearLayout(context);
        ll.setPadding(0,100,0,0);
        ll.setBackgroundResource(R.drawable.shape_timeline);
        RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(MyGlobal.fivedp * 2, RelativeLayout.LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams Params;
        ll.setMinimumHeight(MyGlobal.fivedp*16);
        rlParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.addView(ll,rlParams);

       //text circle
        TextView tvCircle = new TextView(context);
        // Default text size converted to sp, then scaled by ScreenScale, since setTextSize(float)
        // expects sp.
        float font_size = ((tvCircle.getTextSize() / MyGlobal.scaledDensity)*MyGlobal.ScreenScale);
        tvCircle.setTextSize(font_size);
        tvCircle.setBackgroundResource(R.drawable.shape_circle_blue_and_smoke);
        tvCircle.setGravity(Gravity.CENTER);
        tvCircle.setTextColor(getResources().getColor(R.color.mau_white));
        Date d1 = new Date();
        d1.setTime(userActivity.Time*1000);
        String time_ago = (String) DateUtils.getRelativeTimeSpanString(d1.getTime(),
                new Date().getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);

         tvCircle.setText(Html.fromHtml("<small>"+time_ago+"</small>"));

        tvCircle.setPadding(MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp, MyGlobal.fivedp);
       // Fixed square of fivedp*12 each way, so the circle's box does not change with the text
       // length; it is centred vertically over the strip.
       rlParams=new RelativeLayout.LayoutParams(MyGlobal.fivedp * 12 ,MyGlobal.fivedp * 12 );
        rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rl.addView(tvCircle, rlParams);

        Params = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Params.setMargins(MyGlobal.fivedp, 0,0,0);
        addView(rl, Params);

        //point arrow

        ImageView imageView=new ImageView(context);
        imageView.setImageResource(R.drawable.ic_arrow);
        Params = new LinearLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        Params.gravity= Gravity.CENTER_VERTICAL;
        addView(imageView, Params);

        //background relative layout
        RelativeLayout rl1 = new RelativeLayout(context);
        // Hidden until the row is tapped; it shares the vertical centre of rl1 with the text so it
        // appears in the text's place.
        SmoothProgressBar pb=new SmoothProgressBar(context);
        pb.setIndeterminate(true);
        pb.setVisibility(GONE);
        rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rl1.addView(pb,rlParams);

        final TextView tv=new TextView(context);
        tv.setBackgroundResource(R.drawable.border_timeline);


        font_size = ((tv.getTextSize() / MyGlobal.scaledDensity)*MyGlobal.ScreenScale);
        tv.setTextSize(font_size);


        // ItemId_Related must hold an Item JSON object: Gson returns null for a null string, and
        // the type checks below would then throw.
        final Item item=new Gson().fromJson(userActivity.ItemId_Related, Item.class);

        // Each game branch reads String_Related as the missed percentage, so "25" becomes "(25%
        // missed)"; the fallback branch shows String_Related as the whole description, followed by
        // a "revisit" link.
        if(item.type==SquareLayout.CARDLIST){
            tv.setText(Html.fromHtml("Learned <b>"+item.title+"</b> flashcards <font color='"+mau_blue+"'><u><small>try again</small></u></font>"));
        }else if(item.type==SquareLayout.MATCH_GAME){
            tv.setText(Html.fromHtml("Played Matching game of <b>"+item.title+"</b> ("+userActivity.String_Related+"% missed) flashcards <font color='"+mau_blue+"'> <u><small>try again</small></u></font>"));
        }else if(item.type==SquareLayout.TRUEFALSE_GAME){
            tv.setText(Html.fromHtml("Played True/False game of <b>"+item.title+"</b> ("+userActivity.String_Related+"% missed)  flashcards<font color='"+mau_blue+"'> <u><small>try again</small></u></font>"));
        }else if(item.type==SquareLayout.MULTIPLECHOICE_GAME){
            tv.setText(Html.fromHtml("Played Multiple Choice game of <b>"+item.title+"</b> ("+userActivity.String_Related+"% missed)  flashcards <font color='"+mau_blue+"'> <u><small>try again</small></u></font>"));
        }else if(item.type==SquareLayout.WRITTEN_GAME){
            tv.setText(Html.fromHtml("Played Written game of <b>"+item.title+"</b> ("+userActivity.String_Related+"% missed)  flashcards <u><small>try again</small></u></font>"));
        }else{
            tv.setText(Html.fromHtml(userActivity.String_Related+"<font color = '"+mau_blue+"'> <u> <small> revisit</small ></u></font> "));
        }

        // The listener goes on the whole row (this), not just the text.
        setClick(pb,tv,item,this);

        tv.setMinimumHeight(MyGlobal.fivedp * 10);


        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setPadding(MyGlobal.fivedp * 2, MyGlobal.fivedp * 2, MyGlobal.fivedp, MyGlobal.fivedp * 2);
       rlParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rlParams.setMargins(0,0,MyGlobal.fivedp*2,0);

        rl1.addView(tv,rlParams);


        Params = new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(rl1, Params);


    }
/**
 * Swaps tv for pb on the UI thread, then on a new thread waits 500 ms, starts the activity, waits
 * another 1000 ms and switches back through runOnUiThread. The bar therefore shows for about 1.5 s
 * plus launch time, and the sleeps run off the UI thread so they do not block drawing.
 */
void setClick(final SmoothProgressBar pb,final TextView tv, final Item item,LinearLayout ll){
    ll.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View view) {
            tv.setVisibility(GONE);
            pb.setVisibility(VISIBLE);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // getIntent is called with true here, unlike the false passed in
                    // CommentAdapterView and ItemAdapterView.
                    context.startActivity(new MyFunc(context).getIntent(item,true));
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    ((Activity)context).runOnUiThread(new Runnable(){public void run(){
                      tv.setVisibility(VISIBLE);
                        pb.setVisibility(GONE);
                    }});

                }
            }).start();


        }
    });
}
}
