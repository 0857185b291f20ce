/*
 * Lays out items two per row, each tile width/2 - 4*w256 square, with a 4*w256 gap between the two
 * tiles of a pair. A tile without a partner is stretched to width - 8*w256 at the same height.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Portrait_4 extends Layout_Portrait {
	public Layout_Portrait_4(Context context, int width, int height) {
		super(context,width);
		 
		while(i<=30){ // two tiles per row
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.HORIZONTAL);
			if(appConfig.items.get(i)!=null){
				SquareLayout col = new SquareLayout(false,context,appConfig.items.get(i),width/2-w256*4,width/2-w256*4 );
				lparamc = new LinearLayout.LayoutParams(width/2-w256*4,  width/2-w256*4);
				// i==30 is tested first, so the lookup of i+1 is skipped for the last index; when
				// the partner is null, the first tile takes the wide size instead.
				if( i==30 || appConfig.items.get(i+1)==null ){ 
					col = new SquareLayout(false,context,appConfig.items.get(i),width-w256*8,width/2-w256*4 );
					lparamc = new LinearLayout.LayoutParams(width-w256*8, width/2-w256*4); }
				row.addView(col,lparamc);
			}
			i++;
			if(appConfig.items.get(i)!=null){
				// If the first slot was null, the second tile takes the wide size and gets no
				// leading gap.
				if(appConfig.items.get(i-1)==null){
					module = new SquareLayout(false,context,appConfig.items.get(i),width-w256*8,width/2-w256*4 );
					lparamc = new LinearLayout.LayoutParams(width-w256*8,  width/2-w256*4); }
				else{
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams( w256*4 , LinearLayout.LayoutParams.MATCH_PARENT);
					row.addView(col_space, lparamc);
 
					module = new SquareLayout(false,context,appConfig.items.get(i),width/2-w256*4,width/2-w256*4 );
					lparamc = new LinearLayout.LayoutParams(width/2-w256*4,  width/2-w256*4); }
				row.addView(module,lparamc);
			}
			// The row is added even when both items are null, which leaves a blank band width/2
			// tall.
			lparamr = new LinearLayout.LayoutParams(width, width/2);
			linearLayout.addView(row,lparamr);
			i++; 
		}
	}
}
