/*
 * Groups appConfig.items in pairs, builds one vertical column per pair and appends it to the
 * inherited row. An item without a partner in its pair is stretched to the column's full height.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Landscape_4 extends Layout_Landscape{
	public Layout_Landscape_4(Context context, int w, int h) {
	super(context, h);
    while(i<=30) {
    	// Two squares of h/2-w256*6 plus a w256*4 gap total h-w256*8; for example h=480, w256=2
    	// gives 228+8+228=464.
    	offset=w256*6;
    	LinearLayout col = new LinearLayout(context);
    	col.setOrientation(LinearLayout.VERTICAL);

		if (appConfig.items.get(i)!=null){
    		module = new SquareLayout(true,context,appConfig.items.get(i),h/2-offset,h/2-offset);
    		lparamc = new LinearLayout.LayoutParams(h/2-offset, h/2-offset);
    		// With no partner below (index 30, or next item null), the first tile fills the
    		// column: h/2 wide and h-w256*8 tall.
    		if (i==30||appConfig.items.get(i+1)==null){
    			module = new SquareLayout(true,context,appConfig.items.get(i),h/2,h-w256*8);
    			lparamc = new LinearLayout.LayoutParams(h/2,h-w256*8);
    		}
    		col.addView(module, lparamc);
    	}
		
    	i++;
		if (appConfig.items.get(i)!=null){
    		if (appConfig.items.get(i-1)==null){
        		module = new SquareLayout(true,context,appConfig.items.get(i),h/2-offset,h-w256*8);
        		lparamc = new LinearLayout.LayoutParams(h/2-offset, h-w256*8);
    		}else{
        		col_space = new View(context);
        		lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,w256*4);
        		col.addView(col_space, lparamc);
        		
        		module = new SquareLayout(true,context,appConfig.items.get(i),h/2-offset,h/2-offset);
        		lparamc = new LinearLayout.LayoutParams(h/2-offset, h/2-offset);
    		}
    		col.addView(module, lparamc);
    	}
		
		// Column width is h/2-w256*2 (236 for the numbers above), and the column is added even
		// when both items are null.
		lparamr = new LinearLayout.LayoutParams(h/2-w256*2,h);
		linearLayout.addView(col, lparamr);
		
    	i++;
    }
	}
}
