/*
 * Vertically scrolling container with no scroll bar or fading edge, holding a vertical
 * LinearLayout that subclasses fill. It shares sizing fields and an item index with them. When a
 * touch ends, it calls MyFunc.ResetAlpha on itself with "rlSquare".
 */
package metro;

import activity.ParentActivity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import json.AppConfig;

import others.MyFunc;

public class Layout_Portrait extends ScrollView{
	/**
	 * One 256th of the width by integer division (w=720 gives 2), used as the unit for padding and
	 * gaps; it stays 0 unless metroType is at least 10.
	 */
	protected int w256=0;
	protected int i=0;
	protected int offset=0;
	protected SquareLayout module=null;
	protected AppConfig appConfig;
	protected LinearLayout linearLayout;
	protected LinearLayout.LayoutParams lparamr;
	protected View row_space;
	protected View col_space;
	protected LinearLayout.LayoutParams lparamc;
	protected Layout_Portrait me;
	
	public Layout_Portrait(final Context context, int w) {
		super(context);
		setVerticalScrollBarEnabled(false);
		setFadingEdgeLength(0);
		me=this;
		// The context must be a ParentActivity, because any other context fails this cast.
		appConfig=((ParentActivity)context).appConfig;
		
		setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					new MyFunc(context).ResetAlpha(me, "rlSquare");
				}
				// Returning false leaves the event to ScrollView, so scrolling still works.
				return false;
			}
		});

		setVerticalScrollBarEnabled(false);
		setFadingEdgeLength(0);
		
		if(appConfig.metroType>=10)
		{
			w256=w/256;
		}

		linearLayout = new LinearLayout(context);
		linearLayout.setOrientation(LinearLayout.VERTICAL);

		setPadding(w256*4, 0, w256*4, 0);

		row_space = new View(context);
		lparamr = new LinearLayout.LayoutParams(w,w256*4);
		linearLayout.addView(row_space, lparamr);		

		FrameLayout.LayoutParams sparam=new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		addView(linearLayout,sparam);
	}
}
