/*
 * Fills the inherited row with one square tile per non-null item from the current index i up to
 * 30, each tile followed by a gap.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Landscape_3 extends Layout_Landscape{
	public Layout_Landscape_3(final Context context, int w, int h) {
		super(context, h);
		
      while(i<=30) {
  		if (appConfig.items.get(i)!=null){
    		// The tile side is h-w256*8; for h=480 and w256=2 that is 464.
    		SquareLayout col = new SquareLayout(true,context,appConfig.items.get(i),h-w256*8,h-w256*8);
    		lparamr = new LinearLayout.LayoutParams(h-w256*8, h-w256*8);
    		linearLayout.addView(col, lparamr);

    		row_space = new View(context);
    		lparamr = new LinearLayout.LayoutParams(w256*4,h);
    		linearLayout.addView(row_space, lparamr);
  		}
  		i++;
      }
	}
}
