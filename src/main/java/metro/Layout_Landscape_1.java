/*
 * Builds one landscape tile strip by walking slots 0 to 30 of appConfig.items and appending views,
 * in slot order, to the inherited linearLayout. Each branch handles a fixed group of consecutive
 * slots: a single tall tile, a column of three small squares, or a column that mixes one large
 * square with two small ones or pairs a wide tile with a square. Every slot 0..30 falls in exactly
 * one group. All sizes come from the constructor's length and the inherited w256, with 4*w256 gaps
 * between tiles, so each group fills a band about length high. Null slots get no tile, and a
 * column is attached only when at least one of its slots is filled.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Landscape_1 extends Layout_Landscape
{
	

	
	/**
	 * The loop reads the inherited i, appConfig, linearLayout and w256 as soon as super returns,
	 * so they must be ready by then.
	 */
	public Layout_Landscape_1(Context context, int length)
	{
		super(context, length);

		// Walks tile slots 0..30; grouped slots advance i inside their branch
		while (i<=30)
		{
			// Slots 0, 1, 2 and 30 go straight into the strip, each followed by a gap 4*w256 wide.
			// With length 600 and w256 2, slots 0 and 30 are 146 by 584, slot 1 is a 584 square
			// and slot 2 is 292 by 584.
			if(i==0 || i==1 || i==2 || i==30)
			{
				if(appConfig.items.get(i)!=null)
				{
					SquareLayout item = null;
					
					if(i == 0 || i == 30)
					{
						item = new SquareLayout(true, context, appConfig.items.get(i), 
											(length/4)-(2*w256), length-(8*w256));
						lparamr = new LinearLayout.LayoutParams((length/4)-(2*w256), 
										length-(8*w256));
					}
					else
						if(i==1)
					{
						item = new SquareLayout(true, context, appConfig.items.get(i),
									length-(8*w256), length-(8*w256));
						lparamr = new LinearLayout.LayoutParams(length-(8*w256), 
									length-(8*w256));
					}
					else
						if(i==2)
					{
						item = new SquareLayout(true, context, appConfig.items.get(i),
									(length/2)-(4*w256), length-(8*w256));
						lparamr = new LinearLayout.LayoutParams((length/2)-(4*w256),
									length-(8*w256));
					}
					
					linearLayout.addView(item, lparamr);
					
					// The trailing gap is added only together with a tile, so an empty single slot
					// leaves no space behind.
					row_space = new View(context);
					lparamr = new LinearLayout.LayoutParams(4*w256, length);
					linearLayout.addView(row_space, lparamr);					 								
				}
			}
			else
				if(i==6)
			{
				// Slots 6, 7 and 8 form one column: a large square for 6 over a row of two small
				// squares for 7 and 8. With length 600 and w256 2, offset is 13, so the square is
				// 387. The small offset is 10, so each small tile is 190, and 190+8+190 is close
				// to the 387 width.
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.VERTICAL);
			
				if(appConfig.items.get(i)!=null)
				{
					offset = (20*w256)/3;
					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
										((2*length)/3)-offset, ((2*length)/3)-offset);
				
					lparamc = new LinearLayout.LayoutParams(
							((2*length)/3)-offset, ((2*length)/3)-offset);
					row.addView(item, lparamc);
				}
				
				// This separator is added even when slot 6 is empty, so a column holding only 7
				// and 8 still starts with a gap.
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4*w256);
				row.addView(col_space, lparamc);
				
				LinearLayout col = new LinearLayout(context);
				col.setOrientation(LinearLayout.HORIZONTAL);
				
				// i moves to slot 7. The test also looks at slot 8, so the small-tile row is built
				// if either slot is present.
				i++;
				if(appConfig.items.get(i)!=null || appConfig.items.get(i+1)!=null)
				{				
					offset = (16*w256)/3;
					if(appConfig.items.get(i)!=null)
					{
						SquareLayout smallest = new SquareLayout(true, context, appConfig.items.get(i),
													(length/3)-offset, (length/3)-offset);
						lparamc = new LinearLayout.LayoutParams(
									(length/3)-offset, (length/3)-offset);
						col.addView(smallest, lparamc);				
					}
					
					i++;
					if(appConfig.items.get(i)!=null)
					{
						// The gap between the small tiles is added only when slot 8 exists, so a
						// lone slot-7 tile has no trailing gap.
						row_space = new View(context);
						lparamr = new LinearLayout.LayoutParams(4*w256, (length/3)-offset);
						col.addView(row_space, lparamr);
						
						SquareLayout smallest = new SquareLayout(true, context, appConfig.items.get(i),
							(length/3)-offset, (length/3)-offset);
						lparamc = new LinearLayout.LayoutParams(
								(length/3)-offset, (length/3)-offset);
						col.addView(smallest, lparamc);
					}
					
					lparamr = new LinearLayout.LayoutParams(((2*length)/3)-((20*w256)/3), (length/3)-(3*w256));
					row.addView(col, lparamr);
				}
				
				// The fixed indices 6..8 are tested because i now points at 8. The column is
				// (2*length)/3-(8*w256)/3 wide, 395 with the example numbers, and an empty column
				// would still take that width.
				if(appConfig.items.get(6)!=null || appConfig.items.get(7)!=null || appConfig.items.get(8)!=null)
				{
					lparamr = new LinearLayout.LayoutParams(((2*length)/3)-((8*w256)/3), length);
					linearLayout.addView(row, lparamr);
				}				
				
			}
			else
				if(i==12)
			{
				
				// Slots 12, 13 and 14 reverse the 6..8 layout: the two small tiles for 12 and 13
				// sit on top and the large square for 14 goes below.
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.VERTICAL);
				
				LinearLayout col = new LinearLayout(context);
				col.setOrientation(LinearLayout.HORIZONTAL);
				// This uses integer division, so w256 2 gives an offset of 10 and small tiles of
				// 190 when length is 600.
				offset = (16*w256)/3;
				if(appConfig.items.get(i)!=null || appConfig.items.get(i+1)!=null || appConfig.items.get(i+2)!=null)
				{
					if(appConfig.items.get(i)!=null)
					{
						SquareLayout smallest = new SquareLayout(true, context, appConfig.items.get(i),
											(length/3)-offset, (length/3)-offset);
						lparamc = new LinearLayout.LayoutParams(
									(length/3)-offset, (length/3)-offset);
						col.addView(smallest, lparamc);				
					}
					
					i++;
					if(appConfig.items.get(i)!=null)
					{
						row_space = new View(context);
						lparamr = new LinearLayout.LayoutParams(4*w256, (length/3)-offset);
						col.addView(row_space, lparamr);
						
						SquareLayout smallest = new SquareLayout(true, context, appConfig.items.get(i),
									(length/3)-offset, (length/3)-offset);
						lparamc = new LinearLayout.LayoutParams(
										(length/3)-offset, (length/3)-offset);
						col.addView(smallest, lparamc);
					}
					
					lparamr = new LinearLayout.LayoutParams(((2*length)/3)-((20*w256)/3), (length/3)-offset);
					row.addView(col, lparamr);
				}
				
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4*w256);
						row.addView(col_space, lparamc);
				
				// i now reaches 14, the large tile. offset is recomputed for it because the
				// small-tile value is still set.
				i++;
				if(appConfig.items.get(i)!=null)
				{
					offset = (20*w256)/3;
					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
														((2*length)/3)-offset, ((2*length)/3)-offset);
					
					lparamc = new LinearLayout.LayoutParams(
									((2*length)/3)-offset, ((2*length)/3)-offset);
					row.addView(item, lparamc);
				}
				
				if(appConfig.items.get(12)!=null || appConfig.items.get(13)!=null || appConfig.items.get(14)!=null)
				{
					lparamr = new LinearLayout.LayoutParams(((2*length)/3)-((8*w256)/3), length);
					linearLayout.addView(row, lparamr);
				}				
							
			}
			else
				if(i==21)
			{
				
				// Slots 21 and 22 stack a wide tile over a large square. Both use offset
				// (16*w256)/3, so with length 600 and w256 2 slot 21 is 390 by 190 and slot 22 is
				// a 390 square.
				offset = (16*w256)/3;
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.VERTICAL);
				if(appConfig.items.get(i)!=null)
				{
					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
						((2*length)/3)-(offset), (length/3)-offset);
					lparamc = new LinearLayout.LayoutParams(((2*length)/3)-(offset),(length/3)-offset);
					row.addView(item, lparamc);
				}
				
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4*w256);
				row.addView(col_space, lparamc);
				
				i++;
				if(appConfig.items.get(i)!=null)
				{
					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
						((2*length)/3)-(offset), ((2*length)/3)-offset);
					lparamc = new LinearLayout.LayoutParams(((2*length)/3)-(offset),((2*length)/3)-offset);
					row.addView(item, lparamc);
				}
				
				if(appConfig.items.get(21)!=null || appConfig.items.get(22)!=null)
				{
					// The column width is (2*length)/3-(4*w256)/3, which is 398 with the example
					// numbers.
					lparamr = new LinearLayout.LayoutParams(((2*length)/3)-((4*w256)/3), length);
					linearLayout.addView(row, lparamr);				
				}
			}
			else
				if(i==23)
			{
			
				// Slots 23 and 24 use the reverse order of 21 and 22: the large square comes first
				// and the wide tile goes beneath it.
				offset = (16*w256)/3;
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.VERTICAL);
				if(appConfig.items.get(i)!=null)
				{
					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
								((2*length)/3)-(offset), ((2*length)/3)-offset);
					lparamc = new LinearLayout.LayoutParams(((2*length)/3)-(offset),
																((2*length)/3)-offset);
					row.addView(item, lparamc);
				}
				
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4*w256);
						row.addView(col_space, lparamc);
				
				i++;
				if(appConfig.items.get(i)!=null)
				{
					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
							((2*length)/3)-(offset), (length/3)-offset);
					lparamc = new LinearLayout.LayoutParams(((2*length)/3)-(offset),(length/3)-offset);
					row.addView(item, lparamc);
				}
				
				if(appConfig.items.get(23)!=null || appConfig.items.get(24)!=null)
				{
					lparamr = new LinearLayout.LayoutParams(((2*length)/3)-((4*w256)/3), length);
					linearLayout.addView(row, lparamr);				
				}
			}
			else
				if(i==25)
			{
				// Slots 25 and 26 form a narrow column: a small square for 25 over a tall tile for
				// 26. With length 600 and w256 2 the tall tile is 190 by 390.
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.VERTICAL);
				
				if(appConfig.items.get(i)!=null)
				{
					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
											(length/3)-((16*w256)/3), (length/3)-(16*w256)/3);
					lparamc = new LinearLayout.LayoutParams((length/3)-((16*w256)/3),(length/3)-(16*w256)/3);
					row.addView(item, lparamc);
				}
				
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4*w256);
						row.addView(col_space, lparamc);
				
				i++;
				if(appConfig.items.get(i)!=null)
				{
					offset = (16*w256)/3;
					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
														(length/3)-(offset), (2*length/3)-offset);
					lparamc = new LinearLayout.LayoutParams((length/3)-(offset),((2*length)/3)-offset);
					row.addView(item, lparamc);
				}
				
				if(appConfig.items.get(25)!=null || appConfig.items.get(26)!=null)
				{
					// The narrow column is length/3-(4*w256)/3 wide, which is 198 with the example
					// numbers.
					lparamr = new LinearLayout.LayoutParams((length/3)-((4*w256)/3), length);
					linearLayout.addView(row, lparamr);
				}				
				
			}
			else
				if(i == 3 || i == 9 || i == 15 || i == 18 || i==27)
			{
												
				// Slots i, i+1 and i+2 for i in 3, 9, 15, 18 and 27 make a column of three small
				// squares. The separators above the second and third tiles are added only when
				// that tile exists.
				offset = (16*w256)/3;												
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.VERTICAL);

				if(appConfig.items.get(i)!=null)
				{
					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
														(length/3)-offset, (length/3)-offset);
					lparamc = new LinearLayout.LayoutParams((length/3)-offset, (length/3)-offset);
					// When the next slot is empty, weight 1 lets this first tile take the column's
					// leftover height.
					if(appConfig.items.get(i+1)==null)
						lparamc.weight = 1;
					row.addView(item, lparamc);
				}

				i++;
				if(appConfig.items.get(i)!=null)
				{
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4*w256);
						row.addView(col_space, lparamc);
					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
														(length/3)-offset, (length/3)-offset);
					lparamc = new LinearLayout.LayoutParams((length/3)-offset, (length/3)-offset);
					row.addView(item, lparamc);
				}


				i++;
				if(appConfig.items.get(i)!=null)
				{
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4*w256);
						row.addView(col_space, lparamc);
					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
														(length/3)-offset, (length/3)-offset);
					lparamc = new LinearLayout.LayoutParams((length/3)-offset, (length/3)-offset);
					row.addView(item, lparamc);
				}

				// i now sits on the third slot, so i-2..i are this group's slots, and any filled
				// one is enough to attach the column.
				int flag=0;
				if(appConfig.items.get(i-2)!=null)
					flag++;
				if(appConfig.items.get(i-1)!=null)
					flag++;
				if(appConfig.items.get(i)!=null)
					flag++;
				if(flag>0)
				{
					lparamr = new LinearLayout.LayoutParams((length/3)-((4*w256)/3), length);
					linearLayout.addView(row, lparamr);
				}
				
				
			}
			// This steps past the last slot the branch consumed. Given the groups above, i visits
			// 0, 1, 2, 3, 6, 9, 12, 15, 18, 21, 23, 25, 27 and 30, then ends at 31.
			i++;
		}
	}
	
}
