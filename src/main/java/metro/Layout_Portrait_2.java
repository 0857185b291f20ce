/*
 * Builds a portrait grid of square tiles by walking item indices up to 30 and appending rows to
 * linearLayout, where each index group has a fixed shape. Each branch takes a run of consecutive
 * indices by advancing i itself, and the increment at the bottom of the loop then lands on the
 * next group's first index. If i starts at 0, the groups are 0–3, 4–8, 9–12, 13–17, 18–21, 22–26
 * and 27–30. The four-index groups make one row of four small tiles, and the five-index groups
 * pair one large tile with four small tiles in three different arrangements. The fields i, offset,
 * w256, the layout params and the spacer views are shared with Layout_Portrait and reused across
 * branches, so each branch sets offset again before it sizes tiles.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Portrait_2 extends Layout_Portrait{
	public Layout_Portrait_2(Context context, int width) {
		super(context,width);
		// An index that matches no branch is only skipped by the bottom increment, so views come
		// only from the group starts tested below.
		while( i<=30 ) { 
			if(i==4){
				// four small tiles in two rows, then one large tile
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				// A small tile is width/4 minus 5*w256, so two small tiles plus the 4*w256 gap
				// come to width/2 - 6*w256, the size of one large tile, and the two-by-two block
				// lines up with it. With width 1080 and w256 4, a small tile is 270-20 = 250, the
				// block is 250+16+250 = 516, and the large tile is 540-24 = 516.
				offset=w256*5;
				LinearLayout col = new LinearLayout(context);
				col.setOrientation(LinearLayout.VERTICAL);
				LinearLayout row1 = new LinearLayout(context);
				row1.setOrientation(LinearLayout.HORIZONTAL);
				// A null item adds no view at all, so later tiles in the row shift left instead of
				// leaving a hole.
				if(appConfig.items.get(i)!=null){
					SquareLayout smallest = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
					lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
					row1.addView(smallest,lparamc);
				}
 
				i++;
				// The gap is added only together with the tile after it, so when the first slot is
				// null this tile still gets a leading gap.
				if(appConfig.items.get(i)!=null){
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams( w256*4 , LinearLayout.LayoutParams.MATCH_PARENT);
					row1.addView(col_space, lparamc);
					SquareLayout smallest = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
					lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
					row1.addView(smallest,lparamc);
				}
				// Each inner row is width/2 - 6*w256 wide and width/4 - w256 tall, so two stacked
				// rows come to width/2 - 2*w256, the height of the outer row.
				lparamc = new LinearLayout.LayoutParams(width/2-w256*6, width/4-w256);
				col.addView(row1,lparamc);
				LinearLayout row2 = new LinearLayout(context);
				row2.setOrientation(LinearLayout.HORIZONTAL);
			
				i++;
				if(appConfig.items.get(i)!=null){
					SquareLayout smallest = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
					lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
					row2.addView(smallest,lparamc);
				}
				i++;
				if(appConfig.items.get(i)!=null){
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams( w256*4 , LinearLayout.LayoutParams.MATCH_PARENT);
					row2.addView(col_space, lparamc);
					SquareLayout smallest = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
					lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
					row2.addView(smallest,lparamc);
				}
				lparamc = new LinearLayout.LayoutParams(width/2-w256*6, width/4-w256);
				col.addView(row2,lparamc);
				lparamr = new LinearLayout.LayoutParams(width/2-w256*6, width/2-w256*6);
				lparamc.weight=1; 
				row.addView(col, lparamr);

				i++;
				if(appConfig.items.get(i)!=null){
					// The large tile uses a 6*w256 offset so that its side equals the width of two
					// small tiles plus a gap; offset keeps this value until a later branch sets it
					// again.
					offset=w256*6;
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams( w256*4 , LinearLayout.LayoutParams.MATCH_PARENT);
					row.addView(col_space, lparamc);
					SquareLayout col1 = new SquareLayout(false,context,appConfig.items.get(i),width/2-offset,width/2-offset );
					lparamc = new LinearLayout.LayoutParams(width/2-offset,  width/2-offset);
					row.addView(col1,lparamc);
				}
				// The row is attached only if at least one of items 4–8 exists, so a group with
				// every item null adds neither a row nor any spacing.
				if(appConfig.items.get(4)!=null || appConfig.items.get(5)!=null || appConfig.items.get(6)!=null || appConfig.items.get(7)!=null || appConfig.items.get(8)!=null){
					lparamr = new LinearLayout.LayoutParams(width, width/2-w256*2);
					linearLayout.addView(row, lparamr);
				}
			}
			else if(i==22){
				// one large tile, then four small tiles in two rows
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				if(appConfig.items.get(i)!=null){
					// Here the large tile comes first, and offset becomes 6*w256 only if that tile
					// exists; it is set to 5*w256 right after for the small tiles.
					offset=w256*6;
					SquareLayout col = new SquareLayout(false,context,appConfig.items.get(i),width/2-offset,width/2-offset );
					lparamc = new LinearLayout.LayoutParams(width/2-offset,  width/2-offset);
					row.addView(col,lparamc);
				}
				i++;
				offset=w256*5;
				// This gap is added even when the large tile is null, unlike the gaps inside the
				// small rows, which depend on the tile that follows them.
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams( w256*4 , LinearLayout.LayoutParams.MATCH_PARENT);
				row.addView(col_space, lparamc);
				LinearLayout col = new LinearLayout(context);
				col.setOrientation(LinearLayout.VERTICAL);
				LinearLayout row1 = new LinearLayout(context);
				row1.setOrientation(LinearLayout.HORIZONTAL);
				if(appConfig.items.get(i)!=null){
					SquareLayout smallest = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
					lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
					row1.addView(smallest,lparamc);
				}
				i++;
				if(appConfig.items.get(i)!=null){
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams( w256*4 , LinearLayout.LayoutParams.MATCH_PARENT);
					row1.addView(col_space, lparamc);
					SquareLayout smallest = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
					lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
					row1.addView(smallest,lparamc);
				}
				lparamc = new LinearLayout.LayoutParams(width/2-w256*6, width/4-w256);
				col.addView(row1,lparamc);
				LinearLayout row2 = new LinearLayout(context);
				row2.setOrientation(LinearLayout.HORIZONTAL);
				i++;
				if(appConfig.items.get(i)!=null){
					SquareLayout smallest = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
					lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
					row2.addView(smallest,lparamc);
				}
				i++;
				if(appConfig.items.get(i)!=null){
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams( w256*4 , LinearLayout.LayoutParams.MATCH_PARENT);
					row2.addView(col_space, lparamc);
					SquareLayout smallest = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
					lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
					row2.addView(smallest,lparamc);
				}
				lparamc = new LinearLayout.LayoutParams(width/2-w256*6, width/4-w256);
				col.addView(row2,lparamc);
				// The block's column gets width/2 - 3*w256 by width/2 - 2*w256, so its height
				// matches the outer row height used below.
				lparamr = new LinearLayout.LayoutParams(width/2-w256*3, width/2-w256*2);
				lparamc.weight=1;
				row.addView(col, lparamr);
				// As in the other five-index groups, the row appears only if any of items 22–26 is
				// present.
				if(appConfig.items.get(22)!=null || appConfig.items.get(23)!=null || appConfig.items.get(24)!=null || appConfig.items.get(25)!=null || appConfig.items.get(26)!=null){
					lparamr = new LinearLayout.LayoutParams(width, width/2-w256*2);
					linearLayout.addView(row, lparamr);
				}
			}
			else if(i==13){
				// two stacked small tiles, a large tile, two stacked small tiles
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				// In this shape the small tiles stack vertically in two side columns around the
				// large tile.
				offset=w256*5;
				LinearLayout col = new LinearLayout(context);
				col.setOrientation(LinearLayout.VERTICAL);
				if(appConfig.items.get(i)!=null){
					SquareLayout smallest = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
					lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
					col.addView(smallest,lparamc);
				}
				// The spacer between the two stacked tiles is added even if the first tile is
				// null. Two tiles plus the spacer give 2*(width/4 - 5*w256) + 4*w256 = width/2 -
				// 6*w256, the height of the large tile.
				row_space = new View(context);
				lparamr = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT , w256*4);
				col.addView(row_space, lparamr);
				i++;
				if(appConfig.items.get(i)!=null){
					SquareLayout smallest = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
					lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
					col.addView(smallest,lparamc);
				}
				// The column is one small tile wide and width/2 - 5*w256 tall, which is enough for
				// both tiles and the spacer.
				lparamr = new LinearLayout.LayoutParams(width/4-offset, width/2-offset);
				row.addView(col, lparamr);
				i++;
				if(appConfig.items.get(i)!=null){
					offset=w256*6;
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams( w256*4 , LinearLayout.LayoutParams.MATCH_PARENT);
					row.addView(col_space, lparamc);
					SquareLayout col1 = new SquareLayout(false,context,appConfig.items.get(i),width/2-offset,width/2-offset );
					lparamr = new LinearLayout.LayoutParams(width/2-offset,  width/2-offset);
					row.addView(col1,lparamr);
				}
				i++;
				// offset has to go back to 5*w256 here, because the large-tile step may have
				// raised it to 6*w256, which would make the right column's tiles narrower than the
				// left column's.
				offset=w256*5;
				col_space = new View(context);
				lparamc = new LinearLayout.LayoutParams( w256*4 , LinearLayout.LayoutParams.MATCH_PARENT);
				row.addView(col_space, lparamc);
				LinearLayout col1 = new LinearLayout(context);
				col1.setOrientation(LinearLayout.VERTICAL);
				if(appConfig.items.get(i)!=null){
					SquareLayout smallest = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
					lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
					col1.addView(smallest,lparamc);
				}
				row_space = new View(context);
				lparamr = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT , w256*4);
				col1.addView(row_space, lparamr);
				i++;
				if(appConfig.items.get(i)!=null){
					SquareLayout smallest = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
					lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
					col1.addView(smallest,lparamc);
				}
				lparamr = new LinearLayout.LayoutParams(width/4-offset, width/2-offset);
				row.addView(col1, lparamr);
				// The whole row is dropped when items 13–17 are all null.
				if(appConfig.items.get(13)!=null || appConfig.items.get(14)!=null || appConfig.items.get(15)!=null || appConfig.items.get(16)!=null || appConfig.items.get(17)!=null){
					lparamr = new LinearLayout.LayoutParams(width, width/2-w256*2);
					linearLayout.addView(row, lparamr);
				}
			}
			else if(i==0 || i==9 || i==18 || i==27){
				// four small tiles in one row
				offset=w256*5;
				LinearLayout row = new LinearLayout(context);
				row.setOrientation(LinearLayout.HORIZONTAL);
				if(appConfig.items.get(i)!=null){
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
				i++;
				if(appConfig.items.get(i)!=null){
					col_space = new View(context);
					lparamc = new LinearLayout.LayoutParams( w256*4 , LinearLayout.LayoutParams.MATCH_PARENT);
					row.addView(col_space, lparamc);
					SquareLayout col = new SquareLayout(false,context,appConfig.items.get(i),width/4-offset,width/4-offset );
					lparamc = new LinearLayout.LayoutParams(width/4-offset,  width/4-offset);
					row.addView(col,lparamc);
				}
				// After three increments i points at the fourth slot, so i-3 to i are the four
				// items just placed; the row is skipped if all four are null.
				if(appConfig.items.get(i-3)!=null || appConfig.items.get(i-2)!=null || appConfig.items.get(i-1)!=null || appConfig.items.get(i)!=null){
					lparamr = new LinearLayout.LayoutParams(width, width/4-w256);
					linearLayout.addView(row, lparamr);
				}
			}
			// This moves i past the last index the branch consumed and onto the next group's first
			// index.
			i++;
		}
			
	}
}
