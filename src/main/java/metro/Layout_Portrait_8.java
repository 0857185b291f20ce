/*
 * Lays out items in a fixed mix of full-width tiles and rows of three, chosen by index. If i
 * starts at 0, the loop places single tiles at 0, 1, 5, 6, 10, 11, 18, 19, 26 and 30, and rows of
 * three starting at 2, 7, 12, 15, 20, 23 and 27. Each row-of-three branch advances i by two and
 * the bottom increment moves past it, so every index up to 30 is handled once.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Portrait_8 extends Layout_Portrait {
	public Layout_Portrait_8(Context context, int width, int height) {
		super(context, width);
	
		while( i<=30 ) { // full-width tiles mixed with rows of three tiles
			if(i==0 || i==1 || i==5 || i==6||i==10 || i==11|| i== 18 || i==19 || i==26  || i==30 ) {
				if(appConfig.items.get(i)!=null){
					SquareLayout row;
					// Indices 1, 6, 11 and 19 get a taller tile, half the width high; the other
					// single tiles are a third of the width high. A spacer follows a single tile
					// only when that tile is present.
					if(i==1 || i==6 ||i==11 || i==19 ){
						row = new SquareLayout(false,context,appConfig.items.get(i),width-w256*8,width/2-w256*4 );
						lparamr = new LinearLayout.LayoutParams(width-w256*8, width/2-w256*4);
					}
					else { 
						row = new SquareLayout(false,context,appConfig.items.get(i),width-w256*8,width/3-w256*2 ); 
						lparamr = new LinearLayout.LayoutParams(width-w256*8, width/3-w256*2); }
					linearLayout.addView(row,lparamr);
	
					row_space = new View(context);
					lparamr = new LinearLayout.LayoutParams( width, w256*4 );
					linearLayout.addView(row_space, lparamr);
				}
			}
			else if(i==2|| i==7 || i==12 || i==15 || i==20|| i==23 || i==27 ) {
				offset=w256*16/3; //three tiles per screenwidth
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				if(appConfig.items.get(i)!=null){
					SquareLayout col = new SquareLayout(false,context,appConfig.items.get(i),width/3-offset,width/3-offset );
					lparamc = new LinearLayout.LayoutParams(width/3-offset,  width/3-offset);
					// When the next item is null, weight 1 lets this tile take the row's leftover
					// width.
					if(appConfig.items.get(i+1)==null)
						lparamc.weight=1;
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
				// i has advanced twice, so i-2 to i are the row's three slots, and the row is
				// added only if at least one of them exists.
				boolean parm = appConfig.items.get(i-2)!=null ;
				parm |= appConfig.items.get(i-1)!=null;
				parm |= appConfig.items.get(i)!=null;
				if(parm) {
					lparamr = new LinearLayout.LayoutParams(width, width/3-w256*4/3);
					linearLayout.addView(row,lparamr);
				}
			}
			i++; 
		}
	}
}
