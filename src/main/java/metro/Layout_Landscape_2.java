/*
 * Builds a second landscape tile strip by walking slots 0 to 30 of appConfig.items and appending
 * one vertical column per group to the inherited linearLayout. Columns starting at 0, 9, 18 and 27
 * stack four small squares. The groups at 4, 13 and 22 combine four small squares with one large
 * square: a 2x2 block above the large square (4..8), two pairs around it (13..17), or a 2x2 block
 * below it (22..26). With these groups i lands on 0, 4, 9, 13, 18, 22 and 27, so every slot 0..30
 * is read once. Null slots get no tile, and a column is attached only if one of its slots is
 * filled.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Landscape_2 extends Layout_Landscape	
{
	

	
	/**
	 * The loop reads the inherited i, appConfig, linearLayout and w256 as soon as super returns,
	 * so they must be ready by then.
	 */
	public Layout_Landscape_2(Context context, int length)
	{
		super(context, length);
		
		// Walks tile slots 0..30; grouped slots advance i inside their branch
		while(i<=30)
		{
			// Slots 4..7 fill a 2x2 block of small squares and slot 8 a large square below it.
			// offset is 5*w256, so with length 600 and w256 2 each small tile is 140. Two tiles
			// plus the 8 gap make 288, the block row width.
			if(i==4)
			{
				
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.VERTICAL);
				
				offset = 6*w256-w256;
				{
					LinearLayout col = new LinearLayout(context);
					col.setOrientation(LinearLayout.VERTICAL);

					LinearLayout row1 = new LinearLayout(context);
					row1.setOrientation(LinearLayout.HORIZONTAL);

					if(appConfig.items.get(i)!=null)
					{
						SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
									(length/4)-offset, (length/4)-offset);
						lparamc = new LinearLayout.LayoutParams(length/4-offset, length/4-offset);
						row1.addView(item, lparamc);
					}

					i++;
					// The gap before the second tile of a row is added only when that tile is
					// present.
					if(appConfig.items.get(i)!=null)
					{
						col_space = new View(context);
						lparamc = new LinearLayout.LayoutParams(w256*4, LinearLayout.LayoutParams.MATCH_PARENT);
						row1.addView(col_space, lparamc);

						SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
											(length/4)-offset, (length/4)-offset);
						lparamc = new LinearLayout.LayoutParams(length/4-offset,length/4-offset);
						row1.addView(item, lparamc);
					}

					lparamc = new LinearLayout.LayoutParams((length/2)-(6*w256), (length/4)-w256);
					col.addView(row1, lparamc);

					LinearLayout row2 = new LinearLayout(context);
					row2.setOrientation(LinearLayout.HORIZONTAL);

					i++;
					if(appConfig.items.get(i)!=null)
					{
						SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
										length/4-offset, length/4-offset);
						lparamc = new LinearLayout.LayoutParams(length/4-offset,length/4-offset);
						row2.addView(item, lparamc);
					}

					i++;
					if(appConfig.items.get(i)!=null)
					{
						col_space = new View(context);
						lparamc = new LinearLayout.LayoutParams(w256*4, LinearLayout.LayoutParams.MATCH_PARENT);
						row2.addView(col_space, lparamc);

						SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
										length/4-offset, length/4-offset);
						lparamc = new LinearLayout.LayoutParams(length/4-offset,length/4-offset);
						row2.addView(item, lparamc);
					}

					lparamc = new LinearLayout.LayoutParams((length/2)-(6*w256), (length/4)-w256);
					col.addView(row2, lparamc);


					// With the example numbers the block gets a 288 square, the same size as the
					// large tile below, so both parts of the column line up.
					lparamr = new LinearLayout.LayoutParams((length/2)-(6*w256), (length/2)-(6*w256));
					lparamc.weight = 1;
					row.addView(col, lparamr);
				}

				i++;
				// i moves to slot 8. The separator and the large square, 288 with the example
				// numbers, appear only if that slot is filled.
				if(appConfig.items.get(i)!=null)
				{

					offset = 6*w256;

					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, w256*4);
					row.addView(col_space, lparamc);

					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
											(length/2)-offset, (length/2)-offset);
					lparamc = new LinearLayout.LayoutParams((length/2)-offset, (length/2)-offset);
					row.addView(item, lparamc);
				}

				// The fixed indices 4..8 are tested because i already sits on 8. The column is
				// length/2-2*w256 wide, which is 296 with the example numbers.
				if(appConfig.items.get(4)!=null || appConfig.items.get(5)!=null || appConfig.items.get(6)!=null || appConfig.items.get(7)!=null || appConfig.items.get(8)!=null)
				{
					lparamr = new LinearLayout.LayoutParams((length/2)-(2*w256), length);
					linearLayout.addView(row, lparamr);
				}
				
			}
			else
				if(i==22)
			{
				
				// Slot 22 is the large square at the top, and slots 23..26 form the 2x2 block
				// under it.
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.VERTICAL);
				
				if(appConfig.items.get(i)!=null)
				{
					offset = 6*w256;
					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
													(length/2)-offset, (length/2)-offset);
					lparamc = new LinearLayout.LayoutParams((length/2)-offset, (length/2)-offset);
					row.addView(item, lparamc);
				}
				
				// i moves to 23 before the block is built. The separator below slot 22 is added
				// even when slot 22 is empty.
				i++;
				offset = 6*w256-w256;
				{
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, w256*4);
					row.addView(col_space, lparamc);

					LinearLayout col = new LinearLayout(context);
					col.setOrientation(LinearLayout.VERTICAL);

					LinearLayout row1 = new LinearLayout(context);
					row1.setOrientation(LinearLayout.HORIZONTAL);

					if(appConfig.items.get(i)!=null)
					{
						SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
										(length/4)-offset, (length/4)-offset);
						lparamc = new LinearLayout.LayoutParams(length/4-offset, length/4-offset);
						row1.addView(item, lparamc);
					}

					i++;
					if(appConfig.items.get(i)!=null)
					{
						col_space = new View(context);
						lparamc = new LinearLayout.LayoutParams(w256*4, LinearLayout.LayoutParams.MATCH_PARENT);
						row1.addView(col_space, lparamc);

						SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
										(length/4)-offset, (length/4)-offset);
						lparamc = new LinearLayout.LayoutParams(length/4-offset,length/4-offset);
						row1.addView(item, lparamc);
					}

					lparamc = new LinearLayout.LayoutParams((length/2)-(6*w256), (length/4)-w256);
					col.addView(row1, lparamc);

					LinearLayout row2 = new LinearLayout(context);
					row2.setOrientation(LinearLayout.HORIZONTAL);

					i++;
					if(appConfig.items.get(i)!=null)
					{
						SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
									(length/4)-offset, (length/4)-offset);
						lparamc = new LinearLayout.LayoutParams(length/4-offset,length/4-offset);
						row2.addView(item, lparamc);
					}

					i++;
					if(appConfig.items.get(i)!=null)
					{
						col_space = new View(context);
						lparamc = new LinearLayout.LayoutParams(w256*4, LinearLayout.LayoutParams.MATCH_PARENT);
						row2.addView(col_space, lparamc);
						SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
									(length/4)-offset, (length/4)-offset);
						lparamc = new LinearLayout.LayoutParams(length/4-offset,length/4-offset);
						row2.addView(item, lparamc);
					}

					lparamc = new LinearLayout.LayoutParams((length/2)-(6*w256), (length/4)-w256);
					col.addView(row2, lparamc);


					// Here the block is length/2-3*w256 wide and length/2-2*w256 high, 294 by 296
					// with the example numbers, slightly larger than its 288-wide rows.
					lparamr = new LinearLayout.LayoutParams((length/2)-(3*w256), (length/2)-(2*w256));
					lparamc.weight = 1;
					row.addView(col, lparamr);
					
				}
				
				if(appConfig.items.get(22)!=null || appConfig.items.get(23)!=null || appConfig.items.get(24)!=null || appConfig.items.get(25)!=null || appConfig.items.get(26)!=null)
				{
					// Any filled slot from 22 to 26 attaches the column, which is length/2-2*w256
					// wide.
					lparamr = new LinearLayout.LayoutParams((length/2)-(2*w256), length);
					linearLayout.addView(row, lparamr);
				}
			}
			else
				if(i==13)
			{
				// Slots 13 and 14 form a row of two small squares, slot 15 a large square and
				// slots 16 and 17 another small row, so the large tile sits in the middle of the
				// column.
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.VERTICAL);
				offset = 6*w256-w256;
				{
					LinearLayout col = new LinearLayout(context);
					col.setOrientation(LinearLayout.HORIZONTAL);

					if(appConfig.items.get(i)!=null)
					{
						SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
															(length/4)-offset, (length/4)-offset);
						lparamc = new LinearLayout.LayoutParams(length/4-offset,length/4-offset);
						col.addView(item, lparamc);
					}

					// Unlike the other groups, this gap between the paired tiles is added whether
					// or not the second slot is filled.
					row_space = new View(context);
					lparamr = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
					col.addView(row_space, lparamr);

					i++;
					if(appConfig.items.get(i)!=null)
					{
						SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
									(length/4)-offset, (length/4)-offset);
						lparamc = new LinearLayout.LayoutParams(length/4-offset,length/4-offset);
						col.addView(item, lparamc);
					}


					// Each pair row is length/2-offset wide and length/4-offset high, 290 by 140
					// with length 600 and w256 2.
					lparamr = new LinearLayout.LayoutParams((length/2)-offset, (length/4)-offset);
					row.addView(col, lparamr);
				}
				
				i++;
				if(appConfig.items.get(i)!=null)
				{
					offset = 6*w256;
					
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4*w256);
					row.addView(col_space, lparamc);
					
					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
													(length/2)-offset, (length/2)-offset);
					lparamr = new LinearLayout.LayoutParams((length/2)-offset, (length/2)-offset);
					row.addView(item, lparamr);
				}
				
				// i reaches slot 16. offset is reset to 5*w256 because the large tile left it at
				// 6*w256.
				i++;
				{
					offset = 5*w256;

					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 4*w256);
					row.addView(col_space, lparamc);
					
					LinearLayout col = new LinearLayout(context);
					col.setOrientation(LinearLayout.HORIZONTAL);

					if(appConfig.items.get(i)!=null)
					{
						SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
										(length/4)-offset, (length/4)-offset);
						lparamc = new LinearLayout.LayoutParams(length/4-offset,length/4-offset);
						col.addView(item, lparamc);
					}
					row_space = new View(context);
					lparamr = new LinearLayout.LayoutParams(4*w256, LinearLayout.LayoutParams.MATCH_PARENT);
					col.addView(row_space, lparamr);

					i++;
					if(appConfig.items.get(i)!=null)
					{
						SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
									(length/4)-offset, (length/4)-offset);
						lparamc = new LinearLayout.LayoutParams(length/4-offset,length/4-offset);
						col.addView(item, lparamc);
					}

					lparamr = new LinearLayout.LayoutParams((length/2)-offset, (length/4)-offset);
					row.addView(col, lparamr);
				}
				
				// The fixed indices 13..17 are tested because i now sits on 17.
				if(appConfig.items.get(13)!=null || appConfig.items.get(14)!=null || appConfig.items.get(15)!=null || appConfig.items.get(16)!=null || appConfig.items.get(17)!=null)
				{
					lparamr = new LinearLayout.LayoutParams((length/2)-(2*w256), length);
					linearLayout.addView(row, lparamr);
				}
			}
			else
				if(i==0 || i==9 || i==18 || i==27)
			{
				// Slots i..i+3 for i in 0, 9, 18 and 27 make a column of four small squares, 140
				// each with length 600 and w256 2. A 4*w256 separator goes above each of the later
				// three tiles only when it is present.
				offset = 6*w256-w256;
				
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.VERTICAL);
				
				if(appConfig.items.get(i)!=null)
				{
					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
														(length/4)-offset, (length/4)-offset);
					lparamc = new LinearLayout.LayoutParams(length/4-offset,length/4-offset);
					row.addView(item, lparamc);
				}

				i++;
				if(appConfig.items.get(i)!=null)
				{
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, w256*4);
					row.addView(col_space, lparamc);

					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
										(length/4)-offset, (length/4)-offset);
					lparamc = new LinearLayout.LayoutParams(length/4-offset,length/4-offset);
					row.addView(item, lparamc);
				}
				i++;
				if(appConfig.items.get(i)!=null)
				{
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, w256*4);
					row.addView(col_space, lparamc);

					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
										(length/4)-offset, (length/4)-offset);
					lparamc = new LinearLayout.LayoutParams(length/4-offset,length/4-offset);
					row.addView(item, lparamc);
				}
				i++;
				if(appConfig.items.get(i)!=null)
				{
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, w256*4);
					row.addView(col_space, lparamc);

					SquareLayout item = new SquareLayout(true, context, appConfig.items.get(i),
										(length/4)-offset, (length/4)-offset);
					lparamc = new LinearLayout.LayoutParams(length/4-offset,length/4-offset);
					row.addView(item, lparamc);
				}

				// i now points at the fourth slot, so i-3..i covers the group. The column is
				// length/4-w256 wide, which is 148 with the example numbers.
				if(appConfig.items.get(i-3)!=null || appConfig.items.get(i-2)!=null || appConfig.items.get(i-1)!=null || appConfig.items.get(i)!=null)
				{
					lparamr = new LinearLayout.LayoutParams((length/4)-w256, length);
					linearLayout.addView(row, lparamr);
                }
				
			}
			// This steps past the last slot the branch consumed. i visits 0, 4, 9, 13, 18, 22 and
			// 27, then ends at 31.
			i++;
		}
	}
	
}
