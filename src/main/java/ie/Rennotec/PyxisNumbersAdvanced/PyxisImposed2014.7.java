package ie.Rennotec.PyxisNumbersAdvanced;

import ie.Rennotec.AutoSheetSize.SheetLength;
import java.awt.geom.AffineTransform;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObjectForm;
import org.apache.pdfbox.util.LayerUtility;

/**
 * Swing front end that lays the pages of a source PDF out onto print sheets, either as repeated
 * copies (imposePages) or as consecutive proofs (imposeProofs), and writes the result next to the
 * source file.
 */
public class PyxisImposed2014 extends InputStream implements PyxisPaths 
    {

  /**
   * Upper bound for user-entered page numbers in getSelectedPages; a number above it counts as a
   * page range error.
   */
  static int documentPageCount = 0;
  
  private static String originalFileName;  

  static int fileNum = 1;

  static float printSheetWidth;
  static float printSheetHeight;

  static String newLine = String.format("%n");

  private JCheckBox chckbxOpenWhenImposed;
  private static JCheckBox chckbxReverseNumbers;
  
  static String homePath = System.getProperty("user.home");  
  static String pyxisPath = "PDFTempFiles/PyxisImposedWorkingDirectroy";

  static String fileSeparator = System.getProperty("file.separator");
  
  private int numberPerPage;
  private static JProgressBar activityProgressBar;
  private JLabel n1RotateLbl;
  private JLabel n2RotateLbl;
  private static JRadioButton rdbtnNumber; 
  private static JRadioButton rdbtnImpose; 
  private static JRadioButton rdbtnProof; 
  private static JTextField selectedPagesTxt;
  private static JLabel lblPageRange;
  private static JCheckBox chckbxRoll;
  private static JSpinner copiesSpin;
  protected static JLabel lblProgreessInformation;

  
  protected JLabel getN1RotateLbl() {
    return n1RotateLbl;
  }

  protected JLabel getN2RotateLbl() {
    return n2RotateLbl;
  }

  private void imposePages() throws IOException, COSVisitorException
  {
    float printPageWidth = 0;
    float printPageHeight = 0;
    int copiesNeeded = 0;
    boolean imposed = false;
    if (setPrintSheetSizes() && ! SharedData.isFitQuantitySizeError()) {
      SharedData.setReverseNumbers(chckbxReverseNumbers.isSelected());

      if (chckbxRoll.isSelected()) {
        float[] widthAndHeightOfPdf = new PyxisNumbersAdvanced().getArtWidthAndHeight(getPathToFile());
        if (!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
        lblProgreessInformation.setText("Calculating roll length . . .");

        SheetLength sheetLength = new SheetLength();
        double[] sheetLenghtArray = {0, 0, 0, 0};
        copiesNeeded = (Integer) copiesSpin.getValue();
        sheetLenghtArray = sheetLength.getSheetLengthandWidthFromRollWithArtSizeAndQty(
            copiesNeeded, widthAndHeightOfPdf[0], widthAndHeightOfPdf[1], (float) (printSheetWidth * SharedData.getUnitsMultiplier()));

        // The sheet length and width come back multiplied by the units multiplier, so they are
        // divided here to return to PDF units. Index 1 holds the width and index 0 the height.
        printPageWidth = (float) ((float) sheetLenghtArray[1] / SharedData.getUnitsMultiplier());
        printPageHeight = (float) ((float) sheetLenghtArray[0] / SharedData.getUnitsMultiplier());
      }
      else {
        printPageWidth = printSheetWidth;
        printPageHeight = printSheetHeight;
      }

      // Page height is capped at 5075 whatever the roll calculation or sheet size gives.
      if (printPageHeight > 5075.0) printPageHeight = 5075;

      if (!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
      FitQuantity fQuantity = new FitQuantity();
      lblProgreessInformation.setText("Setting placement positions . . .");
      PDDocument originalDocToGetHowManyWillFitONly = null;
      originalDocToGetHowManyWillFitONly = PDDocument.load(getPathToFile());
      int numPerPage = 0;
      float[] numberPerPage =
          fQuantity.getQuantityAndRotation(originalDocToGetHowManyWillFitONly, printPageWidth, printPageHeight);
      float num = Math.round(numberPerPage[0]);
      int nmbr = (int)num;
      numPerPage = nmbr;
      setNumberPerPage(numPerPage);

      if (! SharedData.isFitQuantitySizeError()) {
        originalDocToGetHowManyWillFitONly.close();
        PDDocument doc = null;
        PDDocument source = null;
        int layerCounter = 0;

        try {

          String pp = homePath + fileSeparator + pyxisPath + fileSeparator;
          String sourcePdf = getPathToFile();
          String destPdf = pp + "SizedFile.pdf";
          String completeFile = getFileDirectory() + fileSeparator + SharedData.getOriginalFileName() + "Imposed.pdf";
          String tempImposedFile = pp + "Imposed.pdf";
          source = PDDocument.load(sourcePdf);

          // Create list to hold the pages selected for printing
          int noOfSourcePages = source.getNumberOfPages();
          ArrayList<Integer> pagesArrayList = new ArrayList<Integer>();
          if (getSelectedPages() && SharedData.isPagesOk()) {
            for (int i : SharedData.getPagesArray()) {
              // Users type page numbers starting at 1, while PDFBox page indexes start at 0, so
              // "3" becomes index 2.
              pagesArrayList.add(i - 1);
            }
            if (!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
            lblProgreessInformation.setText("Retrieving user defined page range . .");

            noOfSourcePages = pagesArrayList.size();
          }
          else if (!SharedData.isPagesOk()) {
            activityProgressBar.setVisible(false);
            return;
          }
          else {
            for (int i = 0; i < noOfSourcePages; i++) { // Else add all the pages
              pagesArrayList.add(i);
            }
          }


          if (SharedData.isPagesOk()) {
            float[] quantityAndRotation = fQuantity.getQuantityAndRotation(
                source, printPageWidth, printPageHeight);
            float artPerPage = quantityAndRotation[0];
            float rotation = quantityAndRotation[1];
            float leftRightMargin = quantityAndRotation[2];
            float topBottomMargin = quantityAndRotation[3];
            float imposedPagesRequired = quantityAndRotation[4];
            if (!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);

            PDPage templatepage = (PDPage) source.getDocumentCatalog().getAllPages().
                get(SharedData.getThePageInView()); // Get the view that was open on screen.
            PDRectangle originalCropBox = templatepage.findCropBox();
            float llx = originalCropBox.getLowerLeftX();
            float lly = originalCropBox.getLowerLeftY();

            lblProgreessInformation.setText("Setting lower left position . . .");

            PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();

            lblProgreessInformation.setText("Creating and sizing final pdf . . .");

            // A non-zero rotation from FitQuantity means the art fits better turned, so the
            // destination pages are created with width and height swapped.
            if (rotation == 0) {
              pna.createDestinationPdfFile(noOfSourcePages, printPageWidth, printPageHeight, destPdf);
            }
            else {
              pna.createDestinationPdfFile(noOfSourcePages, printPageHeight, printPageWidth, destPdf);
            }


            doc = PDDocument.load(destPdf);
            int counter = 0;
            int copyCounter = 0;
            int sourcePages = source.getNumberOfPages();

            LayerUtility lu = new LayerUtility(source);

            for (int pageCount = 0; pageCount < (noOfSourcePages); pageCount++) {
              PDPage page = (PDPage) doc.getDocumentCatalog().getAllPages().get(pageCount);
              // Wraps the existing page content in save and restore so its graphics state does not
              // carry over into the appended forms.
              lu.wrapInSaveRestore(page);
              copyCounter = 0;
              AffineTransform transform = new AffineTransform();
              for (int i = 0; i < FitQuantity.spacingHorozontal.length; i++) {
                for (int j = 0; j < FitQuantity.spacingVertical.length; j++) {
                  lblProgreessInformation.setText("Placing artwork - No. " + (copyCounter + 1));
                  copyCounter++;
                  // The counter picks which selected page goes onto this sheet. Every slot on one
                  // sheet gets the same source page, and the counter only advances per sheet, on
                  // line 211.
                  PDXObjectForm form = lu.importPageAsForm(source, pagesArrayList.get(counter));
                  // The vertical spacing is read from the end, so j = 0 takes the last row
                  // position. The crop box origin is added so art from a box that does not start
                  // at 0,0 keeps its offset.
                  transform.setToTranslation(FitQuantity.spacingHorozontal[i]
                      + leftRightMargin + llx, FitQuantity.spacingVertical[FitQuantity.spacingVertical.length - j - 1]
                          + topBottomMargin + lly);
                  // Layer names must be unique within the document, so layerCounter runs across
                  // all sheets rather than per page.
                  lu.appendFormAsLayer(page, form, transform, "layer " + layerCounter);
                  layerCounter++;
                  imposed = true;
                  if (counter >= pagesArrayList.size()) counter = 0;
                  // In roll mode only copiesNeeded copies are placed. The break here ends the row,
                  // and the matching check below ends the column loop.
                  if (chckbxRoll.isSelected() && copyCounter == copiesNeeded) {
                    break;
                  }
                  
                }
                if (chckbxRoll.isSelected() && copyCounter == copiesNeeded) {
                  break;
                }
              }
              counter++;
            }

            if (!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
            // The result is saved to the working directory first and then moved to the
            // destination.
            doc.save(tempImposedFile);
            lblProgreessInformation.setText("Saving the file . . ");

            moveFieViaStream(tempImposedFile, completeFile);

          }
        }
        catch (Exception e) {
          SharedData.setActionProgress(false);
        }
        finally {
          // All three documents are closed here even on failure. The fit-check document may
          // already have been closed on line 111.
          if (doc != null)
            doc.close();
          if (source != null)
            source.close();
          if (originalDocToGetHowManyWillFitONly != null)
            originalDocToGetHowManyWillFitONly.close();
        }


      }
      else {
        activityProgressBar.setVisible(false);
        if (originalDocToGetHowManyWillFitONly != null)
          originalDocToGetHowManyWillFitONly.close();
      }

      if (!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
      String completeFile = getFileDirectory() + SharedData.getOriginalFileName() + "Imposed.pdf";

      // The imposed file is only opened when something was placed and the page range was accepted.
      if (chckbxOpenWhenImposed.isSelected() && imposed && SharedData.isPagesOk()) {
        lblProgreessInformation.setText("Preparing to display the imposed file . .");
        displayPDFFile(completeFile);
        fileNum++;
      }
    }

    if (activityProgressBar.isVisible()) activityProgressBar.setVisible(false);
  }

  protected JRadioButton getRdbtnNumber() {
    return rdbtnNumber;
  }

  protected JRadioButton getRdbtnImpose() {
    return rdbtnImpose;
  }

  private void imposeProofs() throws IOException, COSVisitorException  
  {
    float printPageWidth = 0;
    float printPageHeight = 0;
    int copiesNeeded = 0;
    boolean imposed = false;
    int rollCopiesRequired = 0;
    if (setPrintSheetSizes() && ! SharedData.isFitQuantitySizeError()) {
      SharedData.setReverseNumbers(chckbxReverseNumbers.isSelected());

      if (chckbxRoll.isSelected()) {
        float[] widthAndHeightOfPdf = new PyxisNumbersAdvanced().getArtWidthAndHeight(getPathToFile());

        SheetLength sheetLength = new SheetLength();
        double[] sheetLenghtArray = {0, 0, 0, 0};
        copiesNeeded = (Integer) copiesSpin.getValue();
        Pages pp = new Pages();
        int[] pagesArray;
        if (selectedPagesTxt.getText().trim().length() != 0) {
          pagesArray = pp.getPagesArray(selectedPagesTxt.getText());
        }
        else pagesArray = new int[(int) widthAndHeightOfPdf[2]];

        // Total pieces on the roll is copies times pages. For example, 10 copies of 3 pages gives
        // 30.
        rollCopiesRequired = copiesNeeded * pagesArray.length;
        sheetLenghtArray = sheetLength.getSheetLengthandWidth(copiesNeeded * pagesArray.length,
            widthAndHeightOfPdf[0], widthAndHeightOfPdf[1], (float) (printSheetWidth * SharedData.getUnitsMultiplier()));


        // One unit is added to each converted dimension, unlike imposePages.
        printPageWidth = (float) ((float) sheetLenghtArray[1] / SharedData.getUnitsMultiplier()) + 1;
        printPageHeight = (float) ((float) sheetLenghtArray[0] / SharedData.getUnitsMultiplier()) + 1;
      }
      else {
        printPageWidth = printSheetWidth;
        printPageHeight = printSheetHeight;
      }
      if (printPageHeight > 5075.0) printPageHeight = 5075;
      FitQuantity fQuantity = new FitQuantity();
      PDDocument originalDocToGetHowManyWillFitONly = null;
      originalDocToGetHowManyWillFitONly = PDDocument.load(getPathToFile());
      int numPerPage = 0;
      float[] numberPerPage =
          fQuantity.getQuantityAndRotation(originalDocToGetHowManyWillFitONly, printPageWidth, printPageHeight);
      // The fit count comes back as a float and is rounded to a whole number of pieces per sheet.
      float num = Math.round(numberPerPage[0]);
      int nmbr = (int) num;
      numPerPage = nmbr;
      setNumberPerPage(numPerPage);

      if (! SharedData.isFitQuantitySizeError()) {
        originalDocToGetHowManyWillFitONly.close();
        PDDocument doc = null;
        PDDocument source = null;
        int layerCounter = 0;

        try {

          String pp = homePath + fileSeparator + pyxisPath + fileSeparator;
          String sourcePdf = getPathToFile();
          String destPdf = pp + "SizedFile.pdf";
          String completeFile = getFileDirectory() + SharedData.getOriginalFileName() + "Consecutive_Imposed.pdf";
          String tempProofFile = pp + "Consecutive_Imposed.pdf";
          source = PDDocument.load(sourcePdf);

          // Create list to hold the pages selected for printing
          int noOfSourcePages = source.getNumberOfPages();
          ArrayList<Integer> pagesArrayList = new ArrayList<Integer>();
          if (getSelectedPages() && SharedData.isPagesOk()) {
            for (int i : SharedData.getPagesArray()) {
              pagesArrayList.add(i - 1);
            }
            noOfSourcePages = pagesArrayList.size();
          }
          else if (getSelectedPages() && !SharedData.isPagesOk()) {
            activityProgressBar.setVisible(false);
            return;
          }
          else {
            for (int i = 0; i < noOfSourcePages; i++) { // Else add all the pages
              pagesArrayList.add(i);
            }
          }

          // Calculate the number of pages needed for the final doc
          int pagesNeededInFinalDoc = noOfSourcePages / numPerPage;
          if ((noOfSourcePages % numPerPage) > 0) {
            pagesNeededInFinalDoc++;
          }


          float[] quantityAndRotation = fQuantity.getQuantityAndRotation(
              source, printPageWidth, printPageHeight);
          float artPerPage = quantityAndRotation[0];
          float rotation = quantityAndRotation[1];
          float leftRightMargin = quantityAndRotation[2];
          float topBottomMargin = quantityAndRotation[3];
          float imposedPagesRequired = quantityAndRotation[4];

          PDPage templatepage = (PDPage) source.getDocumentCatalog().getAllPages().
              get(SharedData.getThePageInView()); // Page in view, for getting
          // size and cropbox info
          PDRectangle originalCropBox = templatepage.findCropBox();
          float llx = originalCropBox.getLowerLeftX();
          float lly = originalCropBox.getLowerLeftY();

          PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();

          // The same orientation swap as in imposePages applies here, but the sheet count comes
          // from pagesNeededInFinalDoc.
          if (rotation == 0) {
            pna.createDestinationPdfFile(pagesNeededInFinalDoc, printPageWidth, printPageHeight, destPdf);
          }
          else {
            pna.createDestinationPdfFile(pagesNeededInFinalDoc, printPageHeight, printPageWidth, destPdf);
          }

          // Add art to the pages of the final doc

          doc = PDDocument.load(destPdf);
          int counter = 0;
          int copyCounter = 0;
          int sourcePages = source.getNumberOfPages();

          LayerUtility lu = new LayerUtility(source);

          for (int pageCount = 0; pageCount < pagesNeededInFinalDoc; pageCount++) {
            copyCounter = 0;

            if (pageCount >= pagesArrayList.size()) pageCount = 0;
            PDPage page = (PDPage) doc.getDocumentCatalog().getAllPages().get(pageCount);
            lu.wrapInSaveRestore(page);
            AffineTransform transform = new AffineTransform();
            for (int i = 0; i < FitQuantity.spacingHorozontal.length; i++) {
              for (int j = 0; j < FitQuantity.spacingVertical.length; j++) {
                copyCounter++;
                // Unlike imposePages, the counter advances on every slot. Pages are therefore laid
                // out consecutively and start again from the first selected page once the
                // selection is used up.
                PDXObjectForm form = lu.importPageAsForm(source, pagesArrayList.get(counter));
                transform.setToTranslation(FitQuantity.spacingHorozontal[i]
                    + leftRightMargin + llx, FitQuantity.spacingVertical[FitQuantity.spacingVertical.length - j - 1]
                        + topBottomMargin + lly);
                lu.appendFormAsLayer(page, form, transform, "layer " + layerCounter);
                layerCounter++;
                imposed = true;
                counter++;
                // In roll mode placement stops after rollCopiesRequired pieces, which is copies
                // times pages.
                if (copyCounter >= rollCopiesRequired && chckbxRoll.isSelected()) break;
                if (counter >= pagesArrayList.size()) counter = 0;

              }
              if (copyCounter >= rollCopiesRequired && chckbxRoll.isSelected()) break;
              // This wraps against the full document page count rather than the selection size. It
              // only differs from the inner wrap when a range was entered.
              if (counter >= sourcePages) counter = 0;
            }
          }

          doc.save(tempProofFile);
          moveFieViaStream(tempProofFile, completeFile);

        }
        catch (Exception e) {
          SharedData.setActionProgress(false);
          // Failures are printed and the action is flagged as not in progress. The finally block
          // still closes both documents.
          e.printStackTrace();
        }
        finally {
          if (doc != null)
            doc.close();
          if (source != null)
            source.close();
        }


      }
      String completeFile = getFileDirectory() + SharedData.getOriginalFileName() + "Consecutive_Imposed.pdf";
      if (chckbxOpenWhenImposed.isSelected() && imposed) {
        displayPDFFile(completeFile);
        fileNum++;
      }
    }
  }

  protected JRadioButton getRdbtnProof() {
    return rdbtnProof;
  }

  protected JTextField getSelectedPagesTxt() {
    return selectedPagesTxt;
  }

  /**
   * Returns true only when the range text is non-empty and parses. In that case the parsed array
   * and the pages-ok flag are stored in SharedData.
   */
  protected boolean getSelectedPages() {
    // Check page range and add pages selected for printing
    // Return true if a page range has been entered and parsed

    boolean pagesAreSelected = false;
    boolean errorDisplayed = false;
    try {
      Pages pgs = new Pages();
      // Empty text leaves SharedData's pages-ok flag and array as they were and returns false,
      // which callers treat as "use all pages".
      if (selectedPagesTxt.getText().trim().length() != 0) {
        int[] pagesArray = pgs.getPagesArray(selectedPagesTxt.getText());
        if (pgs.areNumbersOk()) {
          for (int num : pagesArray) {
            p("number " + num);
            p("");
            // The range is checked against documentPageCount, which must be set before this runs.
            if (num > documentPageCount) {
              showWarningMessage("Page range error selection."
                  + newLine + "There is an error in the selected page range.", "Page Range Error");
              lblProgreessInformation.setText("");
              activityProgressBar.setVisible(false);
              SharedData.setPagesOk(false);
              lblPageRange.requestFocus();
              break;
            }
          }
          SharedData.setPagesOk(true);
          SharedData.setPagesArray(pagesArray);
          pagesAreSelected = true;
        }
        else {
          SharedData.setPagesOk(false);
          SharedData.setPagesArray(null);
          if (!errorDisplayed) {
            showWarningMessage("Page range error selection."
                + newLine + "There is an error in the selected page range.", "Page Range Error");
            errorDisplayed = true;
          }
        }
      }
    }
    catch (Exception e) {
      activityProgressBar.setVisible(false);
      e.printStackTrace();
    }
    return pagesAreSelected;
  }

  protected JLabel getLblPageRange() {
    return lblPageRange;
  }

  public static void setOriginalFileName(String originalFileName) {
    PyxisImposed2014.originalFileName = originalFileName;
  }

  public static String getOriginalFileName() {
    return originalFileName;
  }

}
