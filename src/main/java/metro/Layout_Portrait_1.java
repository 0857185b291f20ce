/*
 * Builds a portrait screen from item slots 0 to 30 with a different arrangement: full-width tiles
 * at the top and bottom, rows of three small squares, and mixed rows that pair a 2/3-width square
 * with a column of stacked 1/3 squares. It uses the same inherited state as the other portrait
 * layouts: the counter i, w256, offset, spacer views and reused params. Each branch advances i
 * through its group, and a row is added to linearLayout only when a slot in the group is filled.
 * The worked sizes use width 768 and w256 3 as example values, giving an offset of 16 for small
 * tiles and 20 for large ones.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Portrait_1 extends Layout_Portrait
{
	public Layout_Portrait_1(Context context, int width)
	{
		super(context, width);

		// As in the sibling layout, i starts wherever the superclass left it. Starting from 0, the
		// groups are 0, 1, 2, 3-5, 6-8, 9-11, 12-14, 15-17, 18-20, 21-22, 23-24, 25-26, 27-29 and
		// 30.
		for (; i<=30; i++)
		{
			if (i == 0 || i == 1 || i == 2 || i == 30)
			{
				if (appConfig.items.get(i) != null)
				{
					SquareLayout lo = null;
					// Each of the four singles has its own shape: slots 0 and 30 are 744 by 186,
					// slot 1 is a 744 square, and slot 2 is 744 by 372. Each is followed by a
					// 12-tall spacer row.
					if (i == 0 || i == 30)
					{
						lo = new SquareLayout(false, context, appConfig.items.get(i), width-w256*8, width/4-w256*2);
						lparamr = new LinearLayout.LayoutParams(width-w256*8, width/4-w256*2);
					}
					else if (i == 1)
					{
						lo = new SquareLayout(false, context, appConfig.items.get(i), width-w256*8, width-w256*8);
						lparamr = new LinearLayout.LayoutParams(width-w256*8, width-w256*8);
					}
					else if (i == 2)
					{
						lo = new SquareLayout(false, context, appConfig.items.get(i), width-w256*8, width/2-w256*4);
						lparamr = new LinearLayout.LayoutParams(width-w256*8, width/2-w256*4);
					}
					linearLayout.addView(lo, lparamr);

					row_space = new View(context);
					lparamr = new LinearLayout.LayoutParams(width, w256*4);
					linearLayout.addView(row_space, lparamr);	
				}
			}
			else if (i == 6)
			{
				LinearLayout todoLayout = new LinearLayout(context);
				todoLayout.setOrientation(LinearLayout.HORIZONTAL);

				if (appConfig.items.get(i) != null)
				{
					// Large square is 512 - 20 = 492. The 20*w256/3 offset is chosen so that two
					// small squares plus a spacer stack to the same height: 2*240 + 12 = 492.
					offset = w256*20/3;

					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width*2/3-offset, width*2/3-offset);
					lparamc = new LinearLayout.LayoutParams(width*2/3-offset, width*2/3-offset);
					todoLayout.addView(lo, lparamc);
				}
				
				// This spacer is added even when slot 6 is empty.
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
				todoLayout.addView(col_space, lparamc);

				LinearLayout todoLayoutChild = new LinearLayout(context);
				todoLayoutChild.setOrientation(LinearLayout.VERTICAL);
				
				i++;	//7
				// The stacked column is attached only if slot 7 or slot 8 holds an item. The
				// second check reads i+1 because i has not yet advanced to 8.
				if (appConfig.items.get(i) != null || appConfig.items.get(i+1) != null)
				{
					offset = w256*16/3;
					
					if (appConfig.items.get(i) != null)
					{
						SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/3-offset, width/3-offset);
						lparamc = new LinearLayout.LayoutParams(width/3-offset, width/3-offset);
						todoLayoutChild.addView(lo, lparamc);
					}
					
					i++;	//8
					// The vertical spacer sits between the two small squares and exists only when
					// the lower one does.
					if (appConfig.items.get(i) != null)
					{
						row_space = new View(context);
						lparamr = new LinearLayout.LayoutParams(width/3-offset, w256*4);
						todoLayoutChild.addView(row_space, lparamr);					
					
						SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/3-offset, width/3-offset);
						lparamc = new LinearLayout.LayoutParams(width/3-offset, width/3-offset);
						todoLayoutChild.addView(lo, lparamc);
					}
					
					lparamr = new LinearLayout.LayoutParams(width/3-3*w256, width*2/3-20*w256/3);
					// Weight 1 lets the column absorb leftover row width beside the 492 square.
					lparamr.weight = 1;
					todoLayout.addView(todoLayoutChild, lparamr);
				}
				
				if (appConfig.items.get(6) != null || appConfig.items.get(7) != null || appConfig.items.get(8) != null)
				{
					// The row is 504 tall, 12 more than the large square.
					lparamr = new LinearLayout.LayoutParams(width, width*2/3-8*w256/3);
					linearLayout.addView(todoLayout, lparamr);
				}
			}
			else if (i == 12)
			{
				// Mirror of the 6-8 group: stacked small squares for 12 and 13 on the left, then
				// the large square for 14 on the right. The widths sum to 240 + 12 + 492 = 744.
				LinearLayout todoLayout = new LinearLayout(context);
				todoLayout.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout todoLayoutChild = new LinearLayout(context);
				todoLayoutChild.setOrientation(LinearLayout.VERTICAL);
				
				offset = w256*16/3;
				// At this point i is 12, so i+1 and i+2 cover slots 13 and 14.
				if (appConfig.items.get(i) != null || appConfig.items.get(i+1) != null || appConfig.items.get(i+2) != null)
				{
					if (appConfig.items.get(i) != null)
					{
						SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/3-offset, width/3-offset);
						lparamc = new LinearLayout.LayoutParams(width/3-offset, width/3-offset);
						todoLayoutChild.addView(lo, lparamc);
					}

					i++;	//13
					if (appConfig.items.get(i) != null)
					{
						row_space = new View(context);
						lparamr = new LinearLayout.LayoutParams(width/3-offset, w256*4);
						todoLayoutChild.addView(row_space, lparamr);					
					
						SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/3-offset, width/3-offset);
						lparamc = new LinearLayout.LayoutParams(width/3-offset, width/3-offset);
						todoLayoutChild.addView(lo, lparamc);
					}
					
					lparamr = new LinearLayout.LayoutParams(width/3-offset, width*2/3-20*w256/3);
					todoLayout.addView(todoLayoutChild, lparamr);					
				}

				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
				todoLayout.addView(col_space, lparamc);

												
				// Slot 14 is reached even when 12 and 13 are both empty, because this increment is
				// outside the check.
				i++;	//14 
				if (appConfig.items.get(i) != null)
				{
					offset = w256*20/3;

					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width*2/3-offset, width*2/3-offset);
					lparamc = new LinearLayout.LayoutParams(width*2/3-offset, width*2/3-offset);
					todoLayout.addView(lo, lparamc);
				}
				
				if (appConfig.items.get(12) != null || appConfig.items.get(13) != null || appConfig.items.get(14) != null)
				{
					lparamr = new LinearLayout.LayoutParams(width, width*2/3-8*w256/3);
					linearLayout.addView(todoLayout, lparamr);
				}
			}
			else if (i == 21)
			{
				LinearLayout todoLayout = new LinearLayout(context);
				todoLayout.setOrientation(LinearLayout.HORIZONTAL);

				// Slot 21 is a tall 240 by 492 tile, and slot 22 beside it is a 496 square. Both
				// use the 16 offset.
				if (appConfig.items.get(i) != null)
				{
					offset = w256*16/3;

					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/3-offset, width*2/3-offset);
					lparamc = new LinearLayout.LayoutParams(width/3-offset, width*2/3-offset);
					todoLayout.addView(lo, lparamc);
				}

				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
				todoLayout.addView(col_space, lparamc);
				
				i++;	//22
				if (appConfig.items.get(i) != null)
				{
					offset = w256*16/3;

					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width*2/3-offset, width*2/3-offset);
					lparamc = new LinearLayout.LayoutParams(width*2/3-offset, width*2/3-offset);
					todoLayout.addView(lo, lparamc);
				}				
				
				if (appConfig.items.get(21) != null || appConfig.items.get(22) != null)
				{
					// The row is 508 tall, 12 more than slot 22's square.
					lparamr = new LinearLayout.LayoutParams(width, width*2/3-4*w256/3);
					linearLayout.addView(todoLayout, lparamr);
				}
			}
			else if (i == 23)
			{
				LinearLayout todoLayout = new LinearLayout(context);
				todoLayout.setOrientation(LinearLayout.HORIZONTAL);

				// The size of slot 23 reads offset without setting it. It takes whatever the 21-22
				// branch last assigned, and that assignment happens only if one of those slots was
				// filled.
				if (appConfig.items.get(i) != null)
				{
					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width*2/3-offset, width*2/3-offset);
					lparamc = new LinearLayout.LayoutParams(width*2/3-offset, width*2/3-offset);
					todoLayout.addView(lo, lparamc);
				}
				
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
				todoLayout.addView(col_space, lparamc);

				i++;	//24
				if (appConfig.items.get(i) != null)
				{
					offset = w256*16/3;

					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/3-offset, width*2/3-offset);
					lparamc = new LinearLayout.LayoutParams(width/3-offset, width*2/3-offset);
					todoLayout.addView(lo, lparamc);
				}				
				
				if (appConfig.items.get(23) != null || appConfig.items.get(24) != null)
				{
					lparamr = new LinearLayout.LayoutParams(width, width*2/3-4*w256/3);
					linearLayout.addView(todoLayout, lparamr);
				}
			}
			else if (i == 25)
			{
				LinearLayout todoLayout = new LinearLayout(context);
				todoLayout.setOrientation(LinearLayout.HORIZONTAL);

				if (appConfig.items.get(i) != null)
				{
					offset = w256*16/3;

					// Slot 25 is a 240 square, and slot 26 is a 496 by 240 wide tile. The row is
					// 252 tall.
					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/3-offset, width/3-offset);
					lparamc = new LinearLayout.LayoutParams(width/3-offset, width/3-offset);
					todoLayout.addView(lo, lparamc);
				}
				
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
				todoLayout.addView(col_space, lparamc);

				i++;	//26
				if (appConfig.items.get(i) != null)
				{
					offset = w256*16/3;

					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width*2/3-offset, width/3-offset);
					lparamc = new LinearLayout.LayoutParams(width*2/3-offset, width/3-offset);
					todoLayout.addView(lo, lparamc);
				}				
				
				if (appConfig.items.get(25) != null || appConfig.items.get(26) != null)
				{
					lparamr = new LinearLayout.LayoutParams(width, width/3-4*w256/3);
					linearLayout.addView(todoLayout, lparamr);
				}
			}
			
			else if (i == 3 || i == 9 || i == 15 || i == 18 || i == 27)
			{
				// These five start slots each begin a row of three 240 squares. Three squares plus
				// two 12 spacers give 744, which equals width - 8*w256.
				offset = w256*16/3;
				LinearLayout todoLayout = new LinearLayout(context);
				todoLayout.setOrientation(LinearLayout.HORIZONTAL);

				if (appConfig.items.get(i) != null)
				{
					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/3-offset, width/3-offset);
					lparamc = new LinearLayout.LayoutParams(width/3-offset, width/3-offset);
					// A first tile whose immediate neighbour is empty gets weight 1 to take up the
					// unused row width. Only the next slot is checked, not the third.
					if (appConfig.items.get(i+1) == null)
					{
						lparamc.weight = 1;
					}						
					todoLayout.addView(lo, lparamc);
				}
				
				i++;	//4/10/16/19/28
				if (appConfig.items.get(i) != null)
				{
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
					todoLayout.addView(col_space, lparamc);
				
					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/3-offset, width/3-offset);
					lparamc = new LinearLayout.LayoutParams(width/3-offset, width/3-offset);
					todoLayout.addView(lo, lparamc);
				}
				
				i++;	//5/11/17/20/29
				if (appConfig.items.get(i) != null)
				{
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
					todoLayout.addView(col_space, lparamc);

					SquareLayout lo = new SquareLayout(false, context, appConfig.items.get(i), width/3-offset, width/3-offset);
					lparamc = new LinearLayout.LayoutParams(width/3-offset, width/3-offset);
					todoLayout.addView(lo, lparamc);
				}
					
				// i now points at the third slot, so i-2 to i cover the whole triple. The row is
				// 252 tall, 12 more than its tiles.
				if (appConfig.items.get(i-2) != null | appConfig.items.get(i-1) != null | appConfig.items.get(i) != null)
				{	
					lparamr = new LinearLayout.LayoutParams(width, width/3-4*w256/3);
					linearLayout.addView(todoLayout, lparamr);
				}
			}
		}
	}
}
