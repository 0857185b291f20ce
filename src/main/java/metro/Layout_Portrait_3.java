/*
 * Places each non-null item at an index up to 30 as a full-width square tile in one vertical
 * column, followed by a 4*w256 spacer; a null item adds neither a tile nor a spacer.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Portrait_3 extends Layout_Portrait{
	public Layout_Portrait_3(Context context, int width, int height) {
		super(context,width);
		 
		while(i<=30){ // one tile per row
			if(appConfig.items.get(i)!=null){
			SquareLayout col = new SquareLayout(false,context,appConfig.items.get(i),width,width );
			lparamc = new LinearLayout.LayoutParams(width,  width);
			linearLayout.addView(col,lparamc);
			row_space = new View(context);
			lparamr = new LinearLayout.LayoutParams( width , w256*4);
			linearLayout.addView(row_space, lparamr); //space between rows
			}
			i++;
		}
	}
}
