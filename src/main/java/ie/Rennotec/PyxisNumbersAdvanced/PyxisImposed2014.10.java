package ie.Rennotec.PyxisNumbersAdvanced;

import ie.Rennotec.AutoSheetSize.SheetLength;
import ie.Rennotec.Registration.User;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObjectForm;
import org.apache.pdfbox.util.LayerUtility;

public class PyxisImposed2014 extends InputStream implements PyxisPaths {
	static User pyxisAppUser;	
	Thread copyFileThread;
	
	
	static float printSheetWidth;
	static float printSheetHeight;
	
	static String newLine = String.format("%n");
	String errorMessage = "PLEASE FIX THE FOLLOWING ERRORS: ";

	
	private static JSpinner quantityRequiredSpin;
	private static JSpinner n1FromLeftSpin;
	private static JSpinner n1FromBottomSpin;
	private static JCheckBox chckbxAddSecondLocation;
	private static JSpinner n2FromLeftSpin;
	private static JSpinner n2FromBottomSpin;
	
	private JCheckBox chckbxOpenWhenImposed;
	private static JCheckBox chckbxReverseNumbers;
	
	static String homePath  = System.getProperty("user.home");
	static String pyxisPath = "PDFTempFiles/PyxisImposedWorkingDirectroy";
	static String fileSeparator = System.getProperty("file.separator");
	static int currentImageIndex;
	private int numberPerPage;
	
	Thread createNumberFileThread;
	private static JProgressBar activityProgressBar;
	private static JRadioButton rdbtnNumber;
	private static JTextField selectedPagesTxt;
	private static JCheckBox chckAddStandardBack;
	private static JCheckBox chckbxRoll;
	protected static JLabel lblProgreessInformation;


	
	
	
	/*************************************************************************
	 * insertStandardBack 
	 * Takes a page from the source file and then creates the required
	 * PDFPages in a new temp PDF file ready to be imported into the Numbered PDF
	 * 
	 * @param source
	 * @param blankPdf
	 * @param quantityAndRotation
	 * @throws IOException
	 */
	private void insertStandardBack(String source, String blankPdf,float[] quantityAndRotation) throws IOException{
		
		int pageToUse = 1;//the default
		
		if(rdbtnNumber.isSelected()){// each set of back pages will come from unique parts of the file
			Pages pgs = new Pages();
			
			String txt = selectedPagesTxt.getText();
			if(txt.trim().length() != 0){// it appears we have a user number
				int[] selectedPages = pgs.getPagesArray(selectedPagesTxt.getText());
				if(selectedPages.length > 1){// we have at least two page entries, so long as they are valid we accept them
					// The second entry of the selection is the back page. It is 1-based in the
					// text, so "3,7" gives pageToUse 6.
					pageToUse = selectedPages[1]-1;//notice backpg is zero indexed
				}else{//the user is probably using simple mode
					// With one entry the back defaults to index 1, the second page of the source.
					pageToUse = 1;
				}
			}

			
			PDDocument countDoc = null; 
			// This document is opened only to count pages and is closed straight away; the
			// imposition opens its own copy below.
			countDoc = PDDocument.load(source); 
			int totalPages = countDoc.getNumberOfPages();
			countDoc.close();  
			// Returns silently without writing Doc_Standard_Back.pdf when the chosen page lies
			// well past the end. The test compares against pageToUse-1, so pageToUse equal to
			// totalPages still reaches the get() call below and throws there.
			if(totalPages < pageToUse-1){ 
				return;
			}
			
			
			PDDocument original = null; 
			original = PDDocument.load(source); // open closed before we save

			PDDocument doc = null;
			
			try {
				


				int layerCounter =0;//to count how many layers we added - this uniques the names of the layers
				String pp = homePath + fileSeparator + pyxisPath + fileSeparator;
				String StandardBack = pp + "Doc_Standard_Back.pdf";
				
				float leftRightMargin = quantityAndRotation[2];
				float topBottomMargin = quantityAndRotation[3];
				
				// The crop box of the back page supplies the origin offset added to every
				// placement.
				PDPage templatepage = (PDPage) original.getDocumentCatalog().getAllPages().get(pageToUse);
				PDRectangle originalCropBox = templatepage.findCropBox();
				float llx = originalCropBox.getLowerLeftX();

				String destPdf = pp + "SizedFile.pdf";

			
				
				PyxisNumbersAdvanced pna2 = new PyxisNumbersAdvanced();
				// The blank back sheet is a copy of the first page of SizedFile.pdf, so it takes
				// the size of the sheet built for the numbered run. That file must already exist
				// when this runs.
				pna2.duplicateSinglePage(destPdf, "Doc_Std_Back_blank.pdf");
				doc = PDDocument.load(pp+ "Doc_Std_Back_blank.pdf");
				
				
				
				
				
				LayerUtility lu = new LayerUtility(original);
				
				SharedData.setProgressInformation("Creating and adding PDF Pages to document . . . ");
				if(!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);


				// This runs exactly once: only one back sheet is built, and later code reuses it
				// as a single template.
				for (int pageCount = 0; pageCount < 1; pageCount++) {
					PDPage page = (PDPage) doc.getDocumentCatalog().getAllPages().get(0);
					// Wrapping the existing content in save/restore keeps its graphics state from
					// leaking into the forms placed after it.
					lu.wrapInSaveRestore(page);
					AffineTransform transform = new AffineTransform();
					

					// One copy of the back page goes into every grid cell that FitQuantity laid
					// out. Those static spacing arrays must be filled before this runs.
					for (int horizontalIndex=0; horizontalIndex < FitQuantity.spacingHorozontal.length; horizontalIndex++ ) {
						for(int verticalIndex=0; verticalIndex < FitQuantity.spacingVertical.length;verticalIndex++){
							
							lblProgreessInformation.setText(
									new StringBuilder("Adding pages: ").append(pageCount).toString());// FOR THE TEXT AREA
							
							
							
							PDXObjectForm form = lu.importPageAsForm(original, pageToUse);
							//Translate
									transform.setToTranslation(
											FitQuantity.spacingHorozontal[horizontalIndex] * SharedData.getUnitsMultiplier() 
											+ leftRightMargin * SharedData.getUnitsMultiplier()
											+ llx,
			
											FitQuantity.spacingVertical[FitQuantity.spacingVertical.length-verticalIndex-1] * SharedData.getUnitsMultiplier() 
											+ topBottomMargin  * SharedData.getUnitsMultiplier()
											+llx
											);
			
			
			
			
							// Layer names must be unique within the page, hence the running
							// counter.
							lu.appendFormAsLayer(page, form, transform,"layer "+ layerCounter);//each form goes on its own uniquely named layer
							layerCounter++;
							       
						} 
					}
				}
				
				doc.save(StandardBack);
				doc.close();
				original.close();
				
			} catch (Exception e) {
				SharedData.setActionProgress(false);// we stop the progress as it has failed
			}
			finally{
				// On success both documents were already closed above, so these calls close them a
				// second time.
				if(original != null){original.close();}
				if(doc != null){doc.close();}
			}
			
			if(original != null){original.close();}
			if(doc != null){doc.close();}
		}else{
			showErrorMessage(errorMessage, "Data Input Errors");
		}
	}
	
	
	
	/**
	 * 
	 * returns the standard back checkbox
	 * 
	 * @return
	 */
	protected JCheckBox getChckAddStandardBack(){
		return chckAddStandardBack;
	}




	/*************************************************************************
	 * createNumberedFile 
	 * this does the actual construction of the imposed numbered PDF
	 * there are various checks to make sure everything has been inputted properly
	 * 
	 * @param pdfDocsource
	 * @param destination
	 * @throws IOException
	 * @throws COSVisitorException
	 */
	protected void createNumberedFile(String pdfDocsource, String destination) throws IOException, COSVisitorException {
		PDDocument doc = null;
		PDDocument source = null;
		PDDocument backPagePdfDoc = null;// may be used to add a set of backpages to the file
		float printPageWidth = 0f;//if the user is not rolling these will store the sheet size
		float printPageHeight = 0f;
		
		// The progress bar is shown up front because the work below runs for some time and blocks
		// this thread.
		if(!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
		

		String pp = homePath + fileSeparator + pyxisPath + fileSeparator;
		String destPdf = pp + "SizedFile.pdf";
		

		lblProgreessInformation.setText("Creating numbered file.");
		String tempNumberedForward = pp + SharedData.getOriginalFileName() + "Numbered.pdf";
		String tempNumberedReversed = pp + SharedData.getOriginalFileName() + "Reversed.pdf";

		// ALWAYS CHECK THAT ALL FORM DATA IS VALID
		if(checkData() && setPrintSheetSizes() && !SharedData.isFitQuantitySizeError()){// checkData makes sure that all the fields land in SharedData correctly
																// setPrintSheetSizes() works out what width and height are needed
			SharedData.setNumDistanceFromLeft1((Double)n1FromLeftSpin.getValue());
			SharedData.setNumDistanceFromBottom1((Double)n1FromBottomSpin.getValue());
			
			SharedData.setReverseNumbers(chckbxReverseNumbers.isSelected());

			if(chckbxAddSecondLocation.isSelected()){
				SharedData.setAddSecondLocation(true);
				SharedData.setNumDistanceFromLeft2((Double)n2FromLeftSpin.getValue());
				SharedData.setNumDistanceFromBottom2((Double)n2FromBottomSpin.getValue());
			}
			else{
				SharedData.setAddSecondLocation(false);
			}
			
			SharedData.setProgressInformation("Setting the number locations now . . . .  ");
			
			// A roll has no fixed sheet length, so the sheet size is computed from the artwork and
			// the quantity. A cut sheet just uses the chosen size.
			if(chckbxRoll.isSelected() ){// here we work out the size sheet for the running sheet
										//if the user is not rolling we simply grab the width and height from the print sheet 

				float[] widthAndHeightOfPdf = (new PyxisNumbersAdvanced()).getArtWidthAndHeight(PyxisImposed2014.getPathToFile());
				SheetLength sheetLength = new SheetLength();
				double[] sheetLenghtArray = {0.0, 0.0, 0.0, 0.0};
				boolean number_Job = true;
				int qtyNumbersRequired = (Integer)quantityRequiredSpin.getValue();
				// A one-element array, so the quantity passed on is simply the number of copies
				// required.
				int[] pagesArray = new int[1];
				sheetLenghtArray = sheetLength.getSheetLengthandWidth(
						qtyNumbersRequired * pagesArray.length,
						widthAndHeightOfPdf[0],
						widthAndHeightOfPdf[1],
						(float) (printSheetWidth * SharedData.getUnitsMultiplier()),
						number_Job);
				
				// SheetLength works in multiplied units with index 0 as the length and index 1 as
				// the width. Dividing by the units multiplier converts back to the user's units.
				printPageWidth = (float) ((float) sheetLenghtArray[1]/SharedData.getUnitsMultiplier());
				printPageHeight = (float) ((float) sheetLenghtArray[0]/SharedData.getUnitsMultiplier());
				
			}else{//NO ROLLING
				printPageWidth = printSheetWidth;
				printPageHeight = printSheetHeight;
			}
			
			// Sheet height is clamped to 5075 in whatever units printPageHeight carries at this
			// point.
			if(printPageHeight > 5075.0 ){// the maximum sheet height
				printPageHeight = 5075.0f;
			}
			
			

			
			if(!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);

			SharedData.setProgressInformation("Number Locations now set . . . .  ");
			

			
			
			// COUPLE OF CHECKS FOR THE USER
			FitQuantity fQuantity = new FitQuantity();
			PDDocument originalDocToGetHowManyWillFitONly = null; //opened and closed just for this count
			originalDocToGetHowManyWillFitONly = PDDocument.load(getPathToFile());
			 
			int numPerPage =0;
			float[] numberPerPage = fQuantity.getQuantityAndRotation(originalDocToGetHowManyWillFitONly, printPageWidth, printPageHeight);
			float num = Math.round(numberPerPage[0]);
			int nmbr = (int)num;
			// Zero means not even one copy of the artwork fits on the sheet, so the method stops
			// before any file is written.
			if(nmbr < 1){// the sheet size is too small
				showWarningMessage("The chosen sheet size is too small. " + PyxisImposed2014.newLine
						+ "The artwork will not fit!\t" + PyxisImposed2014.newLine
						+ "Either crop the artwork or choose a larger" + PyxisImposed2014.newLine
						+ "output sheet size.",
						"Sheet Size Warning");
				return;
			}
			numPerPage = nmbr;
			setNumberPerPage(numPerPage);
			
			// This guard can never trigger, because any value below 1 has already returned above.
			if(numPerPage == 0){
				numPerPage = 1;// to avoid division by zero below
			}
			/////////////Here we use these numbers to check them out for the user /////////////////
			int numbersRequired = ((Integer)quantityRequiredSpin.getValue()).intValue();
			// Integer division happens before the widening to double. The remainder check then
			// rounds up, so 250 copies at 24 per sheet gives 10 + 1 = 11 sheets.
			double pagesNeeded = numbersRequired/numPerPage;
			if(numbersRequired%numPerPage > 0){//we have to round up the value 
				pagesNeeded += 1.0;
			}

			// The total is a whole number of sheets times the copies per sheet, for example 11 ×
			// 24 = 264. The last sheet is filled rather than left partly empty.
			SharedData.setTotalNumbersGenerated((int) pagesNeeded * numPerPage);
			if(originalDocToGetHowManyWillFitONly != null) originalDocToGetHowManyWillFitONly.close(); //close it immediately



			SharedData.setProgressInformation("Locatons set . . . ");
			
			SharedData.setProgressInformation("Creating the numbers file now . . . ");

			createNumberFileThread = new Thread(createNumbersFileRunnable);
			createNumberFileThread.start();
			if(!activityProgressBar.isVisible()) PyxisImposed2014.showProgress();
			try{
				// join() blocks until the numbers file exists, because the duplicate step below
				// reads its output.
				createNumberFileThread.join();
			}catch(InterruptedException ex){
				SharedData.setActionProgress(false);
				ex.printStackTrace();
			}
			if(!activityProgressBar.isVisible()) PyxisImposed2014.showProgress();
			
			
			SharedData.setThePageInView(currentImageIndex);//we do this to track which page the document is on

			if(!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
		
			
			
			int pageToUse = 0;
			if(rdbtnNumber.isSelected()){//each set of numbers and back pages will come from unique parts of the file
				Pages pgs = new Pages();
				String txt = selectedPagesTxt.getText();
				
				if(txt.trim().length() != 0){// it appears we have a user selection
					int[] selectedPages = pgs.getPagesArray(selectedPagesTxt.getText());
					if(pgs.areNumbersOk()){
						// The first selected page is the front. Its 1-based entry becomes a
						// 0-based index and also the page in view.
						pageToUse = selectedPages[0] - 1;
						
						SharedData.setThePageInView(pageToUse);
						
						if(selectedPages.length > 1){// we have at least two page entries, so long as they are valid we accept them
							SharedData.setBack_page_number(selectedPages[1]-1);//notice backpg is zero indexed
						}else{// the user is in one page mode
							// With a single entry the back defaults to index 1, the second page of
							// the document.
							SharedData.setBack_page_number(1);
						}
					}else{// we are using simple mode because there are no back pages associated with the selection
						pageToUse = SharedData.getThePageInView();
						SharedData.setBack_page_number(1);
					}
				}else{// the user is using simple mode
					pageToUse = SharedData.getThePageInView();
				}
			}

			// WE DUPLICATE THE FILE AND ADD THE NUMBER ON THE SECOND SET AS A SECOND LAYER
			PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();
			// This builds Doc_Numbered.pdf, which holds one numbered copy for each number
			// generated; it is loaded below as the source.
			pna.duplicateOriginal(PyxisImposed2014.getPathToFile(), SharedData.getTotalNumbersGenerated());//just adds the set with numbers
			SharedData.setProgressInformation("Adding numbers to origina file . . . ");
			try{
				p("checking progress at 5884");
				if(!activityProgressBar.isVisible()) showProgress();
				
				int layerCounter =0;//to count how many layers we added - this uniques the names of the layers

				String sourcePdf = pp + "Doc_Numbered.pdf";
				source = PDDocument.load(sourcePdf);

				PDDocument useThisToGetQtyPerPageOnlyAsAbove = null; //opened and closed just for this count
				useThisToGetQtyPerPageOnlyAsAbove = PDDocument.load(PyxisImposed2014.getPathToFile());

				float[] quantityAndRotation = fQuantity.getQuantityAndRotation(
						useThisToGetQtyPerPageOnlyAsAbove,
						printPageWidth,
						printPageHeight
						);
				
				if(useThisToGetQtyPerPageOnlyAsAbove != null) useThisToGetQtyPerPageOnlyAsAbove.close();


				float artPerPage = quantityAndRotation[0];
				float rotation = quantityAndRotation[1];
				float leftRightMargin = quantityAndRotation[2];
				float topBottomMargin = quantityAndRotation[3];
				float imposedPagesRequired = (float)pagesNeeded;
				
				// With a standard back, every printed sheet is followed by a back sheet, so the
				// page count doubles.
				if(chckAddStandardBack.isSelected()){
					//we need to double the pages required because we will need a backpage for each sheet
					imposedPagesRequired *= 2;
				}
				
				// The offsets come from the page-in-view crop box in Doc_Numbered.pdf. That index
				// must therefore exist in the numbered file.
				PDPage templatepage = (PDPage) source.getDocumentCatalog().getAllPages().get(SharedData.getThePageInView());//crop box of the page in view is needed for the offsets
				PDRectangle originalCropBox = templatepage.findCropBox();
				float llx = originalCropBox.getLowerLeftX();
				float lly  = originalCropBox.getLowerLeftY();
				
				

				// Trial users are capped at 100 imposed pages. With backs enabled, that cap
				// includes the back pages.
				if(!pyxisAppUser.isPaidUser()){
					// trial users are limited to 100 pages
					if(imposedPagesRequired > 100){
						imposedPagesRequired = 100;
						showMessage("Pyxis Imposed trial users are limited to creating " + newLine
								+ "numbered documents up to a maximum of 100 pages.", "Trial Behaviour");
						
					}
				}
				
				
				
				
				// A non-zero rotation from FitQuantity means the layout expects the sheet turned
				// 90°, so width and height are swapped.
				if(rotation == 0){
					pna.createDestinationPdfFile(imposedPagesRequired, printPageWidth, printPageHeight, destPdf);
				}else{// rotated, so width and height are swapped
					pna.createDestinationPdfFile(imposedPagesRequired, printPageHeight, printPageWidth, destPdf);
				}
				
				p("Loading destination file");
				doc = PDDocument.load(destPdf);
				
				
				// counter walks through the source pages in order and wraps to 0 once every page
				// has been placed, so each cell receives the next numbered copy.
				int counter = 0;
				int sourcePages = source.getNumberOfPages();
				
				// This is opened every time so that it exists for importing back pages, and it is
				// closed in the finally block below.
				backPagePdfDoc = PDDocument.load(PyxisImposed2014.getPathToFile());// we may not use this but its here
				p("Loading back-page  file");
				
				
				LayerUtility lu = new LayerUtility(source);
				
				if(!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
				SharedData.setProgressInformation("Creating and adding PDF Pages to document . . . ");

				// The loop condition compares an int with a float page total. The back-page branch
				// below advances pageCount an extra time, so fronts land on even indices and backs
				// on odd ones.
				for (int pageCount = 0; pageCount < imposedPagesRequired; pageCount++) {
																							
					PDPage page = (PDPage) doc.getDocumentCatalog().getAllPages().get(pageCount);
	
					lu.wrapInSaveRestore(page);
					
					lblProgreessInformation.setText(
							new StringBuilder("Adding pdf page ").append(pageCount+1).toString());// FOR THE TEXT AREA

							AffineTransform transform = new AffineTransform();
							for (int horizontalIndex=0; horizontalIndex < FitQuantity.spacingHorozontal.length; horizontalIndex++ ) {
								for(int verticalIndex=0; verticalIndex < FitQuantity.spacingVertical.length;verticalIndex++){
									
									PDXObjectForm form = lu.importPageAsForm(source, counter);
									//Translate
									transform.setToTranslation(
											FitQuantity.spacingHorozontal[horizontalIndex] + leftRightMargin  +llx ,
											FitQuantity.spacingVertical[FitQuantity.spacingVertical.length-verticalIndex-1] + topBottomMargin +lly
											);
									
		
									lu.appendFormAsLayer(page, form, transform,"layer "+ layerCounter);
									layerCounter++;
									
									counter++;
									//the counter has reached the number of source pages
									if(counter >= sourcePages){
										counter = 0;
									}
	
									
									if(!chckAddStandardBack.isSelected()){
										if(chckbxRoll.isSelected()){
											if(counter >= numbersRequired){
												// On a roll without backs, placement stops once the
												// counter reaches the quantity. That break leaves
												// only the vertical loop, so the next column carries
												// on.
												break;//leaves the vertical loop only
											}
										}else{
											if(counter >= sourcePages){
												counter = 0;
											}
										}
									}
								}// for vertical
							}// for horizontal
							
							if(!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
							if(chckAddStandardBack.isSelected()){// we add the back pages
								lblProgreessInformation.setText(
										new StringBuilder("Adding standard back ").append(pageCount+1).toString());// FOR THE TEXT AREA
								// The back goes on the page right after its front. Advancing here,
								// plus the loop's own increment, keeps the two in step.
								pageCount++; //the back page is the next page, so the page counter is advanced here
								
								// The back positions come from the side-2 offsets, not from the
								// crop box of the front.
								float[] adjustArray = PyxisNumbersAdvanced.getSide2Positions();
								
								float llxBack = adjustArray[0];
								float llyBack = adjustArray[1];
	
								
								PDPage backPage = (PDPage) doc.getDocumentCatalog().getAllPages().get(pageCount);
	
								lu.wrapInSaveRestore(backPage);
								AffineTransform transformBackPage = new AffineTransform();
								for (int horizontalIndex=0; horizontalIndex < FitQuantity.spacingHorozontal.length; horizontalIndex++ ) {
									for(int verticalIndex=0; verticalIndex < FitQuantity.spacingVertical.length;verticalIndex++){
										
										// Every back cell imports the same page, so all backs
										// match whichever number is printed on the front.
										PDXObjectForm form2 = lu.importPageAsForm(backPagePdfDoc, SharedData.getBack_page_number());	
										//Translate
										transformBackPage.setToTranslation(
												FitQuantity.spacingHorozontal[horizontalIndex] + leftRightMargin + llxBack,
												FitQuantity.spacingVertical[FitQuantity.spacingVertical.length-verticalIndex-1] + topBottomMargin + llyBack
												);
		
										lu.appendFormAsLayer(backPage, form2, transformBackPage,"layer "+ layerCounter);
										layerCounter++;
	
									}
								}
							}// end of back pages when selected
				}
				
				SharedData.setProgressInformation("Saving the file . . . . ");
				doc.save(tempNumberedForward);
				

			}catch(Exception e){
				SharedData.setActionProgress(false);// we stop the progress as it has failed
			}finally{
				if(doc != null){doc.close();}
				if(source != null) source.close();
				if (backPagePdfDoc != null) backPagePdfDoc.close();
			}


			String completeFile3 = getFileDirectory() + SharedData.getOriginalFileName() + "Reversed.pdf";
			
				SharedData.setTaskComplete(false);
				// The reversed file is produced on another thread. join() waits for it so that the
				// move step can find the file.
				if(SharedData.isReverseNumbers()){

						copyFileThread = new Thread(reverseNumbersRunnable);
						copyFileThread.start();
						
						try{
							copyFileThread.join();
						}catch(InterruptedException e){
							e.printStackTrace();
						}
						
						// Only the reversed file is moved when reversal is on, so no forward copy
						// ends up in the output directory.
						moveFieViaStream(tempNumberedReversed, getFileDirectory() + SharedData.getOriginalFileName() + "Reversed.pdf");
				}else{// no reversing, the forward file is moved as it is
					moveFieViaStream(tempNumberedForward, getFileDirectory() + SharedData.getOriginalFileName() + "Numbered.pdf");
				}
			
			
			
			if(!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
				if(chckbxOpenWhenImposed.isSelected()){
					if(SharedData.isReverseNumbers()){
						p("completeFile3 path " + completeFile3);
						// This displays the temp path, not the moved output path held in
						// completeFile3.
						displayPDFFile(tempNumberedReversed);
					}
					else{
						displayPDFFile(tempNumberedForward);
					}
				}
	
		}else{
			showErrorMessage(errorMessage, "Data Input Errors");
		}
		
		
		
		//throw in a forced clean up here
		try{
			if (doc != null) doc.close();
			if(source != null) source.close();
			if (backPagePdfDoc != null) backPagePdfDoc.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		
		
	}
	

	
	

    /**
     * This will compress a pdf file.
     * @param pathToFile
     * @param savePathAndName
     * @throws IOException
     * @throws COSVisitorException
     */
	protected void compressFile(String pathToFile, String savePathAndName) throws IOException, COSVisitorException {
		
		PDDocument newDoc = null;
		PDDocument originalPdf= null;

		
		try {
			 
			originalPdf = PDDocument.load(pathToFile);
			// The return value is ignored; this call only loads the page tree.
			originalPdf.getDocumentCatalog().getAllPages();
			
			// Get the number of pages in the original PDF file.
			int noPages = originalPdf.getNumberOfPages();
			PDPage pagex = (PDPage) originalPdf.getDocumentCatalog().getAllPages().get(0);
			
			// Get the resources from the first page.
			PDResources res = pagex.getResources(); 
			
			 // Re-add every page with the shared resources.
            for (int i = 0; i < noPages; i++) {
                PDPage page = (PDPage) originalPdf.getDocumentCatalog().getAllPages().get(i);
                
                PDResources newres = new PDResources();
                // The swap copies the font map through a new empty dictionary before the shared
                // one is set back on each page.
                res.setFonts(newres.getFonts());
                newres.setFonts(res.getFonts());
                page.setResources(res);
                // Each page is appended again to the document it already belongs to, so the saved
                // document grows past the original page count.
                originalPdf.addPage(page);
            }
            
            // Save the document.
            originalPdf.save(savePathAndName);
			
				
		
		} catch (IOException e) {
			e.printStackTrace();
		} catch (COSVisitorException e) {
			e.printStackTrace();
		}finally{
			// newDoc is never assigned, so this close never runs.
			if (newDoc != null) newDoc.close();
			if(originalPdf != null) originalPdf.close();
			}
        
    }
	

	
}
