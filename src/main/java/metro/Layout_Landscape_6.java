/*
 * Groups appConfig.items in fours, stacks each group top to bottom in a vertical column and
 * appends the column to the inherited row. Each present item becomes an h/4-offset square, and
 * every tile after the first is preceded by a w256*4 gap that is added only if that tile exists.
 * Columns are appended whether or not any of their items exist.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Landscape_6 extends Layout_Landscape{
	public Layout_Landscape_6(Context context, int w, int h) {
	super(context, h);
	
		while(i<=30) {
      	// Four tiles of h/4-w256*5 and three gaps of w256*4 add up to h-w256*8; with h=480 and
      	// w256=2 that is 4*110+3*8=464.
      	offset=w256*5;
      	LinearLayout col = new LinearLayout(context);
      	col.setOrientation(LinearLayout.VERTICAL);
      	
    		if (appConfig.items.get(i)!=null){
        		SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h/4-offset,h/4-offset);
        		lparamc = new LinearLayout.LayoutParams(h/4-offset, h/4-offset);
        		if (i==30||appConfig.items.get(i)==null){
        			module = new SquareLayout(true,context,appConfig.items.get(i),h,h/4-offset);
        			lparamc = new LinearLayout.LayoutParams(h/4-offset,h);
        		}
        		col.addView(module, lparamc);
      	}
    		
      	i++;
      	// A null item here leaves the column shorter and adds no gap, while later items in the
      	// group still get their own spacer.
      	if (appConfig.items.get(i)!=null){
      		col_space = new View(context);
      		lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,w256*4);
      		col.addView(col_space, lparamc);
      		
      		SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h/4-offset,h/4-offset);
      		lparamc = new LinearLayout.LayoutParams(h/4-offset, h/4-offset);
      		col.addView(module, lparamc);
      	}
      	
      	i++;
      	if (appConfig.items.get(i)!=null){
      		col_space = new View(context);
      		lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,w256*4);
      		col.addView(col_space, lparamc);

      		SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h/4-offset,h/4-offset);
      		lparamc = new LinearLayout.LayoutParams(h/4-offset, h/4-offset);

      		col.addView(module, lparamc);
      	}
      	
      	i++;
      	if (appConfig.items.get(i)!=null){
      		col_space = new View(context);
      		lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,w256*4);
      		col.addView(col_space, lparamc);

      		SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h/4-offset,h/4-offset);
      		lparamc = new LinearLayout.LayoutParams(h/4-offset, h/4-offset);

      		col.addView(module, lparamc);
      	}
      	
		// Column width is h/4-w256, which is 118 for the numbers above.
		lparamr = new LinearLayout.LayoutParams(h/4-w256,h);
		linearLayout.addView(col, lparamr);
		
		i++;
		}
	}
}
