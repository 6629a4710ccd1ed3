package ie.Rennotec.PyxisNumbersAdvanced;

import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;

import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObjectForm;
import org.apache.pdfbox.util.LayerUtility;

public class PyxisImposed2014 extends InputStream implements PyxisPaths {

	static ArrayList<String> pdfPagesArray = new ArrayList<String>();
	Thread applyCustomBleedThread, revertThread;
	private static JProgressBar activityProgressBar;

	static int fileNum = 1;

	private static JSpinner cropLeftSpin;
	private static JSpinner bleedWidthSpin;

	private JCheckBox chckbxOpenWhenImposed;
	private JCheckBox chckbxApplyBleedSettings;

	private static JCheckBox chckbxMarks;

	private static JCheckBox chckAutoCropBooklet;

	private static JCheckBox chckbxCreep;

	// *** CLASS VARIABLES ***
	static String homePath = System.getProperty("user.home");
	static String pyxisPath = "PDFTempFiles/PyxisImposedWorkingDirectroy";
	static String fileSeparator = System.getProperty("file.separator");

	private void placeOriginalInBleedDoc(String documentName, float bleed, PDRectangle pRect, float growValue) {
		PDDocument destinationDoc = null;
		PDDocument originalDoc = null;

		if (!activityProgressBar.isVisible()) {
			activityProgressBar.setVisible(true);
		}

		try {
			destinationDoc = PDDocument.load(documentName);
			originalDoc = PDDocument.load(getPathToFile());
			// Get a reference to the first page of the original doc.

			PDPage page = (PDPage) originalDoc.getDocumentCatalog().getAllPages().get(0);

			// The pRect argument is always overwritten here, so the value passed in has no effect.
			pRect = page.findCropBox();
			float pageWidth = pRect.getWidth();
			float pageHeight = pRect.getHeight();

			// grow the page by value
			float growMM = (float) (growValue * (SharedData.getUnitsMultiplier()));
			
			//	set millimeter multiplier - which may be inches
			float localMultiplier = 2.8346457f;
			
			// if we are dealing in inches here - take into consideration
			if(SharedData.getUnits().contains("INCH")){
			p("5136 setting the grow distance");
				// In inch mode the grow distance is divided by 10 and the bleed multiplier
				// switches to the units multiplier instead of the millimetre constant.
				growMM /= 10;
				localMultiplier = (float) SharedData.getUnitsMultiplier();
				p("5141 growMM variable is "+growMM);
			}
			
			p("5144 growMM variable is "+growMM);
			
			float targetWidth = pageWidth + (growMM * 2);
			// One scale factor is used for both axes, so the page keeps its aspect ratio; width
			// decides it. For example, a 595 pt wide page grown by 10 on each side gives 615 /
			// 595, about 1.034.
			float scaleFactor = targetWidth / pageWidth;

			p("5149 scale factor "+scaleFactor);

			float newHeight = (float) (pageHeight * scaleFactor);
			
			// This is the total height increase over both top and bottom edges, which is why the
			// translation below uses only half of it.
			float growHeightMM = newHeight - pageHeight;

			LayerUtility lu = new LayerUtility(originalDoc);

			int layerNum = 0;
			// Each page of originalDoc is drawn as a scaled form layer onto the page at the same
			// index in destinationDoc; that page is first wrapped in save/restore so its existing
			// content cannot leak graphics state into the new layer.
			for (int pageCount = 0; pageCount < originalDoc.getNumberOfPages(); pageCount++) {
				lblProgreessInformation.setText("Enlarging page " + (pageCount + 1));
				PDPage page1 = (PDPage) destinationDoc.getDocumentCatalog().getAllPages().get(pageCount);

				lu.wrapInSaveRestore(page1);
				// Create an identify matrix.
				AffineTransform transform = new AffineTransform();
				PDXObjectForm form = null;
				form = lu.importPageAsForm(originalDoc, pageCount);

				// The shift puts the enlarged art at the bleed offset, then pulls it back by the
				// growth: growMM horizontally, and half of the height growth vertically, since
				// growHeightMM is the total growth over both edges.
				transform.setToTranslation((bleed * localMultiplier) - growMM, (bleed * localMultiplier) - (growHeightMM / 2));

				transform.scale(scaleFactor, scaleFactor);
				lu.appendFormAsLayer(page1, form, transform, "layer " + layerNum);
				layerNum++;
			}

		} catch (IOException e) {

			e.printStackTrace();
		}
		// Saving runs even when loading failed above; destinationDoc is then null and save throws
		// a NullPointerException, which neither catch handles.
		SharedData.setProgressInformation("Saving the file . . . . ");
		String completeFile = pyxisTempPath + SharedData.getOriginalFileName() + "Enlarged.pdf";
		try {
			destinationDoc.save(completeFile);
			originalDoc.close();
			destinationDoc.close();
		} catch (COSVisitorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (activityProgressBar.isVisible()) {
			activityProgressBar.setVisible(false);

		}
	}

	protected JSpinner getBleedWidthSpin() {
		return bleedWidthSpin;
	}

	protected JCheckBox getChckbxMarks() {
		return chckbxMarks;
	}

	protected JLabel getLblOffset() {
		return lblOffset;
	}

	private JSpinner offsetSpin;
	private JLabel lblOffset;

	protected static JLabel lblProgreessInformation;

	protected JSpinner getOffsetSpin() {
		return offsetSpin;
	}

	// *** ACTION METHODS ***

	/**
	 * Imposes the pages two-up as a booklet and saves the result next to the original file.
	 * 
	 * @throws IOException
	 * @throws COSVisitorException
	 */
	private void imposeBooklet() throws IOException, COSVisitorException {
		
		boolean imposed = false;
		if (!activityProgressBar.isVisible()) {
			activityProgressBar.setVisible(true);
		}

		// The bleed or revert work runs on its own thread; joining waits for it, so the file that
		// getPathToFile returns is complete before it is loaded below.
		if (chckbxApplyBleedSettings.isSelected() == true) {
			// method call to apply the custom bleed sheet to the display area
			applyBleedSettings();
			try {
				applyCustomBleedThread.join();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		} else {
			// method call to revert to the original file to be displayed in the display area
			lblProgreessInformation.setText("Reverting to original file . . .");
			revertToOriginalFile();
			try {
				revertThread.join();
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
		}

		PDDocument doc = null;
		PDDocument source = null;
		if (!activityProgressBar.isVisible()) {
			activityProgressBar.setVisible(true);
		}

		try {

			int layerCounter = 0;
			
			String pp = homePath + fileSeparator + pyxisPath + fileSeparator;
			String sourcePdf = getPathToFile();
			String destPdf = pp + "SizedFile.pdf";

			String completeFile = getFileDirectory() + SharedData.getOriginalFileName() + "Booklet_Imposed.pdf";
			String tempBookletFile = pp + "Booklet_Imposed.pdf";
			source = PDDocument.load(sourcePdf);
			int noOfSourcePages = source.getNumberOfPages();
			int originalPageNumber = noOfSourcePages;
			ArrayList<Integer> pagesArrayList = new ArrayList<Integer>();
			lblProgreessInformation.setText("Arranging pages . . .");

			/***************************************************************************************
			Test if page rage has been selected and if the selected page range entered has been
			processed - that is turned into an array
			 */
			if (getSelectedPages()) {
				
				//run the test for processing the page range
				if (getSelectedPages() && SharedData.isPagesOk()) {
					p("loading selected page range - shared data pages selected and ok");
					for (int i : SharedData.getPagesArray()) {

						// User page numbers start at 1 and are stored here as indices starting at
						// 0.
						pagesArrayList.add(i - 1);
					}

					noOfSourcePages = pagesArrayList.size();

					for (int op : pagesArrayList) {

						p("PAGES Array Original converted from selected pages -> " + op);
					}

				} else {
					p("problem with selected pages  ");
					if (getSelectedPages() && !SharedData.isPagesOk()) {

						activityProgressBar.setVisible(false);
						showWarningMessage("Page error detected.", "Pages Error");
						source.close();
						return;
					}
				}

				float extraPages = pagesArrayList.size() % 4;

				// A booklet sheet carries four pages, two per side, so a manual range must be a
				// non-empty multiple of 4; the range is never padded.
				if (pagesArrayList.size() < 4 || extraPages != 0) {
					activityProgressBar.setVisible(false);
					showWarningMessage("When you manually enter page numbers, you must enter a multiple of 4.", "Pages Error");
					source.close();
					return;
				}

				int highest = 1;
				for (int i : pagesArrayList) {

					if (i > highest) {
						highest = i;
					}
				}

				// highest is a 0-based index; adding one gives the page number that must exist in
				// the source. For example, index 9 needs at least 10 pages.
				highest++;
				if (highest > originalPageNumber) {
					activityProgressBar.setVisible(false);
					showWarningMessage("One or more of the selected pages does not exist in your pdf file.", "Pages Error");
					source.close();
					return;
				}
			} else {
				p("EITHER pages are not selected - or they are not suitable  . . . .");
				for (int i = 0; i < source.getNumberOfPages(); i++) {
					pagesArrayList.add(i);

				}
			}

			String newSource = "";
			/***************************************************************************************
			 * Testing to see if the quantity of pages is adequate - if not add to quantity
			 * First test for total less than 4
			 * Then do a moduli round - if not add the difference
			 */

			int checkAddPages = checkBookletPageQuantity(originalPageNumber);
			

			if (checkAddPages > 0) {
				p("need to add additional pages says the checkAddPages Method");

				pagesArrayList.clear();
				// if extra pages are necessary - then we need to make a new doc
				PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();

				pna.addPagesToDoc(getPathToFile(), checkAddPages);
				// representing the source as the new doc
				source.close();
				newSource = homePath + fileSeparator + pyxisPath + fileSeparator + "Doc_Original_Duplicated_Pages_Added.pdf";
				source = PDDocument.load(newSource);

				for (int i = 0; i < source.getNumberOfPages(); i++) {
					pagesArrayList.add(i);
				}

			}

			ArrayList<Integer> orderedPages = new ArrayList<Integer>();

			for (int op : pagesArrayList) {

				p("PAGES Array LIST - just before ordering for booklet . . .  " + op);
			}
			p("*******************************************");

			orderedPages = orderPagesForBooklet(pagesArrayList);
			
			if (SharedData.isPagesOk()){
				p("********** custom pages are ok **********"); 
			}
			
			
			for (int op : orderedPages) {

				p("PAGES Array LIST " + op);
			}
			p("*******************************");

			for (int op : orderedPages) {
				p("ORDERED PAGES LIST " + op);
			}
			
			String bookletCropped = pyxisTempPath + "Booklet_Cropped.pdf";
			
			if (checkAddPages > 0){
				// cropBooklet writes Booklet_Cropped.pdf, and it is reloaded below as the source
				// for the imposition.
				cropBooklet(newSource, orderedPages, pagesArrayList);
			}else{
				cropBooklet(sourcePdf, orderedPages, pagesArrayList);
			}
			
			double cropMM1 = (double) cropLeftSpin.getValue();
			float cropMMf = (float)cropMM1;
			source.close();
			source = PDDocument.load(bookletCropped);
			int numPerPage = 2;
			// Two pages go on each output side, so eight source pages give four output sides.
			int pagesNeededInFinalDoc = pagesArrayList.size() / numPerPage;
			
			PDPage sourcePage = (PDPage) source.getDocumentCatalog().getAllPages().get(0);
			// Get the mediaBox from the first page which hold its size parameters
			PDRectangle spw = sourcePage.getMediaBox();
			// The page size is turned from points into the user's units, since
			// createDestinationPdfFile takes the sheet size in those units.
			float w = (float)(spw.getWidth() / SharedData.getUnitsMultiplier()); 
			float h = (float)(spw.getHeight() / SharedData.getUnitsMultiplier());
			
			PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();//get a new PyxisNumbersAdvanced object ready
			
			//create an array
			
			float sheetCreepExtraForSizedSheet = 0;

			// When no creep has been computed, an array of zeros the length of the page count
			// stands in, so later indexing of the crop array still works.
			if (SharedData.getFullCropArray() == null) {
				float[] tempCreepArray = new float[SharedData.getNumberOfPages()];

				for (int i = 0; i < SharedData.getNumberOfPages(); i++) {
					tempCreepArray[i] = (float) (0);
				}
				SharedData.setFullCropArray(tempCreepArray);
			} else {
				sheetCreepExtraForSizedSheet = (float) (SharedData.getFullCropArray()[0] / 1.5);

			}
			p("sheetCreepExtraForSizedSheet spacing " + sheetCreepExtraForSizedSheet);
			p("cropMMf*2  " + cropMMf *2);
			p("w*2  " + w *2);
			
			if (SharedData.getUnits().toUpperCase().contains("INCH")) {
				sheetCreepExtraForSizedSheet = (float) (((sheetCreepExtraForSizedSheet / SharedData.getUnitsMultiplier()) * 2.5));
			}
			p("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			p("sheetCreepExtraForSizedSheet spacing " + sheetCreepExtraForSizedSheet);
			p("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			p("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

			p("((w*2)-(cropMMf*2))+sheetCreepExtraForSizedSheet "+(((w*2)-(cropMMf*2))+sheetCreepExtraForSizedSheet));
			p("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			
			if(chckbxCreep.isSelected()){
				// The sheet is two pages wide minus the cropped strip from each page; with creep
				// turned on, extra width is added so the shifted pages still fit.
				pna.createDestinationPdfFile(pagesNeededInFinalDoc, ((w * 2)-(cropMMf*2))+(sheetCreepExtraForSizedSheet), h, destPdf); 
			}else{
				pna.createDestinationPdfFile(pagesNeededInFinalDoc, (w * 2)-(cropMMf*2), h, destPdf);
			}
			
			
			doc = PDDocument.load(destPdf);//get a representation of the destination doc
		
			
			/**************************************************************************************************
			 * - Now work with the spacing dimensions of the booklet
			 */
			int counter = 0;
			int creepCounter = 0;
			LayerUtility lu = new LayerUtility(source);
			float spacer = SharedData.getFullCropArray()[0];
			int spaceController = 1;
			
			
			
			if(SharedData.getNumberOfPages()<5){
				spaceController = 1;
			}else{
				spaceController = 1;
			}
			float rightPageSpacer = 0;
			float leftPageSpacer = 0;
			boolean oddPage = true;
							
		
			p("----------------------------------------------------------------------- ");
		
			p("----------------------------------------------------------------------- ");
			
			PDPage pageToCheckWidth = (PDPage) doc.getDocumentCatalog().getAllPages().get(0);
		
			if (!activityProgressBar.isVisible()) {
			activityProgressBar.setVisible(true);
			}
			
			for (int pageCount = 0; pageCount < pagesNeededInFinalDoc; pageCount++) {
				PDPage page = (PDPage) doc.getDocumentCatalog().getAllPages().get(pageCount);
				
				lu.wrapInSaveRestore(page);
				
				// Create an identify matrix.
				AffineTransform transform = new AffineTransform();
				PDXObjectForm form = null;
				
				for (int i = 0; i < numPerPage; i++) {
				
					lblProgreessInformation.setText("Imposing page " + (pageCount + 1));
					
					// orderedPages holds positions in pagesArrayList, which in turn holds page
					// indices of the source, so the lookup goes through both lists.
					form = lu.importPageAsForm(source, pagesArrayList.get(orderedPages.get(counter)));
					
					if (!oddPage) {
						transform.setToTranslation(rightPageSpacer + 0, 0);
					} else {
						transform.setToTranslation(leftPageSpacer + 0, 0);
					}

					lu.appendFormAsLayer(page, form, transform, "layer " + layerCounter);
					layerCounter++;
					imposed = true;
					
					counter++;
					creepCounter++;
					
					// creepCounter stops at the last entry of the crop array, so sheets beyond its
					// length reuse the final creep value.
					if (creepCounter > SharedData.getFullCropArray().length - 1) {
						creepCounter = SharedData.getFullCropArray().length - 1;
					}
					
					// After the left page is placed, the right page is moved one page width in
					// points plus the spacer; after the right page, the next left page is offset
					// by the spacer minus the creep for this position.
					if (oddPage) {
						float adj = (float) (spacer);
						
						rightPageSpacer = 0;
						rightPageSpacer += (float) ((w * SharedData.getUnitsMultiplier()) + adj);
						oddPage = false;
					} else {
						leftPageSpacer = spacer;
						leftPageSpacer -= SharedData.getFullCropArray()[creepCounter];
						oddPage = true;
					}
				}
			}
			
			doc.save(tempBookletFile);
			moveFieViaStream(tempBookletFile, completeFile);
		} catch (Exception e) {
			activityProgressBar.setVisible(false);
			SharedData.setActionProgress(false);
			e.printStackTrace();
		} finally {
			if (doc != null) {
				doc.close();
			}
			if (source != null) {
				source.close();
			}
		}
		String completeFile2 = getFileDirectory() + SharedData.getOriginalFileName() + "Booklet_Imposed.pdf";
		if (chckbxOpenWhenImposed.isSelected()) {
			if (imposed == true) {
				displayPDFFile(completeFile2);
				fileNum++;
			}
		}
	}

	/**
	 * What are the pages available?
	 * what does the user need?
	 * give them the difference
	 * @param currentPageCount
	 */
	private int checkBookletPageQuantity(int currentPageCount) {
		int pagesToAdd = 0;
		// Fewer than four pages are padded up to four; otherwise the count is rounded up to the
		// next multiple of 4. For example, 10 pages need 2 more, and 12 need none.
		if (currentPageCount < 4) {
			pagesToAdd = 4 - currentPageCount;
		} else if ((currentPageCount % 4) > 0) {
			pagesToAdd = 4 - (currentPageCount % 4);
		}
		return pagesToAdd;
	}

	/**
	 * Crops the booklet so that the spine can be imposed
	 * 
	 * @throws IOException
	 * @throws COSVisitorException
	 */
	private void cropBooklet(String sourceFile, ArrayList<Integer> pdfPagesArray, ArrayList<Integer> userSelectedRange) throws IOException, COSVisitorException {
		String bookletCropped = pyxisTempPath + "Booklet_Cropped.pdf";

		int[] pagesToPlace = new int[pdfPagesArray.size()]; // orderedPages
		for (int i = 0; i < pagesToPlace.length; i++) {
			// The ordering list holds positions within the selected range, so each entry is mapped
			// to an actual page index of the source file.
			pagesToPlace[i] = userSelectedRange.get(pdfPagesArray.get(i));
		}

		try {
			// Waits for any revert thread still running so the source file is fully written before
			// it is loaded.
			revertThread.join();
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		PDDocument originalFile = PDDocument.load(sourceFile);

		PDPage originalPage = (PDPage) originalFile.getDocumentCatalog().getAllPages().get(0);

		// Get the mediaBox from the first page which hold its size
		// parameters
		PDRectangle rectangle = originalPage.getMediaBox();

		float originalArtWidth = rectangle.getWidth();
		float originalArtHeight = rectangle.getHeight();

		double cropMM1 = 0;
		double cropMMf = 0;
		float cropMM = 0; // value used for actual cropping calculations
		float autoCropLeft = 0;
		if (chckAutoCropBooklet.isSelected() == true) {
			autoCropLeft = checkDefaultCropSizes(originalArtWidth, originalArtHeight);
			cropMM = autoCropLeft;

			// The automatic crop is in points; it is divided into user units so the spinner shows
			// the value the cropping used.
			cropMMf = (double) (autoCropLeft / (SharedData.getUnitsMultiplier()));
			cropLeftSpin.setValue(cropMMf);
		} else if (chckbxCreep.isSelected() == true) {//check for differences in width:

			float actualWidth = originalArtWidth;
			float certainWidth = SharedData.getPageWidth();

			float totalBleedArea = actualWidth - certainWidth;

			p("actualWidth " + actualWidth);
			p("certainWidth " + certainWidth);
			p("totalBleedArea " + totalBleedArea);

			// In creep mode the extra width beyond the set page width is split evenly, so half is
			// cropped from the spine edge.
			cropMM = totalBleedArea / 2;

			cropMMf = (double) (totalBleedArea / (SharedData.getUnitsMultiplier()));

			cropLeftSpin.setValue((cropMMf / 2));

		} else {
			cropMM1 = (double) cropLeftSpin.getValue();
			cropMMf = (float)cropMM1;
			cropMM = (float) (cropMM1 * (SharedData.getUnitsMultiplier()));

		}
		if (!activityProgressBar.isVisible()) {
			activityProgressBar.setVisible(true);
		}

		int counter = 1;

		counter = pdfPagesArray.size();
		p("counter value " + counter);
		p("");
		boolean odd = true;
		PDPage templatepage = null;
		if (counter > 0) {
			try {
				for (int i = 0; i < counter; i++) {

					float creepAdjust = 0;
					if (SharedData.getFullCropArray() != null) {
						// The crop array is indexed by output position i, so it must hold at least
						// as many entries as there are ordered pages.
						creepAdjust = SharedData.getFullCropArray()[i];
					}

					p("Creep adjust value is " + creepAdjust);

					lblProgreessInformation.setText("Cropping page " + (i + 1));

					templatepage = (PDPage) originalFile.getDocumentCatalog().getAllPages().get((pagesToPlace[i]));
					PDRectangle originalCropBox = templatepage.findCropBox();
					float urx = 0;
					// After the loop, pageCount equals the page count of originalDoc, so
					// destinationDoc must have at least as many pages or get(pageCount) fails.
					float llx = 0;

					urx = originalCropBox.getUpperRightX();
					llx = originalCropBox.getLowerLeftX();

					PDRectangle cropped = null;
					// Pages alternate in turn. The right-hand page of a spread loses cropMM from
					// its left edge, and the left-hand page loses it from its right edge, each
					// adjusted for creep so the spine line lines up.
					if (odd != true) {// base the creep upon the line being aligned with the left hand side
						p("adjusting odd page "+((llx + cropMM) - (creepAdjust/2)));
						// findCropBox returns the page's box, which is changed in place here and
						// then set back on the page.
						cropped = originalCropBox;
						cropped.setLowerLeftX((llx + cropMM) - (creepAdjust/2));
						odd = true;
					} else {
						p("adjusting even page "+(urx + cropMM - (creepAdjust*1.5)));
						cropped = originalCropBox;
				
						float cropUrx = (float) (urx - cropMM + (creepAdjust *1.5));
						cropped.setUpperRightX(cropUrx);
						odd = false;
					}

					templatepage.setCropBox(cropped);

				}

			} catch (Exception e) {
				e.printStackTrace();
				// After an exception the document is closed here, yet the save below still runs on
				// it.
				originalFile.close();
			}
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");

			originalFile.save(bookletCropped);
			originalFile.close();

		} else {
			showWarningMessage("Error occured during the booklet spine cropping process . . . ", "Cropping Error");
		}
		originalFile.close();

	}

}
