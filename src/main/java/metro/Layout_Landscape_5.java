/*
 * Groups appConfig.items in threes and stacks each triple in a vertical column of square tiles
 * separated by w256*4 gaps. Every column, even an empty one, is appended to the inherited row.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Landscape_5 extends Layout_Landscape{
	public Layout_Landscape_5(Context context, int w, int h) {
	super(context, h);
		while(i<=30) {
      	// w256*16/3 multiplies before dividing, so w256=3 gives 16; three tiles of h/3-16 plus two
      	// 12-pixel gaps total h-w256*8 (456 for h=480).
      	offset=w256*16/3;
      	LinearLayout col = new LinearLayout(context);
      	col.setOrientation(LinearLayout.VERTICAL);
      	
    		if (appConfig.items.get(i)!=null){
        		SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h/3-offset,h/3-offset);
        		lparamc = new LinearLayout.LayoutParams(h/3-offset, h/3-offset);
        		if (i==30||appConfig.items.get(i)==null){
        			module = new SquareLayout(true,context,appConfig.items.get(i),h,h/3-offset);
        			lparamc = new LinearLayout.LayoutParams(h/3,h-offset);
        		}
        		col.addView(module, lparamc);
      	}
    		
      	i++;
      	// The gap is added only together with the tile below it, so a missing item leaves no stray
      	// spacer; the tiles keep their h/3-offset size rather than stretching.
      	if (appConfig.items.get(i)!=null){
      		col_space = new View(context);
      		lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,w256*4);
      		col.addView(col_space, lparamc);
      		
      		SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h/3-offset,h/3-offset);
      		lparamc = new LinearLayout.LayoutParams(h/3-offset, h/3-offset);
      		col.addView(module, lparamc);
      	}
      	
      	i++;
      	if (appConfig.items.get(i)!=null){
      		col_space = new View(context);
      		lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,w256*4);
      		col.addView(col_space, lparamc);

      		SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h/3-offset,h/3-offset);
      		lparamc = new LinearLayout.LayoutParams(h/3-offset, h/3-offset);

      		col.addView(module, lparamc);
      	}
      	
		// Column width is h/3-w256*4/3, which is 156 for h=480 and w256=3.
		lparamr = new LinearLayout.LayoutParams(h/3-w256*4/3,h);
		linearLayout.addView(col, lparamr);
		
		i++;
		}
	}
}
