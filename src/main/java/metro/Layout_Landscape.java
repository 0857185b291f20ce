/*
 * Horizontally scrolling base container for tile layouts: it creates a horizontal LinearLayout,
 * derives a gap unit from the height and adds a leading spacer, and subclass constructors then
 * append columns to that LinearLayout. The fields i, offset and the two reusable LayoutParams are
 * working state for those subclass constructors.
 */
package metro;

import activity.ParentActivity;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import json.AppConfig;

import others.MyFunc;

public class Layout_Landscape extends HorizontalScrollView{
    
	protected int i = 0;
	
    protected int w256=0;
    protected int offset=0;
    
    protected LinearLayout linearLayout;
    protected LinearLayout.LayoutParams lparamr;
    protected LinearLayout.LayoutParams lparamc;
        
    protected View row_space;
    protected View col_space;
    
    protected AppConfig appConfig;
    
    protected SquareLayout module = null;
    
    protected Layout_Landscape me = this;
    
    /**
     * The context must be a ParentActivity, because appConfig is read through a cast.
     */
    public Layout_Landscape(Context thecontext, int height) {
        super(thecontext);
        
        appConfig = ((ParentActivity) thecontext).appConfig;
        
    	final Context context = thecontext;
    	
         setOnTouchListener(new View.OnTouchListener() {
  	       @Override
  	       public boolean onTouch(View v, MotionEvent event) {
  	    	   // On finger lift it calls ResetAlpha over this view with the "rlSquare" key;
  	    	   // returning false leaves the event to the scroll handling.
  	    	   if(event.getAction() == MotionEvent.ACTION_UP ){
  	    		   new MyFunc(context).ResetAlpha(me, "rlSquare");	    		   
  	    	   }    	    		   
  	           return false;
  	       }
   	     });
         
         setHorizontalScrollBarEnabled(false);    
         // cac tham so o tren de bo thanh cuon
         setFadingEdgeLength(0);
        
         // The gap unit is height/256 only when metroType is 10 or more, otherwise 0 and every gap
         // collapses; e.g. height 1024 gives 4, so 16-pixel top and bottom margins and a 16-pixel
         // leading spacer.
         if(appConfig.metroType >= 10) w256 = height/256;

         linearLayout = new LinearLayout(thecontext);
         linearLayout.setOrientation(LinearLayout.HORIZONTAL);
         FrameLayout.LayoutParams sparam = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
         sparam.setMargins(0, w256*4, 0,w256*4);
         addView(linearLayout, sparam);

         row_space = new View(thecontext);  
         lparamr = new LinearLayout.LayoutParams(w256*4, height);
         linearLayout.addView(row_space,lparamr);
        
    } // end constructor
    
    
    
}// end class
