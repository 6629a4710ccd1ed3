package ie.Rennotec.PyxisNumbersAdvanced;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.icepdf.core.exceptions.PDFException;
import org.icepdf.core.exceptions.PDFSecurityException;
import org.icepdf.core.pobjects.Document;

@SuppressWarnings("serial")
public class PyxisImposed2014 extends InputStream implements PyxisPaths {

    static boolean stopTheTrial = false;
    
    Thread applyCustomBleedThread;
    Thread revertThread;
    
    static ProgressDialog pDialog;
    
    Thread loadThread;
    
    static boolean fileLoaded = false;
    
    static float printSheetWidth;
    static float printSheetHeight; 
    
    boolean initialised = false;

    static String newLine = String.format("%n");
    String errorMessage = "PLEASE FIX THE FOLLOWING ERRORS: ";

    private static JLabel imageLabel;
    private static JTextField leadingTextTxt;
    private static JSpinner startNumSpin;
    private static JSpinner quantityRequiredSpin;
    private static JRadioButton stackedRadio;
    private static JRadioButton unStackedRadio;
    private static JSpinner n1FromLeftSpin;
    private static JSpinner n1FromBottomSpin;
    private static JCheckBox chckbxAddSecondLocation;
    private static JSpinner n2FromLeftSpin;
    private static JSpinner n2FromBottomSpin;
    private static JCheckBox chckbxReverseNumbers;
    private JButton btnOpen;

    static ArrayList<String> pdfPagesArray = new ArrayList<String>();

    /*
     *  Get a string representation of the default
     *  home directory for the current user.
     *  
     *  The Pyxis Imposed working directory is located there
     */
    static String homePath = System.getProperty("user.home");
    static String pyxisPath = "PDFTempFiles/PyxisImposedWorkingDirectroy";
    static String fileSeparator = System.getProperty("file.separator");
    static int currentImageIndex;

    private static JCheckBox multiPartCheck;
    private static JSpinner setsPerSheetSpin;
    private JButton btnMergePdf;
    private JCheckBox chckbxApplyBleedSettings;
    private JButton btnE;
    private static JCheckBox chckbxRoll;
    protected static JLabel lblProgreessInformation;
    private JComboBox unitsCombo;

    /*
     *  Initial work to duplicate the working 
     *  pdf and get a correct image for preview
     */
    static Runnable createThePreviewImageFile = new Runnable() {
        // Synchronized on the shared Runnable instance, so two threads running it cannot both
        // rebuild and render the preview file at the same time.
        public synchronized void run() {
            doPreviewWork();

            createDirectory();
            p("creating the Doc_Preview_Numbered.pdf");
            //to render the page as image we need to rasterize the PDFs     

            /*
             *  Build up our path string to the working pdf
             */
            String filePath = homePath+fileSeparator+pyxisPath+fileSeparator+"Doc_Preview_Numbered.pdf";

            Document document = new Document();
            try {
                if(SharedData.isFileChosen()) {
                    document.setFile(filePath);
                }
            }
            catch (PDFException ex) {
                p("Error parsing PDF document " + ex);
                SharedData.setActionProgress(false);
            }
            catch (PDFSecurityException ex) {
                p("Error encryption not supported " + ex);
                SharedData.setActionProgress(false);
            }
            catch (FileNotFoundException ex) {
                p("Error file not found " + ex);
                SharedData.setActionProgress(false);
            }
            catch (IOException ex) {
                p("Error IOException " +ex);
                SharedData.setActionProgress(false);
            }

            float scale = 1.0f;
            float rotation = 0f;

            //Paint the first page's content to an image for the preview label
            BufferedImage image = null;  

            // Renders page 0 of the numbered preview file. If setFile was skipped or failed above,
            // the document has no content, and this call fails rather than falling back to a blank
            // image.
            image = (BufferedImage)document.getPageImage(0,2, 2, rotation, scale);
            Image image2 = getScaledImage(image);
            imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
            imageLabel.setIcon(new ImageIcon(image2));
            image.flush();
            activityProgressBar.setVisible(false);
            setPagesLabel();
            p("setting preview complete at 3818 - numbering job");
            SharedData.setPreviewComplete(true);
            // A preview request that arrived while this one was running was deferred. It is
            // replayed here as a manual preview once this one has finished.
            if(SharedData.isPreviewSkipped()) {
                SharedData.setPreviewSkipped(false);
                try {
                    startPreviewProcess("M");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    static Runnable previewWorkerRunnable = new Runnable() {
        public void run() {
            doPreviewWork();
        }
    };
    private static JSpinner cropLeftSpin;
    private JButton btnCrop;
    private JButton button;

    private static void doPreviewWork() {

        activityProgressBar.setVisible(true);

        /*
         *  When numbering, pass the number positions and the
         *  widest number to be printed on to the working preview pdf
         */
        if(rdbtnNumber.isSelected()) {

            SharedData.setNumDistanceFromLeft1((double) n1FromLeftSpin.getValue());
            SharedData.setNumDistanceFromBottom1((double) n1FromBottomSpin.getValue());
            SharedData.setReverseNumbers(chckbxReverseNumbers.isSelected());
            if(chckbxAddSecondLocation.isSelected()) {
                SharedData.setAddSecondLocation(true);
                SharedData.setNumDistanceFromLeft2((double) n2FromLeftSpin.getValue());
                SharedData.setNumDistanceFromBottom2((double) n2FromBottomSpin.getValue());
            } else {
                SharedData.setAddSecondLocation(false);
            }            

            int n1 = (int) startNumSpin.getValue();
            int qr = (int) quantityRequiredSpin.getValue();
            // The highest number printed is the widest one, so it is used to size the preview. For
            // example, starting at 1 with 500 required gives 500, and a numeral width of 4 pads it
            // to 0500.
            int highestNum = (n1 + qr) - 1;

            int nwidth = (int) numeralWidthSpin().getValue();

            setZeroCount(nwidth);

            String zeros = "0";
            String number1;

            // Below 2, a fixed sample string is used and the leading text and padding are ignored.
            if(highestNum >= 2) {

                String leadingText = leadingTextTxt.getText();  
                number1 = String.valueOf(highestNum);

                // pad with leading zeros up to the numeral width
                while (number1.length() < getZeroCount()) {
                    number1 = zeros + number1;
                }

                SharedData.setNum1(leadingText + number1);
                SharedData.setNum2(leadingText + number1);
            } else {
                SharedData.setNum1("No. 0001");
                SharedData.setNum2("No. 0001");
            }
        }
        SharedData.setProgressInformation("Creating a working pdf file . . . ");
        SharedData.setThePageInView(currentImageIndex);
        SharedData.setStandardPreivew(false);
        PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();
        try {
            p("getPathToFile  " + getPathToFile());
            pna.duplicateForPreview(getPathToFile(),currentImageIndex);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /*
     * This method just checks if auto preview 
     * is selected and builds up a new preview image.
     * The actual work for preview image creation is done 
     * in startPreviewProcess
     */
    private void autoUpdatePreview() {
        // Nothing happens before the form is initialised or when auto preview is off. The
        // direction is cleared so this refresh does not page through the document.
        if(initialised && chckbxAutoPreview.isSelected()){
            SharedData.setDirection("NONE");
            try {
                startPreviewProcess("A");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected boolean setPrintSheetSizes() {
        boolean sizesOk = true;
        float[] wandh = getSheetWidthAndHeight();
        float w = wandh[0];
        float h = wandh[1];
        if(!chckbxRoll.isSelected()) {
            if( unitsCombo.getSelectedIndex() == 0) { 
                // Sheet sizes under 30 in the first unit, or under 0.25 in the other, are
                // rejected. Roll stock skips this check. The sizes are stored even when they are
                // rejected, and the error text is appended to, never reset, here.
                if(w < 30 || h < 30) {
                    sizesOk = false;
                    errorMessage += (newLine + "Please choose a suitable print sheet size");
                }
            } else {
                if(w < 0.25 || h < 0.25) {
                    sizesOk = false;
                    errorMessage += (newLine + "Please choose a suitable print sheet size");
                }  
            }
        }
        printSheetWidth = w;
        printSheetHeight = h;
        return sizesOk;
    }
    private static JLabel lblPageRange;
    private static JSpinner bleedWidthSpin;
    private JSpinner offsetSpin;
    private static JLabel lblBleedWidth;
    private JLabel lblOffset;
    private static JCheckBox chckbxMarks;

    private static JCheckBox chckbxGrowForBleed;
    private JSpinner growSpin;
    private static JPanel panel_4;
    private JLabel lblCrop;
    private static JSpinner cropRightSpin;
    private static JSpinner cropTopSpin;
    private static JSpinner cropBottomSpin;
    private static JLabel lblRight;
    private static JLabel lblBot;
    private static JLabel lblTop;
    private static JCheckBox chckbxLink;
    private JPanel panel_5;
    private static JRadioButton radioButtonBooklet2UP;
    private JSeparator separator_1;
    private static JCheckBox chckAutoCropBooklet;
    private JButton btnClose;
    private JLabel stackLbl;
    private JButton btnRevert;
    private static JCheckBox chckAddStandardBack;

    private void setMultipartOptions(){
        if(unStackedRadio.isSelected()) {
            multiPartCheck.setVisible(true);
            stackLbl.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/notStackedRed.png")));                 
        } else if (stackedRadio.isSelected()) {
            multiPartCheck.setSelected(false);
            multiPartCheck.setVisible(false);
            // Stacked layouts always use one set per sheet, so the hidden spinner is reset to 1
            // and a stale value cannot carry into imposition.
            setsPerSheetSpin.setValue(1);
            setsPerSheetSpin.setVisible(false);
            stackLbl.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/stackedRed.png")));                        
        }
    }

    private void setSetsSpinOptions() {
        if(multiPartCheck.isSelected()) {
            setsPerSheetSpin.setVisible(true);
        } else {
            // When multi-part is off, the set count is forced back to 1 before the spinner is
            // hidden.
            setsPerSheetSpin.setValue(1);
            setsPerSheetSpin.setVisible(false);    
        }
    }

    private void cropOriginal() throws IOException, COSVisitorException {
        activityProgressBar.setVisible(true);
        lblProgreessInformation.setText("Checking Crop Bleed Settings . . .");
        if(chckbxApplyBleedSettings.isSelected()) {       
            applyBleedSettings();
            try {
                // Joining waits for the bleed thread to finish rewriting the working file, because
                // the crop below loads that same file and would otherwise read a half-written or
                // stale copy.
                applyCustomBleedThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            revertToOriginalFile();
            try {
                // Waits for the revert thread so the original content is back in place before the
                // crop margins are applied to it.
                revertThread.join();
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }
        /*
         *  Crop values converted to float points
         */
        double cropMM1 = ((double) cropLeftSpin.getValue());
        // Spinner values are in the chosen display units and are scaled to PDF points by the
        // shared multiplier. For example, with millimetres at about 2.835 points each, a 10 mm
        // margin becomes about 28.35 points.
        float cropPointsLeft = (float) (cropMM1 * SharedData.getUnitsMultiplier());
        double cropMMRight = ((double) cropRightSpin.getValue());
        float cropPointsRight = (float) (cropMMRight * SharedData.getUnitsMultiplier());
        double cropMMTop = ((double) cropTopSpin.getValue());
        float cropPointsTop = (float) (cropMMTop * SharedData.getUnitsMultiplier());
        double cropMMBottom = ((double) cropBottomSpin.getValue());
        float cropPointsBottom = (float) (cropMMBottom * SharedData.getUnitsMultiplier());

        // Skips the rewrite only when every crop margin is zero and bleed settings are off; with
        // bleed on, the file produced by the bleed step is still resaved even with no crop.
        if(cropMM1 + cropMMRight + cropMMTop + cropMMBottom == 0 && !chckbxApplyBleedSettings.isSelected()) {
            return;
        }


        String sourcePdf = getPathToFile();

        //Loading an existing document
        PDDocument pdDoc = null;
        pdDoc = PDDocument.load(sourcePdf);
        @SuppressWarnings("unchecked")
        List<PDPage> pages = pdDoc.getDocumentCatalog().getAllPages();

        int totalPagesInDocument = pdDoc.getNumberOfPages();
        int counter = 1;
        counter = totalPagesInDocument;

        PDPage templatepage = null;

        // An empty page list shows an error instead of cropping. The loaded document is not closed
        // on that path.
        if (pages.size() > 0) {
            for (int i = 0; i < counter; i++) {                
                templatepage = (PDPage) pdDoc.getDocumentCatalog().getAllPages().get(i);
                PDRectangle originalCropBox = templatepage.findCropBox();    
                float urx = 0f;
                float ury = 0f;
                float llx = 0f;
                float lly = 0f;
                urx = originalCropBox.getUpperRightX();
                ury = originalCropBox.getUpperRightY();
                llx = originalCropBox.getLowerLeftX();
                lly = originalCropBox.getLowerLeftY();
                float width = originalCropBox.getWidth();
                float height = originalCropBox.getHeight();

                p("Left right crop values " +  (cropPointsLeft + cropPointsRight));
                p("Width " + width);
                // Rejects margins that would make the box inverted or empty. The whole crop stops
                // at the first failing page, and since nothing has been saved yet, the file on
                // disk is left untouched.
                if(cropPointsLeft + cropPointsRight > width) {
                    showWarningMessage("Left and or Right crop settings are set to illegal values . . . ", "Crop Settings Error");
                    pdDoc.close();
                    return;                    
                }
                if(cropPointsBottom + cropPointsTop > height) {
                    showWarningMessage("Top and or Bottom crop settings are set to illegal values . . . ", "Crop Settings Error");
                    pdDoc.close();
                    return;
                }
                // This is the same rectangle returned by findCropBox, not a copy, so the edits
                // below change it in place before it is set back on the page.
                PDRectangle cropped = originalCropBox;
                // Margins move each edge inward: left and bottom raise the lower-left corner,
                // right and top lower the upper-right corner. For example, a 595 by 842 point box
                // with 10 points cropped on every side becomes 575 by 822.
                cropped.setLowerLeftX(llx + cropPointsLeft);
                cropped.setLowerLeftY(lly + cropPointsBottom);
                cropped.setUpperRightX(urx - cropPointsRight);
                cropped.setUpperRightY(ury - cropPointsTop);
                templatepage.setCropBox(cropped);
            }
            PDDocumentInformation docInfo = new  PDDocumentInformation();                                
            docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
            pdDoc.setDocumentInformation(docInfo);                    
            // Overwrites the working file in place, so every later preview and output sees the
            // cropped boxes.
            pdDoc.save(getPathToFile());
            pdDoc.close();
        }
        else {
            showWarningMessage("Error occured during the cropping process . . . ", "Cropping Error");         
        }
    }

    protected JSpinner getCropSpin() {
        return cropLeftSpin;
    }

    /**
     * Each number location has three rotation states: 0, 2 (counter-clockwise) and 6 (clockwise).
     * A left press from 6 or a right press from 2 returns to 0. Pressing the same direction again
     * from a rotated state does nothing, so it never goes past 90 degrees.
     */
    private void setImageRotation(String sender) {

        int ir = SharedData.getImageRotation();
        int ir2 = SharedData.getImageRotation2();
        if(sender.equals("lr1")) {
            if(ir == 0) {
                SharedData.setImageRotation(2);
                n1RotateLbl.setText("90 CCW");
            } else if(ir == 6) {
                SharedData.setImageRotation(0);
                n1RotateLbl.setText("00");
            }
        } else if(sender.equals("rr1")) {
            if(ir == 0) {
                SharedData.setImageRotation(6);
                n1RotateLbl.setText("90 CW");
            } else if(ir == 2) {
                SharedData.setImageRotation(0);
                n1RotateLbl.setText("00");
            }
        } else if(sender.equals("lr2")) {
            if(ir2 == 0) {
                SharedData.setImageRotation2(2);
                n2RotateLbl.setText("90 CCW");
            } else if(ir2 == 6) {
                SharedData.setImageRotation2(0);
                n2RotateLbl.setText("00");
            }
        } else if(sender.equals("rr2")) {
            if(ir2 == 0) {
                SharedData.setImageRotation2(6);
                n2RotateLbl.setText("90 CW");
            } else if(ir2 == 2) {
                SharedData.setImageRotation2(0);
                n2RotateLbl.setText("00");
            }
        } 
        // Rotation changes trigger an automatic preview refresh under the same rule as other
        // settings.
        if(initialised && chckbxAutoPreview.isSelected()){
            SharedData.setDirection("NONE");
            try {
                startPreviewProcess("A");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    private static JButton n2LeftRotateBtn;
    private JButton button_2;
    private static JButton n2RightRotateBtn;

    protected static void showProgress() {
        progressThread = new Thread(progressRunnable);
        progressThread.start();
    }
    static Thread progressThread;
    protected void updateProgressDialog() {
    }    
    static Runnable progressRunnable = new Runnable() {
        public void run() {
            p("progress runnable called and running . .. ");
            activityProgressBar.setVisible(true);
        }

    };

    private void startLoadProcess(){

        try {
            String theTempDirectory = homePath+fileSeparator+pyxisPath;

            // Clears the working directory before each load so files from a previous document
            // cannot be mixed into the new one. A failure here is only logged, and loading carries
            // on.
            deleteTemporaryFiles(theTempDirectory);

        }catch(Exception e) {
            e.printStackTrace();
        }

        doRollShowHideWork();
        // Once the trial stop flag is set, no load thread is started and the open button is
        // disabled.
        if(!stopTheTrial) {
            loadThread = new Thread(loadingRunnable);
            loadThread.start();    
        } else {
            btnOpen.setEnabled(false);
        }

    }
    Runnable loadingRunnable = new Runnable() {
        public void run() {
            // Closes any open file before loading the next one. Runs off the event thread, so the
            // dialog and rasterizing work do not block the UI.
            closeFile();                
            beginLoad();            
            activityProgressBar.setVisible(false);
            lblProgreessInformation.setText("");
            lblProgreessInformation.setVisible(false);
        }
    };
    private static JCheckBox chckbxAutoPreview;

    private static JProgressBar activityProgressBar;

    private JLabel n1RotateLbl;

    private JLabel n2RotateLbl;

    private JLabel lblWidth;

    private JLabel lblHeight;

    private static JRadioButton rdbtnNumber;

    private static JRadioButton rdbtnImpose;

    private static JRadioButton rdbtnProof;

    private static JTextField selectedPagesTxt;

    private void beginLoad(){
        SharedData.clearlProgressInformation();
        btnMergePdf.setEnabled(false);
        SharedData.setProgressInformation("File is being opened and rasterized for screen view . . ");
        SharedData.setFileChosen(true);
        updateProgressDialog();
        /*
         *  reset the page in view to 0 (the first page) when new file is loaded
         */
        SharedData.setThePageInView(0);

        chckbxAddSecondLocation.setSelected(false);

        JFrame frame = null;
        setPathToFile(loadFile(frame, "Open PDF File", "Home", "pdf"));
        lblProgreessInformation.setText("File loaded . . . ");
        SharedData.setPathToTheOriginalFile(getPathToFile());

        imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/Loading.gif")));
        try {
            p("beginning load");
            openPdf(getPathToFile());
            p("beginning load 1");
            // A cancelled file chooser leaves the path null. The splash image is restored and
            // loading stops.
            if(getPathToFile() == null) {
                p("null path");
                imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/pyxisImposed450.png")));
                return;    
            }
            if(!SharedData.isFileChosen()) {
                closeFile();
                return;
            }
            SharedData.setFileChosen(true);
            p("beginning load 2");
            SharedData.setActionProgress(true);
            SharedData.setProgressInformation("File has been loaded . . ");
            SharedData.setProgressInformation("Converting file for view . . . ");
            lblProgreessInformation.setText("Creating image preview. . ");

            p("beginning load 3");
            BufferedImage img = null;
            try {
                // The first rasterized page image drives the on-screen view. If reading it fails,
                // img stays null, and only the error icon is shown before scaling continues.
                img = ImageIO.read(new File(pdfPagesArray.get(0)));
            } catch (IOException e) {
                e.printStackTrace();
                SharedData.setActionProgress(false);
                activityProgressBar.setVisible(false);
                imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/pyxisImposed450.png")));
            } catch (Exception e) {
                e.printStackTrace();
                activityProgressBar.setVisible(false);
                imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/pyxisImposed450.png")));
            }     
            p("beginning load 4");
            Image image = getScaledImage(img);
            imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
            imageLabel.setIcon(new ImageIcon(image));
            currentImageIndex = 0;
            setPagesLabel();
            fileLoaded = true;
            SharedData.setRectSet(false);
            btnE.setEnabled(true);

            /*
             * A preview process is started as somethings might have been already set (eg. stubWidth, rotation)
             */
            try {
                startPreviewProcess("A");                    
            } catch (InterruptedException e) {
                SharedData.setActionProgress(false);
                pDialog.setVisible(false);
                e.printStackTrace();
            }
            PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();
            // Keeps a copy of the untouched original, which revert restores before bleed or crop
            // changes are reapplied.
            pna.duplicateTheOriginalDocument(getPathToFile());                       
            btnMergePdf.setEnabled(true);
            btnCrop.setEnabled(true);
            btnRevert.setEnabled(true);
            btnClose.setEnabled(true);
            rdbtnImpose.setEnabled(true);
            rdbtnNumber.setEnabled(true);
            rdbtnProof.setEnabled(true);	        
            radioButtonBooklet2UP.setEnabled(true);

        } catch (IOException e) {
            SharedData.setActionProgress(false);
            activityProgressBar.setVisible(false);
            showErrorMessage("Error opening the selected file.  " + newLine + e.getMessage(),"File Error");
            e.printStackTrace();
        }
        // Runs on every exit from the try block except the early returns, and then clears the
        // shared in-progress flag.
        checkBleedEnabledControlsAtDocOpen();
        SharedData.setActionProgress(false);
    }

    protected JCheckBox getChckbxAutoPreview() {
        return chckbxAutoPreview;
    }
}
