/*
 * Lays out items four per row, each tile width/4 - 5*w256 square with a 4*w256 gap before each
 * later present tile, so a full row spans width - 8*w256. A first tile at index 30, or one whose
 * three following items are all null, is stretched to full width. A row is added on every pass,
 * even if it is empty.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Portrait_6 extends Layout_Portrait {
	public Layout_Portrait_6(Context context, int width, int height) {
		super(context, width);

		while( i<=30 ) { // four tiles per row
			// With width 1080 and w256 4, each tile is 250, and four tiles plus three gaps of 16
			// come to 1048.
			offset=w256*5;
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			if(appConfig.items.get(i)!=null){
				SquareLayout col = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
				lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
				// Because && binds tighter than ||, the lookups of i+1 to i+3 happen only when i
				// is not 30; any single present later slot keeps the first tile at quarter size.
				if( i==30 || appConfig.items.get(i+1)==null && appConfig.items.get(i+2)==null && appConfig.items.get(i+3)==null ) { 
					col = new SquareLayout(false,context,appConfig.items.get(i),width,width/4-offset );
					lparamc = new LinearLayout.LayoutParams(width, width/4-offset); }
				row.addView(col,lparamc);
			}

			i++;
			// Each later tile brings its own leading gap, so a null slot removes its gap as well.
			// A null first slot still leaves a gap in front of the second tile.
			if(appConfig.items.get(i)!=null){ 
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams( w256*4 , LinearLayout.LayoutParams.MATCH_PARENT);
				row.addView(col_space, lparamc);
 
				SquareLayout col = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
				lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
				row.addView(col,lparamc);
			}

			i++;
			if(appConfig.items.get(i)!=null){
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams( w256*4 , LinearLayout.LayoutParams.MATCH_PARENT);
				row.addView(col_space, lparamc);

				SquareLayout col = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
				lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
				row.addView(col,lparamc);
			}

			i++;
			if(appConfig.items.get(i)!=null){
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams( w256*4 , LinearLayout.LayoutParams.MATCH_PARENT);
				row.addView(col_space, lparamc);
	
				SquareLayout col = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
				lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
				row.addView(col,lparamc);
			}

			// The row height is a quarter of the width minus w256, which is a little more than the
			// tile height.
			lparamr = new LinearLayout.LayoutParams(width, width/4-w256);
			linearLayout.addView(row,lparamr);
			i++; 
		}
	}
}
