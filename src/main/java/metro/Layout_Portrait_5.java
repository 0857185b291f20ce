/*
 * Lays out items three per row, with each tile width/3 minus offset square and a 4*w256 gap before
 * each later tile. When the first item of a row has no items after it, that tile is stretched to
 * full width. Every pass adds one row, even when all three slots are empty.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Portrait_5 extends Layout_Portrait {
	public Layout_Portrait_5(Context context, int width,	int height) {
		super(context, width);
		 
		while(i<=30){ // three tiles per row
			// Multiplying before dividing keeps the fraction: with w256 4 this gives 64/3 = 21.
			// Three tiles then take 3*(width/3) - 63 and two gaps add 32, which comes to about
			// width - 8*w256.
			offset=w256*16/3; //three tiles per screenwidth
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			if(appConfig.items.get(i)!=null){
				SquareLayout col = new SquareLayout(false,context,appConfig.items.get(i),width/3-offset,width/3-offset );
				lparamc = new LinearLayout.LayoutParams(width/3-offset,  width/3-offset);
				// Because && binds tighter than ||, the first tile widens when i is 30 or when
				// both following items are null. A null middle slot with a present third slot
				// keeps the first tile narrow.
				if( i==30 || appConfig.items.get(i+1)==null && appConfig.items.get(i+2)==null ){ 
					col = new SquareLayout(false,context,appConfig.items.get(i),width,width/3-offset );
					lparamc = new LinearLayout.LayoutParams(width, width/3-offset); }
				row.addView(col,lparamc);
			}
			i++;
			if(appConfig.items.get(i)!=null){
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams( w256*4 , LinearLayout.LayoutParams.MATCH_PARENT);
				row.addView(col_space, lparamc);
 
				SquareLayout col = new SquareLayout(false,context,appConfig.items.get(i),width/3-offset,width/3-offset );
				lparamc = new LinearLayout.LayoutParams(width/3-offset,  width/3-offset);
				row.addView(col,lparamc);
			}
			i++;
			if(appConfig.items.get(i)!=null){
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams( w256*4 , LinearLayout.LayoutParams.MATCH_PARENT);
				row.addView(col_space, lparamc);

				SquareLayout col = new SquareLayout(false,context,appConfig.items.get(i),width/3-offset,width/3-offset );
				lparamc = new LinearLayout.LayoutParams(width/3-offset,  width/3-offset);
				row.addView(col,lparamc);
			}
			lparamr = new LinearLayout.LayoutParams(width, width/3-w256*4/3);
			linearLayout.addView(row,lparamr);
			i++; 
		}
	}
}
