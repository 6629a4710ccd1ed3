/*
 * Builds and rewrites PDF files with PDFBox for a numbering tool. It makes blank pages of a set
 * size, copies one page or a whole document into the working folder, repeats one page as form
 * layers, writes numbers read from a tab-separated file at one or two spots, reverses page order,
 * adds pages, interleaves a back page and draws crop marks. Most methods load a PDF, change or
 * copy its pages, set only the producer field and save under a fixed name in the temp working
 * directory below homePath, so a later step reads the file an earlier one wrote. Sizes, positions,
 * rotations and the page in view come from SharedData; font, colour and size come from the
 * controls of PyxisImposed2014.staticPyxisNumbering, whose label also shows progress.
 */
package ie.Rennotec.PyxisNumbersAdvanced;

import ie.Rennotec.Registration.PyxisAppName;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObjectForm;
import org.apache.pdfbox.util.LayerUtility;

/**
 * homePath and fileSeparator are used unqualified and no superclass is declared, so they come from
 * the PyxisPaths interface. getSide2Positions and reverse are static; every other method works on
 * the instance, whose only state is standardBackCounter.
 */
public class PyxisNumbersAdvanced implements PyxisPaths
{
	/**
	 * Suffix for the standard-back output name. It starts at 1 and goes up by one only after a
	 * successful save in addStandardBack, so repeated runs on one instance write ..._1.pdf,
	 * ..._2.pdf and so on instead of overwriting.
	 */
	int standardBackCounter = 1;
	
	/**
	 * Writes four pages to test2.pdf in the process's current directory. Each page is the A3 size
	 * scaled by the units multiplier and rounded to whole points. PDFBox errors are printed and
	 * swallowed, so the caller gets no sign of failure.
	 */
	protected void createPdfDocument()
	{
		try {
			PDDocument document = new PDDocument();

	        for (int i = 0; i < 4; i++) {
	                        // Example: a multiplier of 2 gives 840 by 594 points. The multiplier
	                        // is read again on every pass, so all four pages take the value
	                        // current at that moment.
	                        double A3_WIDTH = 420 * SharedData.getUnitsMultiplier(); // 420 A3 width
	                        double A3_HEIGHT = 297 * SharedData.getUnitsMultiplier(); // 297 A3 height
	                        int w = (int) Math.round(A3_WIDTH);
	                        int h = (int) Math.round(A3_HEIGHT);
	                        
	                        PDRectangle pdr = new PDRectangle(w, h);
	                        
	                        PDPage page = new PDPage(pdr);
	                        document.addPage(page);

	                           PDFont font = PDType1Font.HELVETICA_BOLD;
	                        
	                           // Each page's stream is closed before the next page's stream opens
	                           // and before save. endText must balance beginText, or the page
	                           // content is left with an open text object.
	                           PDPageContentStream contentStream = new PDPageContentStream(document, page);
	                           contentStream.beginText();
	                           contentStream.setFont(font, 12);

	                            // Starting postion of text in pt
	                            contentStream.moveTextPositionByAmount(100, 700);

	                            // Text to write to the page
	                            contentStream.drawString("");
	                            contentStream.endText();
	                            contentStream.close();
	        }
	        

			// A fresh information object replaces the document's own, so the saved file carries
			// only the producer field.
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
			document.setDocumentInformation(docInfo);

	        document.save("test2.pdf");
	        document.close();
	    } 
		catch (IOException e) {
	        e.printStackTrace();
	        /* This exception is thrown by PDFBox */
	    }catch (COSVisitorException e) {
	        e.printStackTrace();
	        /* This exception is thrown by PDFBox */
	    }
	}
	
	
	/**
	 * Create the dummy destination pdf document.
	 * @param imposedPagesRequired
	 * @param printPageWidth
	 * @param printPageHeight
	 * @param fileName
	 */
	protected void createDestinationPdfFile(float imposedPagesRequired, float printPageWidth, float printPageHeight, String fileName)
	{
		PDDocument document = null;
		// trialText is empty, so each page gets a text object at (50, 50) that shows nothing. The
		// pages are otherwise blank and serve only as targets of the given size.
		String trialText="";
		p("124 - width "+printPageWidth);
		p("125 - width - line 118 pna Creating destination file."+printPageWidth);
		
		// Read once before the loop, so every page in the file gets the same size even if the
		// setting changes while pages are being made.
		double unitMultiplier = SharedData.getUnitsMultiplier();
		
		try {
			document = new PDDocument();

	        // The page count is a float. The loop runs while i is below it, so 2.5 gives three
	        // pages (i = 0, 1, 2), and 0 or less gives a document with no pages.
	        for (int i = 0; i < imposedPagesRequired; i++) {
	           	   double page_WIDTH = printPageWidth * unitMultiplier; 
		   		   double page_HEIGHT = printPageHeight * unitMultiplier; 
		   		   // Sizes are floored, not rounded, so 100.9 points becomes 100 and a page never
		   		   // exceeds the requested size. The int-count overload below rounds instead, so
		   		   // 100.5 would give 101 there.
		   		   float w = (float) Math.floor(page_WIDTH); // Number of points
		   		   float h = (float) Math.floor(page_HEIGHT); // Number of points
	               PDRectangle pdr =  new PDRectangle(w, h);
	               PDPage page = new PDPage(pdr);
	               document.addPage(page);

	               PDFont font = PDType1Font.HELVETICA_BOLD;

	               PDPageContentStream contentStream = new PDPageContentStream(document, page);
	               contentStream.beginText();
	               contentStream.setFont(font, 10);

	               // Starting postion of text in pt
	               contentStream.moveTextPositionByAmount(50, 50);

	               // Text to write to the page
	               contentStream.drawString(trialText);
	               contentStream.endText();
	               contentStream.close();
	        }
	        

			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
			document.setDocumentInformation(docInfo);

	        // save runs before the finally block. If save throws, the exception is printed and the
	        // document is still closed below.
	        document.save(fileName);
	    } 
		catch (IOException e) {
	        e.printStackTrace();
	        /* This exception is thrown by PDFBox */
	    }catch (COSVisitorException e) {
	        e.printStackTrace();
	        /* This exception is thrown by PDFBox */
	    }
		finally {
			try {
				// document stays null only if the PDDocument constructor itself threw, which is
				// what the null check guards against.
				if(document != null) {
					document.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	/**
	 * Create the dummy destination pdf document.
	 * @param pagesNeeded
	 * @param widthMM
	 * @param heightMM
	 * @param fileName
	 */
	protected void createDestinationPdfFile(int pagesNeeded,float widthMM, float heightMM, String fileName)
	{
		// Same steps as the float overload, except the page count is an int and each size is
		// rounded to the nearest point, so 100.4 gives 100 and 100.5 gives 101.
		PDDocument document = null;
		String trialText="";
		p("width "+widthMM);
		p("width line 193 pna "+widthMM);
		
		double unitMultiplier = SharedData.getUnitsMultiplier();
		
		try {
			document = new PDDocument();

	        for (int i = 0; i < pagesNeeded; i++) {
		   		   double page_WIDTH = widthMM * unitMultiplier; 
		   		   double page_HEIGHT = heightMM * unitMultiplier; 
		   		   // Math.round on a double returns a long, which is widened here to float.
		   		   float w = Math.round(page_WIDTH); // Number of points
		   		   float h = Math.round(page_HEIGHT); // Number of points
	               PDRectangle pdr =  new PDRectangle(w, h);
	               PDPage page = new PDPage(pdr);
	               document.addPage(page);

	               PDFont font = PDType1Font.HELVETICA_BOLD;

	               PDPageContentStream contentStream = new PDPageContentStream(document, page);
	               contentStream.beginText();
	               contentStream.setFont(font, 10);

	               // Starting postion of text in pt
	               contentStream.moveTextPositionByAmount(50, 50);

	               // Text to write to the page
	               contentStream.drawString(trialText);
	               contentStream.endText();
	               contentStream.close();
	        }
	        

			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
			document.setDocumentInformation(docInfo);

	        document.save(fileName);
	    } 
		catch (IOException e) {
	        e.printStackTrace();
	        /* This exception is thrown by PDFBox */
	    }catch (COSVisitorException e) {
	        e.printStackTrace();
	        /* This exception is thrown by PDFBox */
	    }
		finally {
			try {
				if(document != null) {
					document.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	// Display message
	public void showMessage(String message, String title)
	{
			// Each dialog is parented on the application main window, so it opens over that window
			// and, being modal, blocks the calling thread until the user dismisses it.
			JOptionPane.showMessageDialog(PyxisAppName.getAppMainWindow(), message, title, JOptionPane.INFORMATION_MESSAGE);
	}
	public void showMessage(String message)
	{		
		
			// An empty title leaves the dialog's title bar blank.
			String title = "";
			JOptionPane.showMessageDialog(PyxisAppName.getAppMainWindow(), message, title, JOptionPane.INFORMATION_MESSAGE);
	}
	public void showWarningMessage(String message, String title)
	{
			JOptionPane.showMessageDialog(PyxisAppName.getAppMainWindow(), message, title, JOptionPane.WARNING_MESSAGE);	
	}
	// Display message
	public void showErrorMessage(String message, String title)
	{
			JOptionPane.showMessageDialog(PyxisAppName.getAppMainWindow(), message, title, JOptionPane.ERROR_MESSAGE);	
	}

		// Debug output hook; does nothing.
		protected void p(String text) {
		}

	/**
	 * Create a dummy source pdf document
	 * @param pagesRequired
	 * @param pageWidth
	 * @param pageHeight
	 * @param fileName
	 */
	protected void createInMemoryDestinationPdfFile(float pagesRequired, float pageWidth, float pageHeight, String fileName)
	{
		// Unlike createDestinationPdfFile, width and height are used as given, with no units
		// multiplier. duplicateOriginal passes crop box sizes read straight from a page, which
		// PDFBox reports in points. They are still floored, so 595.3 becomes 595. The result is
		// saved to fileName on disk, which duplicateOriginal then loads.
		PDDocument document = null;
		String trialText="";
		p("width "+pageWidth);
		p("width - line 118 pna Creating destination file."+pageWidth);
		try {
			document = new PDDocument();

	        // A float count works as in createDestinationPdfFile: 3.0 gives three pages and a
	        // fraction adds one more.
	        for (int i = 0; i < pagesRequired; i++) {
	          double page_WIDTH = pageWidth; 
	   		   double page_HEIGHT = pageHeight; 
	   		   float w = (float) Math.floor(page_WIDTH); // Number of points
	   		   float h = (float) Math.floor(page_HEIGHT); // Number of points
                   PDRectangle pdr =  new PDRectangle(w, h);
                   PDPage page = new PDPage(pdr);
                   document.addPage(page);

                   PDFont font = PDType1Font.HELVETICA_BOLD;

                   PDPageContentStream contentStream = new PDPageContentStream(document, page);
                   contentStream.beginText();
                   contentStream.setFont(font, 10);

                   // Starting postion of text in pt
                   contentStream.moveTextPositionByAmount(50, 50);

                   // Text to write to the page
                   contentStream.drawString(trialText);
                   contentStream.endText();
                   contentStream.close();
	        }
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
			document.setDocumentInformation(docInfo);

	       document.save(fileName);
	       document.close();
	    } 
		catch (IOException e) {
	        e.printStackTrace();
	        /* This exception is thrown by PDFBox */
	    }catch (COSVisitorException e) {
	        e.printStackTrace();
	        /* This exception is thrown by PDFBox */
	    }
		finally {
			try {
				if(document != null) {
					document.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Lower left x and y of the crop box of the first page of the duplicated original.
	 */
	protected static float[] getSide2Positions() throws IOException 
	{
		// Reads Doc_Original_Duplicated.pdf, which duplicateTheOriginalDocument writes, so that
		// method must run first. Returns the lower-left x and y of the first page's crop box: a
		// crop box starting at (18, 36) gives {18.0, 36.0}. A load failure propagates as
		// IOException, so the zero-filled start value is never returned on failure.
		float[] x = {0.0f,0.0f};  
		String original   = homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "Doc_Original_Duplicated.pdf";
		PDDocument sourcePdDoc = null;
		sourcePdDoc = PDDocument.load(original);
		PDPage templatepage =  (PDPage) sourcePdDoc.getDocumentCatalog().getAllPages().get(0);
		PDRectangle originalCropBox = templatepage.findCropBox();
		float llx = originalCropBox.getLowerLeftX();
		float lly = originalCropBox.getLowerLeftY(); 	
		x[0] = llx;
		x[1] = lly;
		sourcePdDoc.close();
		return x;
	}

	/**
	 * Repeat the page in view on the requested number of pages, then add the numbers.
	 */
	protected void duplicateOriginal(String pathToFile, int pagesNeeded) throws IOException
	{
		// The page to repeat is chosen by SharedData, not by a parameter. get throws
		// IndexOutOfBoundsException if the index is not below the page count.
		int indexOfPageInView = SharedData.getThePageInView();
		String sourcePdf = pathToFile;
		PDDocument sourcePdDoc = null;
		PDDocument pdDocumentBasedOnOriginal = null;
		sourcePdDoc = PDDocument.load(sourcePdf);
		List pages = sourcePdDoc.getDocumentCatalog().getAllPages();
		// With no pages, no blank copy or Doc_Duplicated.pdf is written and addNums is not called.
		if (pages.size() > 0) {
			PDPage templatepage =  (PDPage) sourcePdDoc.getDocumentCatalog().getAllPages().get(indexOfPageInView);
			PDRectangle crop = templatepage.findCropBox();

			String blankPagedOriginal = homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "Doc_BLank-Paged.pdf";
   			// A blank document with one page per copy, each the size of the chosen page's crop
   			// box, is written and reloaded. This gives pagesNeeded empty pages to stamp the form
   			// onto.
   			createInMemoryDestinationPdfFile(pagesNeeded,crop.getWidth(),crop.getHeight(),blankPagedOriginal);
   			pdDocumentBasedOnOriginal = PDDocument.load(blankPagedOriginal);
			
			LayerUtility lu = new LayerUtility(sourcePdDoc);
			// The chosen page is turned into a form XObject. The same form object is then appended
			// to every copy, instead of the page content being rebuilt on each page.
			PDXObjectForm form = lu.importPageAsForm(sourcePdDoc, indexOfPageInView);
			PDRectangle originalCropBox = templatepage.findCropBox();
			float llx = originalCropBox.getLowerLeftX();
			float lly = originalCropBox.getLowerLeftY(); 			
			
			try {			
				for (int i = 0; i < pagesNeeded; i++){
					PDPage page = (PDPage) pdDocumentBasedOnOriginal.getDocumentCatalog().getAllPages().get(i);
					// wrapInSaveRestore brackets the page's existing content in a save/restore
					// pair. Any graphics state that content leaves behind then cannot affect the
					// layer appended after it.
					lu.wrapInSaveRestore(page);
                    AffineTransform transform = new AffineTransform();
                    // The form is drawn moved by the source crop box's lower-left corner (llx,
                    // lly). addNums gets the same two values and subtracts them from the number
                    // positions.
                    transform.setToTranslation(llx, lly);
                    // Layer names are "layer 0", "layer 1" and so on, one per page, so no two
                    // layers on a page share a name.
                    lu.appendFormAsLayer(page, form, transform, "layer " + i);
				}	
				PDDocumentInformation docInfo = new PDDocumentInformation();
            	docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
            	pdDocumentBasedOnOriginal.setDocumentInformation(docInfo);
         		// Doc_Duplicated.pdf is the fixed name that the addNums call below reads.
         		pdDocumentBasedOnOriginal.save(homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "Doc_Duplicated.pdf");
         		pdDocumentBasedOnOriginal.close();
				sourcePdDoc.close();
			}
			catch (IOException e) {	
				e.printStackTrace();
				/* This exception is thrown by PDFBox; passed on so that no stale file is numbered */
				throw e;
			}
			catch (COSVisitorException e) {	
				e.printStackTrace();
				/* This exception is thrown by PDFBox; passed on so that no stale file is numbered */
				throw new IOException(e);
			}
			finally {
				if(pdDocumentBasedOnOriginal != null) {
	     			pdDocumentBasedOnOriginal.close();
	         	}
				if(sourcePdDoc != null) {
					sourcePdDoc.close();
				}
			}
			// Reached only when the duplicated file was saved, because both catch blocks above
			// rethrow. An IOException from addNums propagates to the caller, while a
			// COSVisitorException from saving the numbered file is only printed.
			try	{	
				addNums(homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "Doc_Duplicated.pdf",llx,lly);		
			}
			catch (COSVisitorException e) {	
				e.printStackTrace();
				/* This exception is thrown by PDFBox */
			}
		}

		}

	
	
	
	/**
	 * 
	 * Reverse object array
	 * @param arr
	 * @return
	 */
	public static Object[] reverse (Object[] arr)
	{
		// Arrays.asList gives a fixed-size list backed by arr, so Collections.reverse reverses arr
		// itself in place. toArray then returns a new Object[] in the reversed order. For example,
		// {a, b, c} leaves both arr and the result as {c, b, a}.
		List<Object> list = Arrays.asList(arr);
		Collections.reverse(list);
		return list.toArray();
	}
	
	
	
    /**
     * Write the numbers from the tab separated numbers file onto the pages of the given document,
     * at the first and optionally the second location, and save it as the numbered document.
     *
     * @param pathToFile
     * @throws IOException
     * @throws COSVisitorException
     */
	protected void addNums(String pathToFile, float llx, float lly) throws IOException, COSVisitorException 
	{
		// Pages are numbered in file order from a flat token list. Every line is split on tabs, so
		// a line "1\t2" followed by a line "3" gives [1, 2, 3]. StringTokenizer skips empty tokens
		// between adjacent tabs, and a blank line adds nothing.
		String sourcePdf = pathToFile;
		PDDocument pdDoc = PDDocument.load(sourcePdf);
		int noPages = pdDoc.getNumberOfPages();
		List<PDPage> pages = pdDoc.getDocumentCatalog().getAllPages();

		// Create a string list holding data to put on pages
        ArrayList<String> mergeData = new ArrayList<String>();
        // Read the numbers file; items are separated by tabs.
        String aFileName = homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "Doc_NumbersFile.csv";
        // The numbers file has a fixed name in the working directory. If it is missing,
        // FileNotFoundException is thrown before any page is drawn on and before any output is
        // saved.
        BufferedReader br = new BufferedReader( new FileReader(aFileName));
        String thisLine;
		while ((thisLine = br.readLine()) != null) {
	        StringTokenizer st = new StringTokenizer (thisLine,"\t");
	        while (st.hasMoreTokens()) {
	        	String token = st.nextToken();
	        // add item to the ArrayList.
	        mergeData.add(token);
	        }
		}
		br.close();
		
		// A size below 4 falls back to 12. The spinner value is cast to Integer, so the spinner's
		// model must hold Integer values or a ClassCastException is thrown.
		int fontSize =  (Integer) PyxisImposed2014.staticPyxisNumbering.getFontSizeSpin().getValue();
		if(fontSize < 4) {
			fontSize = 12;
		}
		// Distances are scaled by the units multiplier and the int cast truncates toward zero, so
		// 10.7 points becomes 10 and -10.7 becomes -10.
		int leftPos1 = (int) (SharedData.getNumDistanceFromLeft1() * SharedData.getUnitsMultiplier());
		int botPos1 = (int) (SharedData.getNumDistanceFromBottom1() * SharedData.getUnitsMultiplier());
		int leftPos2 = (int) (SharedData.getNumDistanceFromLeft2() * SharedData.getUnitsMultiplier());
		int botPos2 = (int) (SharedData.getNumDistanceFromBottom2() * SharedData.getUnitsMultiplier());
		int mergeIndex=0;
		// Each rotation setting counts steps of a quarter of pi, that is 45 degrees. A value of 2
		// gives pi/2, a quarter turn anticlockwise in PDF space.
		int rotation1 = SharedData.getImageRotation();
		int rotation2 = SharedData.getImageRotation2();
		for (int i = 0; i < noPages ; i++) {
			
			PyxisImposed2014.staticPyxisNumbering.getLblProgressInformation().setText("Adding numbers: page "+(i+1));
			// When there are more pages than numbers the index wraps to the start. With 3 numbers
			// and 5 pages, the pages get the tokens 1, 2, 3, 1, 2.
			if(mergeIndex >= mergeData.size()) {
				mergeIndex = 0;
			}
			// Font and colour are read from the controls on each page, so a page uses the
			// selection current when it is drawn.
			PDFont font = loadSelectedFont();
			// Opened in append mode with compression, so the number is drawn on top of the page's
			// existing content instead of replacing it.
			PDPageContentStream contentStream = new PDPageContentStream(pdDoc, pages.get(i), true, true);
			contentStream.beginText();
			contentStream.setNonStrokingColor(selectFontColour());
			// The text matrix set next rotates by rotation1 and puts the origin at (leftPos1 -
			// llx, botPos1 - lly). For example, leftPos1 = 100 and llx = 18 give x = 82.
			contentStream.setFont(font, fontSize);

			// Starting postion of text in pt
			
			contentStream.setTextRotation(rotation1 * Math.PI * 0.25,leftPos1-llx,botPos1-lly);

			// Text to write to the page
			contentStream.drawString(mergeData.get(mergeIndex));
			// Do second number
			if (SharedData.isAddSecondLocation()) {
				contentStream.moveTextPositionByAmount(-leftPos1+llx, -botPos1+lly);
				// The second number has its own rotation, and its offsets also have the crop box
				// corner taken off: leftPos2 = 200 with llx = 18 places it at x = 182.
				contentStream.setTextRotation(rotation2 * Math.PI * 0.25,leftPos2-llx,botPos2-lly);
				contentStream.drawString(mergeData.get(mergeIndex)); 
			}
			contentStream.endText();
			contentStream.close();
				
			// Incremented once per page whether or not the second spot is drawn, so both numbers
			// on one page always show the same token.
			mergeIndex++;
		}

		PDDocumentInformation docInfo = new PDDocumentInformation();
		docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
		pdDoc.setDocumentInformation(docInfo);
		// Output always goes to Doc_Numbered.pdf in the working directory and overwrites any
		// earlier run's file.
		pdDoc.save(homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "Doc_Numbered.pdf");
		pdDoc.close();
   }
	
	
	protected void createSourcePdfDoc(int pagesNeeded, int widthMM, int heightMM, String fileName)
	 {
			PDDocument document = null;
			// Builds a sample document of pagesNeeded pages. Each page is the given size scaled by
			// the units multiplier and rounded, and is labelled "No. 1", "No. 2" and so on at (50,
			// 50) in the chosen font, colour and size.
			int fontSize =  (Integer) PyxisImposed2014.staticPyxisNumbering.getFontSizeSpin().getValue();
			if(fontSize < 4) {
				fontSize = 12;
			}
			
			
			try {
				document = new PDDocument();

		        for (int i = 0; i < pagesNeeded; i++) {
		        	double page_WIDTH = widthMM * SharedData.getUnitsMultiplier(); 
		           	double page_HEIGHT = heightMM * SharedData.getUnitsMultiplier(); 
		           	int w = (int) Math.round(page_WIDTH);
		           	int h = (int) Math.round(page_HEIGHT);
		           	PDRectangle pdr = new PDRectangle(w, h);
		                           PDPage page = new PDPage(pdr);
		                           document.addPage(page);

		                           PDFont font = loadSelectedFont();

		                           PDPageContentStream contentStream = new PDPageContentStream(document, page);
		                           contentStream.beginText();
		                           contentStream.setNonStrokingColor(selectFontColour());
		                           contentStream.setFont(font, fontSize);

		                            // Starting postion of text in pt
		                            contentStream.moveTextPositionByAmount(50, 50);

		                            // Text to write to the page
		                            contentStream.drawString("No. "+(i+1));
		                            contentStream.endText();
		                            contentStream.close();
		        }
				PDDocumentInformation docInfo = new PDDocumentInformation();
				docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
				document.setDocumentInformation(docInfo);
		        document.save(fileName);
		    } 
			catch (IOException e) {
		        e.printStackTrace();
		        /* This exception is thrown by PDFBox */
		    }catch (COSVisitorException e) {
		        e.printStackTrace();
		        /* This exception is thrown by PDFBox */
		    }
			finally {
				try {
					if(document != null) {
						document.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				} 
			}
	 }
	
	
	
	private PDFont loadSelectedFont() { 
		// The combo index is shifted by one, so case 1 is the first entry. No selection (-1)
		// becomes 0 and, like any index past the eighth entry, falls back to Helvetica.
		int font = PyxisImposed2014.staticPyxisNumbering.getFontCombo().getSelectedIndex()+1;
		PDFont chosenFont;
		switch(font) {
		case 1:
			chosenFont = PDType1Font.TIMES_ROMAN;
			break;
		case 2:
			chosenFont = PDType1Font.TIMES_BOLD;
			break;
		case 3:
			chosenFont = PDType1Font.TIMES_ITALIC;
			break;
		case 4:
			chosenFont = PDType1Font.TIMES_BOLD_ITALIC;
			break;
		case 5:
			chosenFont = PDType1Font.HELVETICA;
			break;
		case 6:
			chosenFont = PDType1Font.HELVETICA_BOLD;
			break;
		case 7:
			chosenFont = PDType1Font.HELVETICA_OBLIQUE;
			break;
		case 8:
			chosenFont = PDType1Font.HELVETICA_BOLD_OBLIQUE;
			break;
		default:
			chosenFont = PDType1Font.HELVETICA;
			break;
		}
		return chosenFont;
	}
	
	private java.awt.Color selectFontColour() {
		// Same shift as loadSelectedFont: index 0 maps to black and index 9 to magenta. No
		// selection (-1 becomes 0) and any later index fall back to black.
		Integer fontColour = PyxisImposed2014.staticPyxisNumbering.getFontColorCombo().getSelectedIndex() + 1;
		
		java.awt.Color selectedColor;
		switch(fontColour) {
		case 1:
			selectedColor = java.awt.Color.BLACK;
			break;
		case 2:
			selectedColor = java.awt.Color.RED;
			break;
		case 3:
			selectedColor = java.awt.Color.ORANGE;
			break;
		case 4:
			selectedColor = java.awt.Color.YELLOW;
			break;
		case 5:
			selectedColor = java.awt.Color.GREEN;
			break;
		case 6:
			selectedColor = java.awt.Color.BLUE;
			break;
		case 7:
			selectedColor = java.awt.Color.CYAN;
			break;
		case 8:
			selectedColor = java.awt.Color.WHITE;
			break;
		case 9:
			selectedColor = java.awt.Color.GRAY;
			break;
		case 10:
			selectedColor = java.awt.Color.MAGENTA;
		break;
		default:
			selectedColor = java.awt.Color.BLACK;
			break;
		}
		return selectedColor;
	}
	
	/**
	 * 
	 * @param pathToFile
	 * @param pageIndex  = index of page to keep and duplicate
	 * @throws IOException
	 */
	protected synchronized void duplicateForPreview(String pathToFile, int pageIndex) throws IOException
	{
		// Copies only the page at pageIndex into Doc_Preview_Duplicate.pdf, since the loop below
		// runs exactly once. Both preview methods are synchronized on the instance, so two
		// previews on one object cannot interleave writes to the shared preview files.
		p("pathToFile "+pathToFile);
		String sourcePdf = pathToFile;
		PDDocument pdDoc = null;
		PDDocument pdDocumentBasedOnOriginal = null;
		pdDoc = PDDocument.load(sourcePdf);
		// pageIndex must be below the page count, or get throws IndexOutOfBoundsException.
		PDPage templatepage =  (PDPage) pdDoc.getDocumentCatalog().getAllPages().get(pageIndex);
		try
		{
			pdDocumentBasedOnOriginal = new PDDocument();
			int i = 0;
			while (i < 1){
				pdDocumentBasedOnOriginal.importPage(templatepage);		
				i++;
				
			}
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
        	pdDocumentBasedOnOriginal.setDocumentInformation(docInfo);
     		pdDocumentBasedOnOriginal.save(homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "Doc_Preview_Duplicate.pdf");
     		p("pathToFile saved "+homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "Doc_Preview_Duplicate.pdf");
		}
		catch (IOException e) {	
			e.printStackTrace();
			/* This exception is thrown by PDFBox */
		}
		catch (COSVisitorException e) {	
			e.printStackTrace();
			/* This exception is thrown by PDFBox */
		}
		finally {
			if(pdDocumentBasedOnOriginal != null) {
     			pdDocumentBasedOnOriginal.close();
         	}
			if(pdDoc != null) {
				pdDoc.close();
			}
		}
		// In standard preview the duplicate is left without numbers and Doc_Preview_Numbered.pdf
		// is not rewritten, so it keeps whatever an earlier call saved.
		if(!SharedData.isStandardPreview()) {
			try	{	
				p("Adding Numbers . . .");
				addPreviewNums(homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "Doc_Preview_Duplicate.pdf");		
			}
			catch (COSVisitorException e) {	
				e.printStackTrace();
				/* This exception is thrown by PDFBox */
			}
		}
		else {
			p("NOT Adding Numbers . . .");
		}

	}
	
	
	
	
	
	
	/**
	 ** 
	 * Add numbers to preview document
	 * @throws COSVisitorException 
	 * 
	 */
	protected synchronized void addPreviewNums(String pathToFile) throws IOException, COSVisitorException {
		p("Adding preview numbers ");
		PDDocument pdDoc = PDDocument.load(pathToFile);
		int noPages = pdDoc.getNumberOfPages();
		List<PDPage> pages = pdDoc.getDocumentCatalog().getAllPages();
	
		// Create a string list holding data to put on pages
        ArrayList<String> mergeData = new ArrayList<String>();
        // The preview takes one sample number from SharedData.getNum1() instead of the numbers
        // file. It is added twice, so indexes 0 and 1 both give it.
        mergeData.add(SharedData.getNum1());
        mergeData.add(SharedData.getNum1());
		int fontSize =  (Integer) PyxisImposed2014.staticPyxisNumbering.getFontSizeSpin().getValue();
		if(fontSize < 4) {
			fontSize = 12;
		}
		int leftPos1 = (int) (SharedData.getNumDistanceFromLeft1() * SharedData.getUnitsMultiplier());
		int botPos1 = (int) (SharedData.getNumDistanceFromBottom1() * SharedData.getUnitsMultiplier());
		int leftPos2 = (int) (SharedData.getNumDistanceFromLeft2() * SharedData.getUnitsMultiplier());
		int botPos2 = (int) (SharedData.getNumDistanceFromBottom2() * SharedData.getUnitsMultiplier());
		// The file written by duplicateForPreview has one page, so in that path the loop runs once
		// and mergeIndex is only read at 0.
		int mergeIndex=0;
		int rotation1 = SharedData.getImageRotation();
		int rotation2 = SharedData.getImageRotation2();
		for (int i = 0; i < noPages ; i++) {
			PDFont font = loadSelectedFont();
			PDPageContentStream contentStream = new PDPageContentStream(pdDoc, pages.get(0), true, true);
			contentStream.beginText();
			contentStream.setNonStrokingColor(selectFontColour());
			contentStream.setFont(font, fontSize);
			// Starting postion of text in pt
			contentStream.moveTextPositionByAmount(leftPos1, botPos1);
			contentStream.setTextRotation(rotation1 * Math.PI * 0.25,leftPos1,botPos1);
			// Text to write to the page
			contentStream.drawString(mergeData.get(mergeIndex));
			
			// Do second number
			if (SharedData.isAddSecondLocation()) {
				// These two moves add up to a shift of (leftPos2 - leftPos1, botPos2 - botPos1).
				// The setTextRotation call that follows then writes the text matrix for the second
				// number directly, from leftPos2 and botPos2.
				contentStream.moveTextPositionByAmount(-leftPos1, -botPos1);
				contentStream.moveTextPositionByAmount(leftPos2, botPos2);
				contentStream.setTextRotation(rotation2 * Math.PI * 0.25,leftPos2,botPos2);
				contentStream.drawString(mergeData.get(mergeIndex)); 
			}
			contentStream.endText();
			contentStream.close();
				
			mergeIndex++;
		}

		PDDocumentInformation docInfo = new PDDocumentInformation();
		docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
		pdDoc.setDocumentInformation(docInfo);

		// Saved under the fixed name Doc_Preview_Numbered.pdf, which overwrites the previous
		// preview.
		pdDoc.save(homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "Doc_Preview_Numbered.pdf");
		pdDoc.close();
		p("saving numbered pdf preview file to : "+ homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "Doc_Preview_Numbered.pdf");
   }
	
	
	
	

	
	
	
	
	
	/**
	 * Duplicate the original to a temp folder 
	 * where it can work on it
	 * @throws IOException 
	 * 
	 */
	protected void duplicateTheOriginalDocument(String pathToFile) throws IOException 
	{
	    // Copies the file byte for byte in 4096-byte chunks to Doc_Original_Duplicated.pdf,
	    // overwriting that file. It then points the numbering panel's path at the copy, so the
	    // next steps read the copy and not the user's file.
	    File fromCur = new File(pathToFile);
	    File toNew =  new File(homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "Doc_Original_Duplicated.pdf");

	    FileInputStream from = null;
	    FileOutputStream to = null;
	    // A missing source is reported before the copy is opened, so the copy is not emptied.
	    if (!fromCur.isFile()) throw new FileNotFoundException(pathToFile);
	    // FileOutputStream creates the target or cuts it to zero length as soon as it opens, which
	    // is why the missing-source check comes before it.
	    to = new FileOutputStream(toNew);
	    byte[] buffer = new byte[4096];
	    int bytesRead;
					   
		if (fromCur.isFile()) {
			from = new FileInputStream(fromCur);
			while ((bytesRead = from.read(buffer)) != -1) {
			  to.write(buffer, 0, bytesRead); // write
			}
	    }
	    from.close();
	    to.close();
	    // Set only after both streams have closed, so an IOException during the copy leaves the
	    // panel's previous path in place.
	    PyxisImposed2014.staticPyxisNumbering.setPathToFile(homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "Doc_Original_Duplicated.pdf");
	}
   

	
	/**
	 **
	 * This method loops through the pages and stores them in a temporary document
	 * in reverse order. 
	 * @param pathToFile
	 * @return
	 * @throws IOException
	 */
	protected boolean reverseDocumentPages(String pathToFile) throws IOException {
		// Page i of the output is source page (count - 1 - i), so with 4 pages the output order is
		// 4, 3, 2, 1. Returns true only once the save has succeeded. PDFBox errors are printed and
		// give false, and an empty source gives false without writing anything.
		boolean jobDone = false;
		String sourcePdf = pathToFile;
		PDDocument pdDoc = null;
		PDDocument pdDocumentBasedOnOriginal = null;
		pdDoc = PDDocument.load(sourcePdf);
		List pages = pdDoc.getDocumentCatalog().getAllPages();
		if (pages.size() > 0) {
			int totalPages = pdDoc.getNumberOfPages() - 1;
			try {
				pdDocumentBasedOnOriginal = new PDDocument();
				// Loop through pages in reverse order
				for (int i = 0; i < pages.size(); i++) {
					SharedData.setProgressInformation("Copying pdf: page "+(i+1)+" of "+pages.size());
					// Progress is reported twice per page: to SharedData for other readers, and
					// straight to the panel's label.
					PyxisImposed2014.staticPyxisNumbering.getLblProgressInformation().setText("Reversing page "+(i+1)+" of "+pages.size());
					PDPage templatepage =  (PDPage) pdDoc.getDocumentCatalog().getAllPages().get(totalPages - i);
					pdDocumentBasedOnOriginal.importPage(templatepage);	
				}
				SharedData.setProgressInformation("Copying complete . . .");
				p("Reversing document pages complete ");
				PDDocumentInformation docInfo = new PDDocumentInformation();
				docInfo.setProducer("Pyxis PDF Numbering Engine 2.0");
        		pdDocumentBasedOnOriginal.setDocumentInformation(docInfo);
         		// The output name is the original file name from SharedData followed by
         		// "Reversed.pdf", saved in the working directory.
         		pdDocumentBasedOnOriginal.save(homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + SharedData.getOriginalFileName() + "Reversed.pdf");
         		jobDone = true;
         		// The task-complete flag is set only on success and matches the return value.
         		SharedData.setTaskComplete(jobDone);
         		pdDoc.close();
         		pdDocumentBasedOnOriginal.close();
         		PyxisImposed2014.staticPyxisNumbering.setPathToFile(homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "Doc_Original_Duplicated.pdf");
         		p("copying original document process complete . . .");
			}
			catch (IOException e) {	
				e.printStackTrace();
				/* This exception is thrown by PDFBox */
			}
			/* This exception is thrown by PDFBox */

			catch (COSVisitorException e) {	
				e.printStackTrace();
			}
			finally {
				if(pdDoc != null) {
         			pdDoc.close();
             	}
         		if(pdDocumentBasedOnOriginal != null) {
         			pdDocumentBasedOnOriginal.close();
             	}
			}

		}
		return jobDone;
	}
	
	

	/**
	 * Every page is assumed to share the first page's crop box size. w and h are the trim size:
	 * the crop size less one bleed on each side. A 600 by 800 point crop with 10 points of bleed
	 * gives w = 580 and h = 780, with trim lines at x = 10, x = 590, y = 10 and y = 790.
	 */
	protected void addCropMarks(String pathToFile, float marksOffset, float bleedWidth, String savePathAndName) throws IOException, COSVisitorException {
			String sourcePdf = pathToFile;
			PDDocument pdDoc = PDDocument.load(sourcePdf);		
			int noPages = pdDoc.getNumberOfPages();
			List<PDPage> pages = pdDoc.getDocumentCatalog().getAllPages();
			PDPage templatepage =  (PDPage) pdDoc.getDocumentCatalog().getAllPages().get(0);
			PDRectangle crop = templatepage.findCropBox();
			float cropWidth = crop.getWidth();
			float cropHeight = crop.getHeight();

			float bleed = (float) (bleedWidth * SharedData.getUnitsMultiplier()); // the length of possible bleed region in points
			// marksLength works as a gap. Each horizontal mark runs from the page edge to
			// marksLength short of the trim line, and each vertical mark runs from marksLength
			// beyond the trim line out to the edge. With 10 points of bleed and a gap of 3, the
			// lower-left horizontal mark spans x = 0 to 7.
			float marksLength = (float) (marksOffset * SharedData.getUnitsMultiplier());// the crop mark offset in points.		
			float w = (float)(cropWidth - bleedWidth * SharedData.getUnitsMultiplier()*2); //Width of portion of the page to keep
			float h = (float)(cropHeight - bleedWidth * SharedData.getUnitsMultiplier()*2); //Height of portion of the page to keep
			
			Color c = Color.black;
			// Loop through all the pages adding a crop marks to each page
			for (int i = 0; i < noPages ; i++) {
				PyxisImposed2014.staticPyxisNumbering.getLblProgressInformation().setText("Adding marks to page "+(i+1));
				PDPageContentStream contentStream = new PDPageContentStream(pdDoc, pages.get(i), true, true);
				// Eight lines are drawn per page, two at each corner, each 0.5 points wide in
				// black, on top of the existing content.
				contentStream.setStrokingColor(c);
				contentStream.setLineWidth(0.5f);		
				//Now draw the lines that make up the crop marks.
				contentStream.drawLine(0, bleed, bleed - marksLength, bleed);				
				contentStream.drawLine(bleed, bleed-marksLength, bleed, 0);
				
				contentStream.drawLine(0, h+bleed, bleed - marksLength, h + bleed);					
				contentStream.drawLine(bleed, h + bleed*2, bleed, h + bleed + marksLength);
					
				contentStream.drawLine(w + bleed, h + bleed*2, w + bleed, h + bleed + marksLength);				
				contentStream.drawLine(w + bleed + marksLength, h + bleed, w + bleed*2, h + bleed);
			
				contentStream.drawLine(w + bleed + marksLength, bleed, w + bleed*2, bleed);				
				contentStream.drawLine(bleed + w, 0, w + bleed, bleed-marksLength);

				contentStream.close();
			}

			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
			pdDoc.setDocumentInformation(docInfo);

			// Saved to the caller's path, which may be the same as the input path.
			pdDoc.save(savePathAndName);
			pdDoc.close();
	}
	
	
	/**
	 * Draws the same eight marks with the same arithmetic as addCropMarks, but sets no stroking
	 * colour, so the lines use the PDF default stroke colour.
	 */
	protected void addBorderCropMarks(String pathToFile, float marksOffset, float bleedWidth, String savePathAndName) throws IOException, COSVisitorException {
		String sourcePdf = pathToFile;
		PDDocument pdDoc = PDDocument.load(sourcePdf);		
		int noPages = pdDoc.getNumberOfPages();
		List<PDPage> pages = pdDoc.getDocumentCatalog().getAllPages();

		PDPage templatepage =  (PDPage) pdDoc.getDocumentCatalog().getAllPages().get(0);
		PDRectangle crop = templatepage.findCropBox();
		float cropWidth = crop.getWidth();
		float cropHeight = crop.getHeight();

		float bleed = (float) (bleedWidth * SharedData.getUnitsMultiplier()); // the length of possible bleed region in points
		float marksLength = (float) (marksOffset * SharedData.getUnitsMultiplier());// the crop mark offset in points.

		float w = (float)(cropWidth - bleedWidth * SharedData.getUnitsMultiplier()*2); //Width of portion of the page to keep
		float h = (float)(cropHeight - bleedWidth * SharedData.getUnitsMultiplier()*2); //Height of portion of the page to keep
		
		
		// Loop through all the pages adding a crop marks to each page
		for (int i = 0; i < noPages ; i++) {
			PyxisImposed2014.staticPyxisNumbering.getLblProgressInformation().setText("Adding border marks: page "+(i+1));
			PDPageContentStream contentStream = new PDPageContentStream(pdDoc, pages.get(i), true, true);
			contentStream.setLineWidth(0.5f);		
			//Now draw the lines that make up the crop marks.
			contentStream.drawLine(0, bleed, bleed - marksLength, bleed);				
			contentStream.drawLine(bleed, bleed-marksLength, bleed, 0);
			
			contentStream.drawLine(0, h+bleed, bleed - marksLength, h + bleed);					
			contentStream.drawLine(bleed, h + bleed*2, bleed, h + bleed + marksLength);
			
			contentStream.drawLine(w + bleed, h + bleed*2, w + bleed, h + bleed + marksLength);				
			contentStream.drawLine(w + bleed + marksLength, h + bleed, w + bleed*2, h + bleed);
			
			contentStream.drawLine(w + bleed + marksLength, bleed, w + bleed*2, bleed);				
			contentStream.drawLine(bleed + w, 0, w + bleed, bleed-marksLength);
			
			contentStream.close();
		}
		
		PDDocumentInformation docInfo = new PDDocumentInformation();
		docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
		pdDoc.setDocumentInformation(docInfo);
		
		pdDoc.save(savePathAndName);
		pdDoc.close();
	}
	
	
	/**
	 * Copies every source page into a new document, then appends pagesNeeded extra pages. Their
	 * crop box is the first source page's media box, while their media box stays at PDPage's
	 * default. For an unregistered user each added page carries a trial line in size 10 at (15,
	 * 15); otherwise an empty string is drawn.
	 */
	protected void addPagesToDoc(String pathToFile, int pagesNeeded) throws IOException 
	{
		String sourcePdf = pathToFile;
		PDDocument pdDoc = null;
		String trialData = "";
		if (!PyxisImposed2014.pyxisAppUser.isRegistered()) {
			trialData = "Pages inserted by "+PyxisAppName.getAppName()+" trial from "+PyxisAppName.getAppSupplier();
		}
		
		pdDoc = PDDocument.load(sourcePdf);
		PDDocument pdDocumentBasedOnOriginal = null;
		List pages = pdDoc.getDocumentCatalog().getAllPages();
		PDPage pageToGetSizeFrom = (PDPage) pages.get(0);
		PDRectangle pdr = pageToGetSizeFrom.findMediaBox();
		if (pages.size() > 0) {
			try {	
				pdDocumentBasedOnOriginal = new PDDocument();
				for (int i = 0; i < pages.size(); i++) {
					SharedData.setProgressInformation("Copying pdf: page "+(i+1)+" of "+pages.size());
					PyxisImposed2014.staticPyxisNumbering.getLblProgressInformation().setText("Copying pdf: page "+(i+1)+" of "+pages.size());
					PDPage templatepage =  (PDPage) pdDoc.getDocumentCatalog().getAllPages().get(i);
					pdDocumentBasedOnOriginal.importPage(templatepage);	
				}
				

				// A pagesNeeded of 0 or less adds nothing, and the output is a plain copy of the
				// source.
				for (int exIndex = 0; exIndex < pagesNeeded; exIndex++){
					
					PDPage exPage = new PDPage();
					exPage.setCropBox(pdr);
					pdDocumentBasedOnOriginal.addPage( exPage );
					PDFont font = loadSelectedFont();
					PDPageContentStream contentStream = new PDPageContentStream(pdDocumentBasedOnOriginal, exPage);
					contentStream.beginText();
					contentStream.setNonStrokingColor(selectFontColour());
					contentStream.setFont(font, 10);
		
					// Starting postion of text in pt
					contentStream.moveTextPositionByAmount(15, 15);
		
					// Text to write to the page
					contentStream.drawString(trialData);
					contentStream.endText();
					contentStream.close();
				}
				
				
				SharedData.setProgressInformation("Copying complete . . .");
				
				PDDocumentInformation docInfo = new PDDocumentInformation();
	         	docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
	         	pdDocumentBasedOnOriginal.setDocumentInformation(docInfo);
	         		pdDocumentBasedOnOriginal.save(homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "Doc_Original_Duplicated_Pages_Added.pdf");
	         		pdDocumentBasedOnOriginal.close();
	         		// Later steps read this file once the panel path is updated. The update is
	         		// skipped if any step above threw.
	         		PyxisImposed2014.staticPyxisNumbering.setPathToFile(homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "Doc_Original_Duplicated_Pages_Added.pdf");
	         		p("copying original document process complete . . .");
			}
			catch (IOException e) {	
				e.printStackTrace();
				 // Errors are shown to the user in a dialog as well as printed, and the method
				 // then goes on to close the documents.
				 showErrorMessage("Error adding pages to document. More > "+ e.getMessage(), "Application Error");
				/* This exception is thrown by PDFBox */
			}
			catch (COSVisitorException e) {	
				e.printStackTrace();
				showErrorMessage("Error adding pages to document. More > "+ e.getMessage(), "Application Error");
				/* This exception is thrown by PDFBox */
			}
			pdDoc.close();
			if(pdDocumentBasedOnOriginal != null) {
         		pdDocumentBasedOnOriginal.close();
			}
		}
	}
	
	
	
	
	
	/**
	 * Duplicate single page document
	 * @param pathToFile
	 * @param newFileName
	 * @throws IOException
	 */
	protected void duplicateSinglePage(String pathToFile, String newFileName) throws IOException
	{
		// Copies only the first page into newFileName inside the working directory, since the
		// while loop runs once. An empty source writes nothing.
		String sourcePdf = pathToFile;
		PDDocument pdDoc = null;
		PDDocument pdDocumentBasedOnOriginal = null;
		pdDoc = PDDocument.load(sourcePdf);
		List pages = pdDoc.getDocumentCatalog().getAllPages();
		if (pages.size() > 0) {
			try
			{
				pdDocumentBasedOnOriginal = new PDDocument();
				int i = 0;
				while (i < 1){
					PDPage templatepage =  (PDPage) pdDoc.getDocumentCatalog().getAllPages().get(i);
					pdDocumentBasedOnOriginal.importPage(templatepage);		
					i++;
				}
				PDDocumentInformation docInfo = new PDDocumentInformation();
	         	docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
	         	pdDocumentBasedOnOriginal.setDocumentInformation(docInfo);
	         	pdDocumentBasedOnOriginal.save(homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + newFileName);
			}
			catch (IOException e) {	
				e.printStackTrace();
				/* This exception is thrown by PDFBox */
			}
			catch (COSVisitorException e) {	
				e.printStackTrace();
				/* This exception is thrown by PDFBox */
			}
			finally {
				if(pdDocumentBasedOnOriginal != null) {
         			pdDocumentBasedOnOriginal.close();
             	}
				if(pdDoc != null) {
             		pdDoc.close();
             	}
			}
		}
		
	}

	/**
	 * @param rect
	 * @throws IOException
	 * @throws COSVisitorException
	 */
	private void createBlankDoc(PDRectangle rect) throws IOException, COSVisitorException {
		// Writes a one-page document of the given size to BlankPage.pdf. addStandardBack loads it
		// as the base of its output, so this blank page starts as page 0 there.
		PDDocument document = new PDDocument(); 
		PDPage blankPage = new PDPage( rect );
		document.addPage( blankPage );
		document.save(homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "BlankPage.pdf" );
		document.close();
	}
		
	/**
	 * Builds a document in which every numbered page is followed by the first page of the standard
	 * back file: 3 numbered pages give N1, B, N2, B, N3, B. The file goes to the original
	 * document's directory, named with the original name, "Numbered_Standard_Back_" and the
	 * counter. Inner errors are printed, and the outer catch prints any other Exception, so the
	 * build steps report no failure to the caller.
	 */
	protected void addStandardBack(String numberedPDFFile, String standardBack) throws IOException
	{
		PDDocument backDoc = null;
		PDDocument numberedDoc = null;
		PDDocument pdDocumentBasedOnOriginal = null;
		PDPage templatepageBack= null;
		try {
			backDoc = PDDocument.load(standardBack);
			numberedDoc = PDDocument.load(numberedPDFFile);
		
			templatepageBack = (PDPage) backDoc.getDocumentCatalog().getAllPages().get(0);
			PDRectangle rect = templatepageBack.findCropBox();
			// The blank base page takes the back page's crop box as its media size.
			createBlankDoc(rect);
	        pdDocumentBasedOnOriginal = PDDocument.load(homePath + fileSeparator + "PDFTempFiles/PyxisImposedWorkingDirectroy" + fileSeparator + "BlankPage.pdf");			

			int noPages = numberedDoc.getNumberOfPages();
			// The numbered document is loaded a second time here, after its page count is read
			// from the first load, which is closed first.
			numberedDoc.close();
			numberedDoc  = PDDocument.load(numberedPDFFile);
		
			try
			{
				backDoc = new PDDocument();
				// Interleave each numbered page with the standard back page
				for (int i = 0; i < noPages; i++) 
				{
					PDPage templatepage =  (PDPage) numberedDoc.getDocumentCatalog().getAllPages().get(i);
					pdDocumentBasedOnOriginal.importPage(templatepage);
					pdDocumentBasedOnOriginal.importPage(templatepageBack);
				}
				// Drop the initial blank page
				pdDocumentBasedOnOriginal.removePage(0);
				PDDocumentInformation docInfo = new PDDocumentInformation();
		     	docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
		     	pdDocumentBasedOnOriginal.setDocumentInformation(docInfo);
		  	 	pdDocumentBasedOnOriginal.save(SharedData.getOriginalDirectory()+ fileSeparator +SharedData.getOriginalFileName() + "Numbered_Standard_Back_"+standardBackCounter+".pdf");
		  	 	standardBackCounter++;
			}
				
		
			catch (IOException e) {	
				e.printStackTrace();
				/* This exception is thrown by PDFBox */
			}
			catch (COSVisitorException e) {	
				e.printStackTrace();
				/* This exception is thrown by PDFBox */
				showWarningMessage("Error closing the PDF Documents (E1187): More -> "+ e.getMessage(), "Error");
			}
			finally {
				if(backDoc != null) {
					backDoc.close();
				}
				if(numberedDoc != null) {
					numberedDoc.close();
				}
			
				if(pdDocumentBasedOnOriginal != null) {
					pdDocumentBasedOnOriginal.close();
				}
			}
		
        }
		catch(Exception e) {
			e.printStackTrace();
		}
		finally{
			if(backDoc != null) {
				backDoc.close();
			}
			if(numberedDoc != null) {
				numberedDoc.close();
			}
			if(pdDocumentBasedOnOriginal != null) {
				pdDocumentBasedOnOriginal.close();
			}
		}
	}
	
	
	
	
	/**
	 * Draws light grey L-shaped marks at the four corners of every page and saves over the input
	 * file. Each arm is cropLength scaled to points. Width and height come from the first page's
	 * crop box, and the corners are taken as (0, 0) and (width, height).
	 */
	protected void addBorderCrops(String pathToImage, float cropLength) throws IOException, COSVisitorException {
		PDDocument originalPdf = null;
		originalPdf = PDDocument.load(pathToImage);
		float borderCropLenPoints = (float)(cropLength * SharedData.getUnitsMultiplier());
		PDPage page =  (PDPage) originalPdf.getDocumentCatalog().getAllPages().get(0);
		float originalPdfWidth = page.findCropBox().getWidth();
		float originalPdfHeight = page.findCropBox().getHeight();
		float maxDimension = 0.0f;
		if(originalPdfWidth > originalPdfHeight) {
			maxDimension = originalPdfWidth;
		}
		else {
			maxDimension = originalPdfHeight;
		}
		Color c = Color.lightGray;
		// Keep crop length so that it cannot be more than the max width or height of the image
		if(borderCropLenPoints > (maxDimension)) {
			borderCropLenPoints = maxDimension - 1;
		}
		int pageCount = originalPdf.getNumberOfPages();
		//Add a border to each page in the PDF document
		for(int i = 0; i < pageCount; i++) {
			PDPageContentStream contentStream = new PDPageContentStream(originalPdf, (PDPage) originalPdf.getDocumentCatalog().getAllPages().get(i), true, true);
			contentStream.setStrokingColor(c);
			contentStream.setLineWidth(0.5f);
			// bottom left
			contentStream.drawLine(0, 0, 0, borderCropLenPoints);
			contentStream.drawLine(0, 0, borderCropLenPoints, 0);
			
			// top left
			contentStream.drawLine(0, originalPdfHeight, borderCropLenPoints, originalPdfHeight);
			contentStream.drawLine(0, originalPdfHeight, 0, originalPdfHeight-borderCropLenPoints);
			// top right
			contentStream.drawLine(originalPdfWidth, originalPdfHeight, originalPdfWidth-borderCropLenPoints, originalPdfHeight);
			contentStream.drawLine(originalPdfWidth, originalPdfHeight, originalPdfWidth, originalPdfHeight-borderCropLenPoints);
			// bottom right
			contentStream.drawLine(originalPdfWidth, 0, originalPdfWidth, borderCropLenPoints);
			contentStream.drawLine(originalPdfWidth, 0, originalPdfWidth-borderCropLenPoints, 0);
			contentStream.close();
		}
 		PDDocumentInformation docInfo = new PDDocumentInformation();
		docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
		originalPdf.setDocumentInformation(docInfo);
 		originalPdf.save(pathToImage);
 		originalPdf.close();
	}
	

	protected float[] getArtWidthAndHeight(String pathToFile) throws IOException {
		// Index 0 is the width and 1 the height of the first page's crop box, rounded to whole
		// points as FitQuantity measures the art, so that a roll sheet sized from them holds every
		// copy; 2 is the page count; 3 is always 0. If loading fails, all four stay 0.
		float[] widthAndHeight = {0.0f,0.0f,0.0f,0.0f};
		PDDocument originalPdf = null;
		try {
			originalPdf = PDDocument.load(pathToFile);
			PDPage page =  (PDPage) originalPdf.getDocumentCatalog().getAllPages().get(0);
			float originalPdfWidth = page.findCropBox().getWidth();
			float originalPdfHeight = page.findCropBox().getHeight();
			// Math.round gives the nearest whole point: 595.3 becomes 595 and 841.5 becomes 842.
			widthAndHeight[0] = Math.round(originalPdfWidth);
			widthAndHeight[1] = Math.round(originalPdfHeight);
			widthAndHeight[2] = (float) originalPdf.getNumberOfPages();

		}
		catch(Exception e) {
			// Any exception, including IndexOutOfBoundsException from get(0) on a document with no
			// pages, is printed, and the zeros are returned.
			e.printStackTrace();
		}
		finally {
			if(originalPdf != null) {
				originalPdf.close();
			}
		}
		
		return widthAndHeight;
	}
	
	/**
	 * Take the imposed doc and duplicate it 
	 * @param pathToFile
	 * @param saveItHere
	 * @throws IOException
	 */
	protected void duplicateImposedDoc(String pathToFile, String saveItHere) throws IOException
	{
		// Copies every page of the imposed document, in order, into a new document saved at
		// saveItHere, with only the producer set in its information. A source with no pages writes
		// nothing.
		String sourcePdf = pathToFile;
		PDDocument pdDoc = null;
		PDDocument pdDocumentCopy = null;
		pdDoc = PDDocument.load(sourcePdf); // Source doc with imposed pages on it
		int noOfPages = 0;
		noOfPages = pdDoc.getNumberOfPages();
		if (noOfPages > 0) {
			try
			{
				pdDocumentCopy = new PDDocument();
					
				for (int i = 0; i < noOfPages; i++) {
					PDPage templatepage =  (PDPage) pdDoc.getDocumentCatalog().getAllPages().get(i);
					pdDocumentCopy.importPage(templatepage);
				}
				PDDocumentInformation docInfo = new PDDocumentInformation();
	         	docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
	         	pdDocumentCopy.setDocumentInformation(docInfo);
     			pdDocumentCopy.save(saveItHere);
     			pdDocumentCopy.close();
				pdDoc.close();
			}
			catch (IOException e) {	
				e.printStackTrace();
				/* This exception is thrown by PDFBox */
			}
			catch (COSVisitorException e) {	
				e.printStackTrace();
				/* This exception is thrown by PDFBox */
			}
			finally {
				if(pdDocumentCopy != null) {
         			pdDocumentCopy.close();
             	}
				if(pdDoc != null) {
					pdDoc.close();
				}
			}
		}
	}
}
