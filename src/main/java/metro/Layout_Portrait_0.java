/*
 * Builds the portrait screen by walking item slots through 30 and turning each slot, or a fixed
 * group of slots, into SquareLayout tiles placed in rows appended to the inherited linearLayout.
 * The counter i, w256, offset, the spacer views and the two reused param fields all come from
 * Layout_Portrait. Branches advance i themselves, so one loop pass consumes one to five slots. A
 * group's row is attached only when at least one of its slots holds an item, so empty groups leave
 * no gap. In the worked sizes below, width 1024 and w256 4 are example values only.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Portrait_0 extends Layout_Portrait
{
	public Layout_Portrait_0(Context context, int width)
	{
		super(context, width);

		// i has no initializer here, so the loop continues from whatever value the superclass left
		// in it; the closing i++ moves past the last slot a branch consumed.
		for (; i<=30; i++)
		{
			// Slots 0 and 30 are single wide tiles. At width 1024 the tile is 992 by 248, followed
			// by a 1024 by 16 spacer row. Both are added only when the slot is filled.
			if (i == 0 || i == 30)
			{
				if (appConfig.items.get(i) != null)
				{
					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width-w256*8, width/4-w256*2);
					lparamr = new LinearLayout.LayoutParams(width-w256*8, width/4-w256*2);
					linearLayout.addView(lo, lparamr);
					
					row_space = new View(context);
					lparamr = new LinearLayout.LayoutParams(width, w256*4);
					linearLayout.addView(row_space, lparamr);					
				}
			}
			else if (i == 11)
			{
				// Slots 11 to 15 form one row: a large square on the left, then a 2 by 2 grid of
				// small squares. With the example values, the large square is 512 - 24 = 488.
				offset = w256 * 6;

				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				
				if (appConfig.items.get(i) != null)
				{
					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/2-offset, width/2-offset);
					lparamc = new LinearLayout.LayoutParams(width/2-offset, width/2-offset);
					row.addView(lo, lparamc);
				}
				
				// Consumes slot 12. The remaining slots of the block are also read through i, so
				// the loop resumes at 16.
				i++;	//12	

				row.setOrientation(LinearLayout.HORIZONTAL);
				// The smaller offset sizes the four grid tiles: 256 - 20 = 236. Each grid row is
				// two tiles plus a 16 spacer, which is 488, matching the 488 given to row1 and
				// row2 below.
				offset = w256 * 5;

				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
				row.addView(col_space, lparamc);

				LinearLayout col = new LinearLayout(context);
				col.setOrientation(LinearLayout.VERTICAL);
				
				LinearLayout row1 = new LinearLayout(context);
				row1.setOrientation(LinearLayout.HORIZONTAL);
				if (appConfig.items.get(i) != null)
				{
					SquareLayout la = new SquareLayout(false, context, appConfig.items.get(i), width/4-offset, width/4-offset);
					lparamc = new LinearLayout.LayoutParams(width/4-offset, width/4-offset);
					row1.addView(la, lparamc);
				}
				
				i++;	//13
				// The spacer is added only together with the right-hand tile, so a lone left tile
				// has no trailing gap.
				if (appConfig.items.get(i) != null)
				{
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
					row1.addView(col_space, lparamc);
					
					SquareLayout la = new SquareLayout(false, context, appConfig.items.get(i), width/4-offset, width/4-offset);
					lparamc = new LinearLayout.LayoutParams(width/4-offset, width/4-offset);
					row1.addView(la, lparamc);
				}
				
				lparamc = new LinearLayout.LayoutParams(width/2-6*w256, width/4-w256);
				col.addView(row1, lparamc);

				LinearLayout row2 = new LinearLayout(context);
				row2.setOrientation(LinearLayout.HORIZONTAL);
				i++;	//14
				if (appConfig.items.get(i) != null)
				{
					SquareLayout la = new SquareLayout(false, context, appConfig.items.get(i), width/4-offset, width/4-offset);
					lparamc = new LinearLayout.LayoutParams(width/4-offset, width/4-offset);
					row2.addView(la, lparamc);
				}
				
				i++;	//15
				if (appConfig.items.get(i) != null)
				{
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
					row2.addView(col_space, lparamc);

					SquareLayout la = new SquareLayout(false, context, appConfig.items.get(i), width/4-offset, width/4-offset);
					lparamc = new LinearLayout.LayoutParams(width/4-offset, width/4-offset);
					row2.addView(la, lparamc);
				}
				
				lparamc = new LinearLayout.LayoutParams(width/2-6*w256, width/4-w256);
				col.addView(row2, lparamc);

				// The column is 500 by 504. The enclosing row is 504 tall, which is 4*w256 more
				// than the 488 large square.
				lparamr = new LinearLayout.LayoutParams(width/2-3*w256, width/2-2*w256);
				lparamc.weight = 1;
				row.addView(col, lparamr);

				// The check uses fixed indices because i now points at 15.
				if (appConfig.items.get(11) != null || appConfig.items.get(12) != null || appConfig.items.get(13) != null || appConfig.items.get(14) != null || appConfig.items.get(15) != null)
				{
					lparamr = new LinearLayout.LayoutParams(width, width/2-2*w256);
					linearLayout.addView(row, lparamr);
				}
			}
			else if (i == 22 || i == 23 || i == 24 || i == 25)
			{
				// Slots 22-23 and 24-25 become two rectangular tiles per row, each 488 by 244.
				// Since this branch ends at i 23, the loop's i++ brings 24 back into this same
				// branch.
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);

				if (appConfig.items.get(i) != null)
				{
					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/2-6*w256, width/4-3*w256);
					lparamc = new LinearLayout.LayoutParams(width/2-6*w256, width/4-3*w256);
					row.addView(lo, lparamc);
				}

				i++;	//23/25
				if (appConfig.items.get(i) != null)
				{
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
					row.addView(col_space, lparamc);
					
					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/2-6*w256, width/4-3*w256);
					lparamc = new LinearLayout.LayoutParams(width/2-6*w256, width/4-3*w256);
					row.addView(lo, lparamc);
				}

				// i-1 is the first slot of the pair. The row is 260 tall, 16 more than its tiles.
				if (appConfig.items.get(i-1) != null || appConfig.items.get(i) != null)
				{
					lparamr = new LinearLayout.LayoutParams(width, width/4+w256);
					linearLayout.addView(row, lparamr);
				}
			}
			else if (i == 26)
			{
				// Slots 26 to 29 become four small squares of 236. Four tiles plus three 16
				// spacers total 992, which equals width - 8*w256.
				offset = w256*5;
				
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);

				if (appConfig.items.get(i) != null)
				{
					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/4-offset, width/4-offset);
					lparamc = new LinearLayout.LayoutParams(width/4-offset, width/4-offset);
					row.addView(lo, lparamc);
				}
				
				i++;	//27
				if (appConfig.items.get(i) != null)
				{
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
					row.addView(col_space, lparamc);

					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/4-offset, width/4-offset);
					lparamc = new LinearLayout.LayoutParams(width/4-offset, width/4-offset);
					row.addView(lo, lparamc);
				}
				
				i++;	//28
				if (appConfig.items.get(i) != null)
				{
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
					row.addView(col_space, lparamc);

					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/4-offset, width/4-offset);
					lparamc = new LinearLayout.LayoutParams(width/4-offset, width/4-offset);
					row.addView(lo, lparamc);
				}
				
				i++;	//29
				if (appConfig.items.get(i) != null)
				{
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
					row.addView(col_space, lparamc);

					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/4-offset, width/4-offset);
					lparamc = new LinearLayout.LayoutParams(width/4-offset, width/4-offset);
					row.addView(lo, lparamc);
				}
				
				// The row height 252 is 16 more than the tiles.
				if (appConfig.items.get(26) != null || appConfig.items.get(27) != null || appConfig.items.get(28) != null || appConfig.items.get(29) != null)
				{
					lparamr = new LinearLayout.LayoutParams(width, width/4-w256);
					linearLayout.addView(row, lparamr);
				}
			}
			else 
			{
				// Every other slot pairs with the next one into two half-width squares of 488. The
				// two tiles plus a 16 spacer give 992 = width - 8*w256.
				offset = w256*6;
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);

				if (appConfig.items.get(i) != null)
				{
					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/2-offset, width/2-offset);
					lparamc = new LinearLayout.LayoutParams(width/2-offset, width/2-offset);
					// When the partner slot is empty, weight 1 lets the lone tile take the row's
					// leftover horizontal space instead of sitting at half width.
					if (appConfig.items.get(i+1) == null)
					{
						lparamc.weight = 1;
					}						
					row.addView(lo, lparamc);
				}
				
				i++;
				if (appConfig.items.get(i) != null)
				{
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
					row.addView(col_space, lparamc);
					
					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/2-offset, width/2-offset);
					lparamc = new LinearLayout.LayoutParams(width/2-offset, width/2-offset);
					row.addView(lo, lparamc);
				}
					
				// The non-short-circuit | still yields true if either slot is filled. The row is
				// 504 tall, 16 more than the tiles.
				if (appConfig.items.get(i-1) != null | appConfig.items.get(i) != null)
				{	
					lparamr = new LinearLayout.LayoutParams(width, width/2-2*w256);
					linearLayout.addView(row, lparamr);
				}
			}
		}
	}
}
