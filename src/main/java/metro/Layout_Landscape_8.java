/*
 * Arranges items 0 to 30 of appConfig.items into a fixed mosaic of columns along the inherited
 * horizontal row, and each index group has its own tile shapes. Indices 0, 1, 2 and 30 become
 * single tiles; 3-5, 9-11, 15-17, 18-20 and 27-29 become stacks of three small squares. Groups 6-8
 * and 12-14 combine a large square with two small ones, while 21-22, 23-24 and 25-26 pair a square
 * with a wide or tall tile. Branches advance i themselves, so the loop must reach each group at
 * its first index.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Landscape_8 extends Layout_Landscape{
	public Layout_Landscape_8(Context context, int w, int h) {
		super(context, h);
		
      
		
		// Starting at i=0 the visits go 0, 1, 2, 3, 6, 9, 12, 15, 18, 21, 23, 25, 27, 30. Each
		// group branch leaves i on its last index, and the i++ at the bottom moves it to the next
		// group's first index.
		while(i<=30) {
			if((i==0||i==1||i==2)||i==30){
				if (appConfig.items.get(i)!=null){
					SquareLayout module = null;
					// All four tiles are h-w256*8 tall, matching the column stacks; with h=480 and
					// w256=2 the widths are 464 for index 1, 232 for index 2 and 116 for 0 and 30.
					if(i!=0&&i!=30){
			    		if(i==1)
			    		{
			    			module = new SquareLayout(true,context,appConfig.items.get(i),h-w256*8,h-w256*8);
			    			lparamr = new LinearLayout.LayoutParams(h-w256*8, h-w256*8);
			    		}
			    		else if(i==2)
			    		{
			    			module = new SquareLayout(true,context,appConfig.items.get(i),h/2-w256*4,h-w256*8);
				    		lparamr = new LinearLayout.LayoutParams(h/2-w256*4, h-w256*8);
			    		}
					}
					else
					{
						module = new SquareLayout(true,context,appConfig.items.get(i),h/4-w256*2,h-w256*8);
		    			lparamr = new LinearLayout.LayoutParams(h/4-w256*2, h-w256*8);
					}
			    	linearLayout.addView(module, lparamr);

			    	
		    		// The gap follows only a present tile, so a missing single item leaves no
		    		// space.
		    		row_space = new View(context);
		    		lparamr = new LinearLayout.LayoutParams(w256*4,h);
		    		linearLayout.addView(row_space, lparamr);
		    		
				}
			}else if(i==3||i==9||i==15||i==18||i==27){
				
				// This is the same three-stack as the h/3 columns: three tiles of h/3-w256*16/3
				// and two gaps of w256*4 fill h-w256*8.
				offset=w256*16/3;
				LinearLayout col = new LinearLayout(context);
				col.setOrientation(LinearLayout.VERTICAL);

				if (appConfig.items.get(i)!=null){
	        		SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h/3-offset,h/3-offset);
	        		lparamc = new LinearLayout.LayoutParams(h/3-offset, h/3-offset);
	        		// When the second item is missing, weight 1 lets this tile take the column's
	        		// leftover height, because LinearLayout hands unused space to weighted
	        		// children.
	        		if(appConfig.items.get(i+1)==null)
	        		{
	        			lparamc.weight=1;
	        		}
	        		col.addView(module, lparamc);
				}
				
				i++;
				if(appConfig.items.get(i)!=null){
					col_space = new View(context);
		      		lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,w256*4);
		      		col.addView(col_space, lparamc);
		      		
		      		SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h/3-offset,h/3-offset);
		      		lparamc = new LinearLayout.LayoutParams(h/3-offset, h/3-offset);
		      		col.addView(module, lparamc);
				}
				
				i++;
		      	if (appConfig.items.get(i)!=null){
		      		col_space = new View(context);
		      		lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,w256*4);
		      		col.addView(col_space, lparamc);

		      		SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h/3-offset,h/3-offset);
		      		lparamc = new LinearLayout.LayoutParams(h/3-offset, h/3-offset);

		      		col.addView(module, lparamc);
		      	}
				
				// temp ends non-zero if any of the three items exists, so an all-null group adds
				// no column and leaves no empty slot in the row.
				int temp=0;
				if(appConfig.items.get(i-2)!=null){temp|=1;}
				if(appConfig.items.get(i-1)!=null){temp|=1;}
				if(appConfig.items.get(i)!=null){temp|=1;}
				if(temp!=0){
					lparamr = new LinearLayout.LayoutParams(h/3-w256*4/3,h);
					linearLayout.addView(col, lparamr);
				}
			}
			else if(i==21){
				// Items 21 and 22 share a two-thirds-wide column: item 21 is a wide h*2/3-offset
				// by h/3-offset tile on top, and item 22 is a large square below it.
				offset=w256*16/3;
				LinearLayout col = new LinearLayout(context);
				col.setOrientation(LinearLayout.VERTICAL);

				if (appConfig.items.get(i)!=null){
					SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h*2/3-offset,h/3-offset);
	        		lparamc = new LinearLayout.LayoutParams(h*2/3-offset, h/3-offset);
	        		col.addView(module, lparamc);
				}
				
				// This gap is added even when item 21 is missing, so a lone item 22 starts w256*4
				// below the top.
				col_space = new View(context);
	      		lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,w256*4);
	      		col.addView(col_space, lparamc);
	      		
				i++;
				if(appConfig.items.get(i)!=null){
					SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h*2/3-offset,h*2/3-offset);
	        		lparamc = new LinearLayout.LayoutParams(h*2/3-offset, h*2/3-offset);
	        		col.addView(module, lparamc);
				}

				// Fixed indices are checked instead of i, because i has already moved to 22.
				if(appConfig.items.get(21)!=null || appConfig.items.get(22)!=null){
					lparamr = new LinearLayout.LayoutParams(h*2/3-w256*4/3,h);
			      	linearLayout.addView(col, lparamr);
				}
			}
			else if(i==23){
				// Mirror of the 21-22 column: the large square comes first and the wide tile sits
				// below it.
				offset=w256*16/3;
				LinearLayout col = new LinearLayout(context);
				col.setOrientation(LinearLayout.VERTICAL);

				if (appConfig.items.get(i)!=null){
					SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h*2/3-offset,h*2/3-offset);
	        		lparamc = new LinearLayout.LayoutParams(h*2/3-offset, h*2/3-offset);
	        		col.addView(module, lparamc);
				}
				
				col_space = new View(context);
	      		lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,w256*4);
	      		col.addView(col_space, lparamc);
	      		
				i++;
				if(appConfig.items.get(i)!=null){
					SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h*2/3-offset,h/3-offset);
	        		lparamc = new LinearLayout.LayoutParams(h*2/3-offset, h/3-offset);
	        		col.addView(module, lparamc);
				}

				if(appConfig.items.get(23)!=null || appConfig.items.get(24)!=null){
					lparamr = new LinearLayout.LayoutParams(h*2/3-w256*4/3,h);
			      	linearLayout.addView(col, lparamr);
				}

			}
			else if(i==25){
				LinearLayout col = new LinearLayout(context);
				col.setOrientation(LinearLayout.VERTICAL);

				// Item 25 is a small square; item 26 below it is h/3-offset wide and h*2/3-offset
				// tall, with offset w256*16/3.
				if (appConfig.items.get(i)!=null){
					SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h/3-w256*16/3,h/3-w256*16/3);
	        		lparamc = new LinearLayout.LayoutParams(h/3-w256*16/3, h/3-w256*16/3);
	        		col.addView(module, lparamc);
				}
				
				col_space = new View(context);
	      		lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,w256*4);
	      		col.addView(col_space, lparamc);
	      		
				i++;
				if(appConfig.items.get(i)!=null){
					offset=w256*16/3;
					SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h/3-offset,h*2/3-offset);
	        		lparamc = new LinearLayout.LayoutParams(h/3-offset, h*2/3-offset);
	        		col.addView(module, lparamc);
				}

				if(appConfig.items.get(25)!=null || appConfig.items.get(26)!=null){
					lparamr = new LinearLayout.LayoutParams(h/3-w256*4/3,h);
			      	linearLayout.addView(col, lparamr);
				}

			}
			else if(i==12){
				// Items 12 and 13 go side by side in a horizontal row across the top, and item 14
				// is a large square beneath them.
				LinearLayout col = new LinearLayout(context);
				col.setOrientation(LinearLayout.VERTICAL);
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				offset=w256*16/3;
				// When all three items are null, the row is skipped without advancing i, so the
				// next i++ reaches 13 rather than 14. Nothing is added in that case, and the loop
				// still resumes at 15.
				if (appConfig.items.get(i)!=null || appConfig.items.get(i+1)!=null || appConfig.items.get(i+2)!=null){
					if (appConfig.items.get(i)!=null){
						SquareLayout module = new SquareLayout(true, context, appConfig.items.get(i), h / 3 - offset, h / 3 - offset);
						lparamc = new LinearLayout.LayoutParams(h / 3 - offset, h / 3 - offset);
						row.addView(module, lparamc);
					}

					i++;
					if (appConfig.items.get(i)!=null){
						row_space = new View(context);
						lparamr = new LinearLayout.LayoutParams(w256 * 4, h / 3 - offset);
						row.addView(row_space, lparamr);

						SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h/3-offset,h/3-offset);
						lparamc = new LinearLayout.LayoutParams(h/3-offset, h/3-offset);
						row.addView(module, lparamc);
					}
					
		        	lparamr = new LinearLayout.LayoutParams(h*2/3+w256*20/3,h/3-offset);
		      		col.addView(row, lparamr);
				}
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, w256 * 4);
				col.addView(col_space, lparamc);
				
				i++;
				
				if (appConfig.items.get(i)!=null){
					// Offset w256*20/3 makes the large square exactly as wide as two small squares
					// plus their gap, since 2*(h/3-w256*16/3)+w256*4 = h*2/3-w256*20/3; with h=480
					// and w256=3 both are 300.
					offset=w256*20/3;
					SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h*2/3-offset,h*2/3-offset);
		    		lparamc = new LinearLayout.LayoutParams(h*2/3-offset, h*2/3-offset);
		    		col.addView(module, lparamc);
		    	}

				if(appConfig.items.get(12)!=null || appConfig.items.get(13)!=null || appConfig.items.get(14)!=null){
					// The two-thirds column is h*2/3-w256*8/3 wide, which is 312 for h=480 and
					// w256=3.
					lparamr = new LinearLayout.LayoutParams(h*2/3-w256*8/3,h);
			      	linearLayout.addView(col, lparamr);
				}
			}
			else if(i==6){
				LinearLayout col = new LinearLayout(context);
				col.setOrientation(LinearLayout.VERTICAL);

				if (appConfig.items.get(i)!=null){
					// This uses the same 20/3 offset as item 14, so the square on top matches the
					// width of the two small squares in the row below.
					offset=w256*20/3;
					SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h*2/3-offset,h*2/3-offset);
	        		lparamc = new LinearLayout.LayoutParams(h*2/3-offset, h*2/3-offset);
	        		col.addView(module, lparamc);
				}
				
				col_space = new View(context);
	      		lparamc = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,w256*4);
	      		col.addView(col_space, lparamc);

				// two small squares side by side below the large one
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
	      		
				i++;
				// If both 7 and 8 are null, i stays at 7 here; the next loop turn lands on 8,
				// which matches no branch and only steps to 9.
				if(appConfig.items.get(i)!=null || appConfig.items.get(i+1)!=null){
					offset=w256*16/3;
					if (appConfig.items.get(i)!=null){
						SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h/3-offset,h/3-offset);
						lparamc = new LinearLayout.LayoutParams(h/3-offset, h/3-offset);
						row.addView(module, lparamc);
					}

					i++;
					if (appConfig.items.get(i)!=null){
						row_space = new View(context);
						lparamr = new LinearLayout.LayoutParams(w256 * 4, h / 3 - offset);
						row.addView(row_space, lparamr);

						SquareLayout module = new SquareLayout(true,context,appConfig.items.get(i),h/3-offset,h/3-offset);
						lparamc = new LinearLayout.LayoutParams(h/3-offset, h/3-offset);
						row.addView(module, lparamc);
					}

					lparamr = new LinearLayout.LayoutParams(h*2/3-w256*20/3,h/3-w256*3);
					col.addView(row, lparamr);
				}

				// Fixed indices 6 to 8 decide whether the column is added, whatever index i
				// stopped on.
				if(appConfig.items.get(6)!=null || appConfig.items.get(7)!=null || appConfig.items.get(8)!=null){
					lparamr = new LinearLayout.LayoutParams(h*2/3-w256*8/3,h);
			      	linearLayout.addView(col, lparamr);
				}
			}
			
			
			i++;
		}
	}
}
