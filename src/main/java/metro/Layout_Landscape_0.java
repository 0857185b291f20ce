/*
 * Fills the scrolling strip with up to 31 tiles taken from appConfig.items at indexes 0 to 30,
 * grouping consecutive indexes into full-height columns of fixed shapes. A single loop walks the
 * shared counter i, and each branch consumes as many indexes as its column holds, so the branch
 * reached next depends on how far the previous one advanced. Null entries are empty slots: their
 * tile and the spacer before it are left out, and a column is added only when at least one of its
 * slots is filled.
 */
package metro;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public class Layout_Landscape_0 extends Layout_Landscape{
		
	/**
	 * Tracing i from 0, the loop reaches the first-column branch at 0, the pair branch at 1, 3, 5,
	 * 7, 9, the large block at 11, pairs again at 16, 18, 20, the narrow columns at 22 and 24, the
	 * four-square column at 26, and the last column at 30. Every get from 0 to 30 is called, so
	 * items must answer all those indexes.
	 */
	public Layout_Landscape_0(Context thecontext, int height) {
		super(thecontext,height);
		
        do
        {                         
        	if(i == 0 || i == 30){
        		// first and last columns: a full-height narrow tile followed by a spacer
        		if(appConfig.items.get(i) != null){
        			// With height 1024 and gap unit 4 the tile is 248 wide and 992 tall, which is
        			// the height minus the 16-pixel margins above and below.
        			SquareLayout col = new SquareLayout(true, thecontext, appConfig.items.get(i), (height/4-w256*2), (height - w256*8));
        			lparamc = new LinearLayout.LayoutParams((height/4-w256*2), (height - w256*8));
        			linearLayout.addView(col, lparamc);
        			
        			row_space = new View(thecontext);
        			lparamr = new LinearLayout.LayoutParams(w256*4, height);
        			linearLayout.addView(row_space, lparamr);
        		}
        	}else if(i == 11){
        		// Indexes 11 to 15 form one column: a big square on top (offset 6 units) and a
        		// two-by-two grid of small squares under it (offset 5 units).
        		offset=w256*6;          	
        		LinearLayout row = new LinearLayout(thecontext);
        		row.setOrientation(LinearLayout.VERTICAL);
            	
        		//biggest
        		if(appConfig.items.get(i) != null){
	        		SquareLayout col = new SquareLayout(true, thecontext, appConfig.items.get(i), (height/2-offset), (height/2-offset));
	            	lparamc = new LinearLayout.LayoutParams((height/2-offset), (height/2-offset));
	            	row.addView(col, lparamc);
        		}
            	
            	// This spacer is added even when slot 11 is empty, unlike the spacers between the
            	// small tiles.
            	i++;
            	offset=w256*5;        	
            	col_space = new View(thecontext);
                lparamc = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, w256*4);
                row.addView(col_space, lparamc);
        		
            	LinearLayout col = new LinearLayout(thecontext);
            	col.setOrientation(LinearLayout.VERTICAL);
            	
            	//smallest
            	LinearLayout row1 = new LinearLayout(thecontext);
            	row1.setOrientation(LinearLayout.HORIZONTAL);
            	if(appConfig.items.get(i) != null){
            		// Small squares are height/4 minus 5 units; two of them plus the 4-unit gap
            		// equal the big square's side, e.g. 236+16+236 = 488 at height 1024.
            		SquareLayout smallest = new SquareLayout(true, thecontext, appConfig.items.get(i), (height/4-offset), (height/4-offset));
                	lparamc = new LinearLayout.LayoutParams((height/4-offset), (height/4-offset));
                	row1.addView(smallest, lparamc);
            	}
		    	
		    	
            	i++;
            	if(appConfig.items.get(i) != null){
            		col_space = new View(thecontext);
            		lparamc = new LinearLayout.LayoutParams(w256*4, LayoutParams.MATCH_PARENT);
            		row1.addView(col_space, lparamc);  
            		
            		SquareLayout smallest = new SquareLayout(true, thecontext, appConfig.items.get(i), (height/4-offset), (height/4-offset));
                	lparamc = new LinearLayout.LayoutParams((height/4-offset), (height/4-offset));
                	row1.addView(smallest, lparamc);
            	}
            	
            	// Each grid row is height/4 minus one unit tall, so it leaves 4 units under its
            	// small tiles, which serves as the vertical gap between rows.
            	lparamc = new LinearLayout.LayoutParams((height/2-w256*6),(height/4-w256));
            	col.addView(row1, lparamc);
            		
            	LinearLayout row2 = new LinearLayout(thecontext);
            	row2.setOrientation(LinearLayout.HORIZONTAL);
            	
            	i++;
            	if(appConfig.items.get(i) != null){
            		SquareLayout smallest = new SquareLayout(true, thecontext, appConfig.items.get(i), (height/4-offset), (height/4-offset));
                	lparamc = new LinearLayout.LayoutParams((height/4-offset), (height/4-offset));
                	row2.addView(smallest, lparamc);
            	}        
            	
		    	i++;
		    	if(appConfig.items.get(i) != null){
		    		col_space = new View(thecontext);
		    		lparamc = new LinearLayout.LayoutParams(w256*4, LayoutParams.MATCH_PARENT);
		    		row2.addView(col_space, lparamc);
		    		
		    		SquareLayout smallest = new SquareLayout(true, thecontext, appConfig.items.get(i), (height/4-offset), (height/4-offset));
                	lparamc = new LinearLayout.LayoutParams((height/4-offset), (height/4-offset));
                	row2.addView(smallest, lparamc);
		    	}
		    	
		    	lparamc = new LinearLayout.LayoutParams((height/2-w256*6), (height/4-w256));
		    	col.addView(row2, lparamc);
            	
		    	lparamr = new LinearLayout.LayoutParams((height/2-w256*3), (height/2-w256*2));
		    	row.addView(col,lparamr);
            	
            	// Slots 11 to 15 are checked by literal index, matching the five indexes this
            	// block consumes.
            	if(appConfig.items.get(11) != null || appConfig.items.get(12) != null || appConfig.items.get(13) != null || appConfig.items.get(14) != null || appConfig.items.get(15) != null){
            		// The column is 4 units wider than the big square, and that margin acts as the
            		// gap before the next column.
            		lparamr = new LinearLayout.LayoutParams((height/2 - w256*2), height);
			    	linearLayout.addView(row,lparamr);
            	}
		    	
        	}else if(i == 22 || i == 23 || i == 24 || i ==25){
        		// Two tall narrow tiles, a quarter of the height wide and half tall, stacked with
        		// a 4-unit gap; a lone first tile keeps its half height.
        		LinearLayout row = new LinearLayout(thecontext);  
            	
                row.setOrientation(LinearLayout.VERTICAL); 
                if(appConfig.items.get(i) != null){
	                SquareLayout col = new SquareLayout(true, thecontext, appConfig.items.get(i), (height/4-w256*3), (height/2-w256*6));                           
	                lparamc = new LinearLayout.LayoutParams((height/4-w256*3), (height/2-w256*6));
	                row.addView(col, lparamc);      
                }
                
                i++;
                if(appConfig.items.get(i) != null){
	                col_space = new View(thecontext);
	                lparamc = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, w256*4);
	                row.addView(col_space, lparamc); 
	                
	                SquareLayout col = new SquareLayout(true, thecontext, appConfig.items.get(i), (height/4-w256*3), (height/2-w256*6));  
	                lparamc = new LinearLayout.LayoutParams((height/4-w256*3), (height/2-w256*6));
	                row.addView(col, lparamc);                              
                }
            	
                if(appConfig.items.get(i-1) != null || appConfig.items.get(i) != null){
                	// Width is the tile width plus 4 units, giving the gap to the next column.
                	lparamr = new LinearLayout.LayoutParams((height/4+w256), height);
                    linearLayout.addView(row,lparamr);   	
                }

        	}else if(i == 26){
        		// Indexes 26 to 29 stack four small squares: 4 × (height/4 − 5 units) plus three
        		// 4-unit gaps equals height − 8 units, e.g. 4×236+48 = 992 at height 1024.
        		offset=w256*5;        	
        		LinearLayout row = new LinearLayout(thecontext);  
                row.setOrientation(LinearLayout.VERTICAL);   
                if(appConfig.items.get(i) != null){
	                SquareLayout col = new SquareLayout(true, thecontext, appConfig.items.get(i), (height/4-offset), (height/4-offset));                           
	                lparamc = new LinearLayout.LayoutParams((height/4-offset), (height/4-offset));
	                row.addView(col, lparamc);
                }
                
                i++;
                if(appConfig.items.get(i) != null){
                	col_space = new View(thecontext);
                    lparamc = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, w256*4);
                    row.addView(col_space, lparamc);
	                
	                SquareLayout col = new SquareLayout(true, thecontext, appConfig.items.get(i), (height/4-offset), (height/4-offset));                           
	                lparamc = new LinearLayout.LayoutParams((height/4-offset), (height/4-offset));
	                row.addView(col, lparamc);
                }
                
                i++;
                if(appConfig.items.get(i) != null){
                	col_space = new View(thecontext);
                    lparamc = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, w256*4);
                    row.addView(col_space, lparamc);
	                
	                SquareLayout col = new SquareLayout(true, thecontext, appConfig.items.get(i), (height/4-offset), (height/4-offset));                           
	                lparamc = new LinearLayout.LayoutParams((height/4-offset), (height/4-offset));
	                row.addView(col, lparamc);
                }
                
                i++;
                if(appConfig.items.get(i) != null){
                	col_space = new View(thecontext);
                    lparamc = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, w256*4);
                    row.addView(col_space, lparamc);
	                
	                SquareLayout col = new SquareLayout(true, thecontext, appConfig.items.get(i), (height/4-offset), (height/4-offset));                           
	                lparamc = new LinearLayout.LayoutParams((height/4-offset), (height/4-offset));
	                row.addView(col, lparamc);
                }
                
                if(appConfig.items.get(26) != null || appConfig.items.get(27) != null || appConfig.items.get(28) != null || appConfig.items.get(29) != null){
                    // The column is 4 units wider than its squares, which again forms the gap to
                    // the next column.
                    lparamr = new LinearLayout.LayoutParams((height/4-w256), height);
                    linearLayout.addView(row,lparamr); 
                }
                

        	}else{
        		// Pair column: two half-height squares with a 4-unit gap, consuming i and i+1;
        		// e.g. at height 1024 two 488 squares plus 16 fill 992.
        		offset=w256*6;
                LinearLayout col = new LinearLayout(thecontext);
        		col.setOrientation(LinearLayout.VERTICAL);
        		if(appConfig.items.get(i) != null){
        			//biggest
	        		SquareLayout module = new SquareLayout(true, thecontext, appConfig.items.get(i), (height/2-offset), (height/2-offset));
		        	lparamr = new LinearLayout.LayoutParams((height/2-offset), (height/2-offset));
		        	
		    				        	
		        	// When the second slot is empty, the first tile stretches to the full inner
		        	// height instead of leaving a hole.
		        	if(appConfig.items.get(i+1) == null){
		        		
		        		module = new SquareLayout(true, thecontext, appConfig.items.get(i), (height/2-offset), (height - w256*8));
			        	lparamr = new LinearLayout.LayoutParams((height/2-offset), (height - w256*8));
		        	}   
		        	
		        	col.addView(module, lparamr);
        		}
        		
		        			        	
		        i++;
		        if(appConfig.items.get(i) != null){
		        
			        col_space = new View(thecontext);
	                lparamc = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, w256*4);
	                col.addView(col_space, lparamc);
			        	
		        	SquareLayout module = new SquareLayout(true, thecontext, appConfig.items.get(i), (height/2-offset), (height/2-offset));									        			     
		        	lparamr = new LinearLayout.LayoutParams((height/2-offset), (height/2-offset));
		        	
		        	
		        	col.addView(module, lparamr);      
		        }	        	   	
		        
		        // The column is added when either slot is filled, with width 4 units over the tile
		        // side to form the gap.
		        if(appConfig.items.get(i-1)!= null | appConfig.items.get(i)!= null){
		        	lparamc = new LinearLayout.LayoutParams((height/2 - w256*2), height);
				    linearLayout.addView(col,lparamc);
		        }
        	}
        	
        	// Combined with the increments inside the branches, this step moves i to the first
        	// index of the next column.
        	i++;        		        	
        }while(i <= 30);
        
	}
}
