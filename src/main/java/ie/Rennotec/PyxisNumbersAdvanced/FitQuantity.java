/*
 * Works out how many copies of a PDF page fit on a print sheet, whether they fit better turned 90
 * degrees, the margins that centre the grid, and how many sheets the whole document needs. Both
 * sizing methods read the art size from the first page's crop box and compare it with the sheet
 * size, converting one of them through the shared units multiplier. Size problems raise a modal
 * warning and set the shared size-error flag. getQuantityAndRotation also leaves the per-copy
 * offsets in two static arrays, so callers must read them after that call and before the next one.
 */
package ie.Rennotec.PyxisNumbersAdvanced;

import ie.Rennotec.Registration.PyxisAppName;

import java.io.IOException;

import javax.swing.JOptionPane;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class FitQuantity  implements PyxisPaths{

	    /**
	     * Column offsets here and row offsets below are replaced on every getQuantityAndRotation
	     * call; being static, all instances see only the latest result.
	     */
	    static float []  spacingHorizontal;
	    static float []   spacingVertical;
	    /**
	     * Result slots in order: copies per sheet, rotation in degrees, side margin, top and
	     * bottom margin, sheets needed. The same array is filled and returned on every call, so a
	     * result returned earlier changes when the method runs again.
	     */
	    float[] quantityAndRotationSideMarginTopMargin = {0f, 0f, 0f, 0f, 0f};
	    
	    /**
	     * Returns the array held in the field above. A zero in slot 0 means the sheet is too small
	     * or the art does not fit, but the other slots are still filled.
	     */
	    protected float[] getQuantityAndRotation(PDDocument file, float printPageWidth, float printPageHeight) throws IOException{
	    	 PDDocumentCatalog cat = file.getDocumentCatalog();
	    	 
	    	 p("print sheet width " + printPageWidth);
	    	 p("print sheet height " + printPageHeight);
		    	    	    
	    	 p("multiplier  " + SharedData.getUnitsMultiplier());
	    	  int minWidthValue=30;
	    	  int minHeightValue=30;
	    	 // The sheet is scaled by the shared multiplier before every comparison with the art
	    	 // size below, and is later rounded to whole units.
	    	 printPageWidth = (float)(printPageWidth *  SharedData.getUnitsMultiplier());
	    	 printPageHeight = (float)(printPageHeight *  SharedData.getUnitsMultiplier());
	    	 
	    	 							int numberPerPage = 0;
	    	 							int rotate = 0;
	    	 
		  // The minimum test applies to the scaled values: 30 normally, or 2 when the unit name
		  // contains INCH.
		  if(SharedData.getUnits().contains("INCH")){
			  minWidthValue=2;
			  minHeightValue=2;//lower minimum when working in inches
		  }
		  int pagesNeeded=0;
	    	 printPageWidth =  Math.round(printPageWidth );
	    	 printPageHeight =   Math.round(printPageHeight );
	    	 p("print sheet width " + printPageWidth);
	    	 p("print sheet height " + printPageHeight);
	    	 
	    	 int pageCount = 0;
	         // Only the first page's crop box is measured, so every page is laid out at that size.
	         PDPage page = (PDPage)cat.getAllPages().get( 0 ); 
	         PDRectangle       pdr = new PDRectangle();
	         pdr = page.findCropBox();
	        
	        if(pdr.getHeight() >  0.0f){
	        p("pdr is " + pdr.toString());
	        p("pdr width is " + pdr.getWidth());
	        p("pdr height is " + pdr.getHeight());
	        }else{
	        	p("no size");
	        } 
	      
	         pageCount = file.getNumberOfPages();  
	         p( "page count is " + pageCount);
	         float fileWidth =     0 ;
	         float fileHeight = 0 ;
	        
	         // Single-page creep widens each cell but not its height; both sizes are rounded
	         // before the cell counts are divided out.
	         fileWidth =    Math.round( pdr.getWidth() +  SharedData.getSinglePageCreep());
	         fileHeight =  Math.round(  pdr.getHeight()) ;
	        
	         p("file Width " + fileWidth);
	         p("file Height " + fileHeight);
	         
	         boolean check = true;//set to false if the art doesn't fit the sheet.

	         boolean mustRotate=false;
	          // The checks run in order: sheet below minimum, then art too wide both ways, then
	          // art too tall both ways; only the first case that applies is reported.
	          if( 
	        			  (
	        			  (printPageWidth <   minWidthValue) ||
	        		       (printPageHeight  <  minHeightValue) )		      
	        		  ){
	          showWarningMessage("Please enter or choose a valid sheet size ((E63) Print Sheet is too small).", "Sheet Size Error FQ1");
	        		check = false;
	        		SharedData.setFitQuantitySizeError(true);	
	        }else if(fileWidth > printPageWidth){
	        	//art only fits across the sheet when rotated
	        	mustRotate = true;
	        	if(fileWidth > printPageHeight){
		        	showWarningMessage("Please enter or choose a valid sheet size (Art Width Error).", "Sheet Size Error FQ2");
		        		check = false;
		        		SharedData.setFitQuantitySizeError(true);	
		        		
	        	}
	            }else if((fileHeight > printPageWidth) && (fileHeight > printPageHeight))
	        {
	        	showWarningMessage("Please enter or choose a valid sheet size (Art Height Error).", "Sheet Size Error FQ3");
        		check = false;
        		SharedData.setFitQuantitySizeError(true);	        	
	        }
	         
	                	                     
	        // Each length is the number of whole copies that fit. Portrait divides each sheet side
	        // by the matching art side, and landscape divides the opposite side, as if the sheet
	        // were turned 90 degrees.
	        float[] acrossX =  new float[(int)(printPageWidth/fileWidth)];
	        float[] downY =   new float[(int)(printPageHeight/fileHeight)];
	        float[] acrossX1 =  new float[(int)(printPageHeight/fileWidth)];
	        float[] downY1 =   new float[(int)(printPageWidth/fileHeight)];
	              
	            SharedData.setProgressInformation("Caluclating art locations . . . ");         
	              
                      float totalWidthNeeded = (fileWidth * acrossX.length);
	                  p("fileWidth " + fileWidth);
	                  p("acrossX.length " + acrossX.length);
	                  p("totalWidthNeeded " + totalWidthNeeded);
	                 float totalHeightNeeded = (fileHeight * downY.length);
	                      // The unused width and height are split equally so the grid sits
	                      // centred.
	                      float sideMargin = (((printPageWidth - totalWidthNeeded))/2);
	                      float topBotMargin = (((printPageHeight - totalHeightNeeded))/2);
	           
	            
	                      // Offsets start at zero and step by one cell; the margins are not
	                      // included.
	                      for(int x=0; x < acrossX.length;x++){
	                          acrossX[x] = (x * fileWidth);
	                          }
	                     
	                      for(int  y = 0; y < downY.length;y++){
	                          downY[y] =  (y * fileHeight);
	                      }
                    
                    int willFitPortrait = acrossX.length * downY.length;
                    int willFitLandscape = acrossX1.length * downY1.length;
	              
	              // Example: sheet 600 by 400, art 190 by 290. Portrait fits 3 across and 1 down,
	              // giving 3 copies; landscape fits 2 across the 400 side and 2 down the 600 side,
	              // giving 4. Rotation 90 is chosen, with margins (400-380)/2 = 10 and (600-580)/2
	              // = 10. A forced rotation takes landscape even when it holds fewer copies.
	              if((willFitLandscape > willFitPortrait) || mustRotate){
	            	  p("Will fit landscape works . . . "+ willFitLandscape);
	            	  numberPerPage =    willFitLandscape;
	            	  SharedData.setProgressInformation("Landscape orientation has been selected . . . ");
	            	  p("number per page 1 is "+  numberPerPage);
	            	  
	            	  rotate = 90;
	            	  
	            	    totalWidthNeeded = (fileWidth * acrossX1.length);
	            	   
	                   totalHeightNeeded = (fileHeight * downY1.length);
	                     sideMargin = (((printPageHeight - totalWidthNeeded))/2);
	                      topBotMargin = (((printPageWidth - totalHeightNeeded))/2);
	                      
	                      for(int y=0; y < downY1.length;y++){
	                    	  downY1[y] = (y * fileHeight);
	                          }
	                     
	                      for(int x = 0; x < acrossX1.length;x++){
	                    	  acrossX1[x] = (x * fileWidth);                        
	                      }
	            	  
	                      //use the landscape positions from here on.
	                     acrossX =  acrossX1;
	                     downY =  downY1;
	              }else{
	            	  numberPerPage =     willFitPortrait;
	            	  rotate = 0;
	            	  SharedData.setProgressInformation("Portrait orientation has been selected . . . ");
	              }
	              p("portrait " + willFitPortrait + " Landscape " + willFitLandscape);
	              p("number per page 2 is "+  numberPerPage);
	              
	              // Art that fits neither way is a size error too. The count becomes one so the
	              // division below cannot fail; a zero still goes back to the caller.
	              if(numberPerPage==0){
	            	  numberPerPage=1;
	            	  if(check) showWarningMessage("Please enter or choose a valid sheet size (Art Size Error).", "Sheet Size Error FQ4");
	            	  check = false;
	            	  SharedData.setFitQuantitySizeError(true);
	              }
	              // Rounds up: 10 pages at 4 per sheet gives 10/4 = 2, plus 1 for the remainder,
	              // so 3 sheets.
	              pagesNeeded = (pageCount / numberPerPage);
	              if((pageCount %numberPerPage) > 0){
	            	  pagesNeeded = pagesNeeded+1;
	              }
	              p("Total Pages needed " + pagesNeeded);
	              // Set after the orientation choice, so they hold the landscape offsets when the
	              // art is rotated.
	              spacingHorizontal = acrossX;
	              spacingVertical = downY;
	            
	        // Any earlier size error reports zero copies per sheet, while the margins and sheet
	        // count stay as computed.
	        if(!check)numberPerPage=0;
	                    	   
	        p("number per page 3 is "+  numberPerPage);
	        p("side Margin " + sideMargin);
	        p("topBot Margin " + topBotMargin);
	        quantityAndRotationSideMarginTopMargin[0] = numberPerPage;
	        quantityAndRotationSideMarginTopMargin[1] = rotate;
	        quantityAndRotationSideMarginTopMargin[2] = sideMargin;
	        quantityAndRotationSideMarginTopMargin[3] = topBotMargin;
	        quantityAndRotationSideMarginTopMargin[4] = pagesNeeded;
	        
	        p("---------------------------------------");
	    	return quantityAndRotationSideMarginTopMargin;
	                                
	    }

	      /**
	       * Returns only the copies-per-sheet count, by the same portrait and landscape rule,
	       * without margins, offsets or the result array. Here the art is divided by the
	       * multiplier and compared with the sheet as given, and the minimum is 50. Warnings do
	       * not stop the count, so art that does not fit still returns a number, possibly zero.
	       */
	      protected int getHowManyWillFitOnAPrintSheet(PDDocument file, float printPageWidth, float printPageHeight) throws IOException{
	    	 PDDocumentCatalog cat = file.getDocumentCatalog();	    	 
	         PDPage page = (PDPage)cat.getAllPages().get( 0 ); 
	         PDRectangle       pdr = new PDRectangle();
	         pdr = page.findCropBox();
	          float fileWidth = (float)(pdr.getWidth() / SharedData.getUnitsMultiplier());
		         float fileHeight = (float)(pdr.getHeight() / SharedData.getUnitsMultiplier());
		         p("file Width " + fileWidth);
		         p("file Height " + fileHeight);		         
		         boolean mustRotate=false;
	         if(!(printPageWidth<50) && !(printPageHeight<50)){
	         if(fileWidth > printPageWidth){
	        	 mustRotate = true;
	        	 if(fileWidth > printPageHeight){
	        		 showWarningMessage("Please enter or choose a valid sheet size (Art Width Error).", "Sheet Size Error 2");
	        		 SharedData.setFitQuantitySizeError(true);
	        	 }
	         }else if((fileHeight > printPageWidth) && (fileHeight > printPageHeight)){
	        	 showWarningMessage("Please enter or choose a valid sheet size (Art Height Error).", "Sheet Size Error 3");
	        	 SharedData.setFitQuantitySizeError(true);
	         } 
	         }else{
	        	 //print sheet is too small
	        	 showWarningMessage("Please enter or choose a valid sheet size ((E222)).", "Sheet Size Error 1");
	        	 SharedData.setFitQuantitySizeError(true);          
	         }
 
	        int[] acrossX =  new int[(int)(printPageWidth/fileWidth)];
	        int[] downY =   new int[(int)(printPageHeight/fileHeight)];
	        int[] acrossX1 =  new int[(int)(printPageHeight/fileWidth)];
	        int[] downY1 =   new int[(int)(printPageWidth/fileHeight)];
	                  
	            for( int x=0; x < acrossX.length;x++){
	                  acrossX[x] = (int)(x * fileWidth);                         
	                  }                          
	                  for( int  y = 0; y < downY.length;y++){
	            		  		downY[y] =  (int)(y * fileHeight);                            
	                  }
	    
                    // The count is whole copies across times whole copies down, as in
                    // getQuantityAndRotation.
                    int willFitPortrait = acrossX.length * downY.length;
                    int willFitLandscape = acrossX1.length * downY1.length;
                    int numberPerPage =     0;                  
	              
	              if((willFitLandscape > willFitPortrait) || mustRotate){
	            	  numberPerPage =    willFitLandscape;}
	              else{
	            	  numberPerPage =     willFitPortrait;
	               }
	   	    	return numberPerPage;
	                                
	    }



	/**
	 * Shows an information dialog over the application's main window. Like the other dialogs here,
	 * it is modal and returns only when the user closes it.
	 */
	public void showMessage(String message, String title){
		JOptionPane.showMessageDialog(PyxisAppName.getAppMainWindow(),
				message, 
				title, JOptionPane.INFORMATION_MESSAGE);		
	}

	/**
	 * Shows the same dialog with an empty title.
	 */
	public void showMessage(String message){
		String title="";
		JOptionPane.showMessageDialog(PyxisAppName.getAppMainWindow(),
				message, 
				title, JOptionPane.INFORMATION_MESSAGE);		
	}
	
	/**
	 * Every size error in both sizing methods is reported through this warning dialog.
	 */
	public void showWarningMessage(String message, String title){
		JOptionPane.showMessageDialog(PyxisAppName.getAppMainWindow(),
				message, 
				title, JOptionPane.WARNING_MESSAGE);	
	}
	
	public void showErrorMessage(String message, String title){
		JOptionPane.showMessageDialog(PyxisAppName.getAppMainWindow(),
				message, 
				title, JOptionPane.ERROR_MESSAGE);	

	}	

	/**
	 * Writes trace output to standard output, prefixed with the class name.
	 */
	protected void p(String text){
		System.out.println("Output (FitQuantity): " + text);
	}
	  
	  
}
