package ie.Rennotec.PyxisNumbersAdvanced;

import java.awt.Color;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import org.icepdf.core.exceptions.PDFException;
import org.icepdf.core.exceptions.PDFSecurityException;
import org.icepdf.core.pobjects.Document;

public class PyxisImposed2014 extends InputStream implements PyxisPaths {

    static int documentPageCount;
    static String newLine = String.format("%n");
    String errorMessage = "PLEASE FIX THE FOLLOWING ERRORS: ";
    private JFrame frmPyxisnumbersplus;

    private static JLabel imageLabel;
    private static JTextField leadingTextTxt;
    private static JSpinner startNumSpin;
    private static JSpinner quantityRequiredSpin;
    private static JSpinner minWidthSpin;

    private static JRadioButton stackedRadio;

    private static String pathToFile;
    private String fileDirectory;

    private static JButton previousPageBtn;
    private static JButton nextPageBtn;
    private static JLabel lblTotalPages;

    private static JLabel fileDimensionsLbl;

    static String homePath = System.getProperty("user.home");
    static String pyxisPath = "PDFTempFiles/PyxisImposedWorkingDirectroy";
    static String fileSeparator = System.getProperty("file.separator");

    static int currentImageIndex;

    private static JProgressBar activityProgressBar;
    private static JTextField selectedPagesTxt;
    private static JLabel lblPageRange;
    private static JSpinner bleedWidthSpin;
    private static JLabel lblBleedWidth;
    private static JCheckBox chckbxMarks;
    private static JCheckBox chckbxGrowForBleed;
    private static JCheckBox chckAddStandardBack;
    private static JButton btnApply;
    private static JCheckBox chckbxBorderMarks;
    private static JLabel lblBleedOn;

    protected String loadFile(Frame f, String title, String defDir, String fileType) {
        FileDialog fd = new FileDialog(f, title, FileDialog.LOAD);
        fd.setFilenameFilter(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                return name.endsWith(".pdf");
            }
        });
        fd.setFile("*.pdf");
        fd.setDirectory(defDir);
        fd.setLocation(50, 50);
        fd.setVisible(true);

        // The chosen directory is stored even when the dialog is cancelled.
        this.setFileDirectory(fd.getDirectory());

        // A cancelled dialog clears the file-chosen flag and returns null; callers must handle
        // null.
        if (fd.getFile() == null) {
            SharedData.setFileChosen(false);
            p("no file selected");
            return null;
        }
        // Both lower-case and upper-case extensions are stripped, and a hyphen is appended so
        // later output names can add a suffix directly.
        String originalFileName = fd.getFile().replace(".pdf", "");
        String originalFileName1 = originalFileName.replace(".PDF", "");
        setOriginalFileName(originalFileName1 + "-");
        SharedData.setOriginalDirectory(fd.getDirectory());
        SharedData.setOriginalFileName(originalFileName1 + "-");
        frmPyxisnumbersplus.setTitle("Pyxis Imposed: " + fd.getFile().toString());
        return fd.getDirectory() + System.getProperty("file.separator")
                + fd.getFile();
    }

    public void setPathToFile(String pathToFile1) {
        pathToFile = pathToFile1;
    }

    public static String getPathToFile() {
        return pathToFile;
    }

    public void setFileDirectory(String fileDirectory1) {
        fileDirectory = fileDirectory1;
    }

    public String getFileDirectory() {
        return fileDirectory;
    }

    /**
     * Formats with exactly two decimals and no grouping, for example 1234.5 becomes "1234.50".
     */
    private String getBigDecimal(double dbl) {
        BigDecimal bd = new BigDecimal(dbl);
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        df.setGroupingUsed(false);
        String result = df.format(bd);
        return result;
    }

    /**
     * Records the page's full pixel size and shows it in the current units before any scaling, so
     * the label always reports the page size rather than the preview size.
     */
    private static Image getScaledImage(Image srcImg) {

        double scaleFactor = 0d;
        BufferedImage image = (BufferedImage) srcImg;
        float widthToUse = image.getWidth();

        float heightToUse = image.getHeight();
        SharedData.setImageDimensions(widthToUse, heightToUse);
        //now show dimensions on the form
        fileDimensionsLbl.setText(String.format("File Dimensions: %.2f %s by %.2f %s",
                (widthToUse / SharedData.getUnitsMultiplier()), SharedData.getUnits(), (heightToUse / SharedData.getUnitsMultiplier()), SharedData.getUnits()));

        // The label keeps a 30-pixel margin; the preview must fit inside what is left.
        int labelWidth = imageLabel.getWidth() - 30;
        int labelHeight = imageLabel.getHeight() - 30;

        Color veryLightGray = new Color(245, 245, 242);
        imageLabel.setBackground(veryLightGray);

        // Width is fitted first, then height is checked against the already-shrunk size, so the
        // result fits both ways with the aspect ratio kept. A 1000x2000 page in an 800x600 label
        // (770x570 usable) becomes 770x1540, then about 285x570.
        if (widthToUse > labelWidth) {
            scaleFactor = Double.valueOf(labelWidth) / Double.valueOf(widthToUse);
            double nW = Double.valueOf(widthToUse) * scaleFactor;
            double nH = Double.valueOf(heightToUse) * scaleFactor;
            widthToUse = (int) nW;
            heightToUse = (int) nH;
        }

        if (heightToUse > labelHeight) {
            scaleFactor = Double.valueOf(labelHeight) / Double.valueOf(heightToUse);
            double nW = Double.valueOf(widthToUse) * scaleFactor;
            double nH = Double.valueOf(heightToUse) * scaleFactor;
            widthToUse = (int) nW;
            heightToUse = (int) nH;
        }

        //reset the BufferedImage
        BufferedImage resizedImg = new BufferedImage((int) widthToUse, (int) heightToUse, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = resizedImg.createGraphics();

        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(srcImg, 0, 0, (int) widthToUse, (int) heightToUse, null);
        g2.dispose();

        return resizedImg;
    }

    /**
     * Maps a mouse position on the label to a position on the page preview, using the same fitting
     * steps as getScaledImage so the two stay in step. The third element is always 0.
     */
    private static double[] getXYLocation(Image srcImg, int mouseX, int mouseY) {
        double scaleFactor = 1d;
        BufferedImage image = (BufferedImage) srcImg;
        int widthToUse = image.getWidth();

        int heightToUse = image.getHeight();
        int labelWidth = imageLabel.getWidth() - 30;
        int labelHeight = imageLabel.getHeight() - 30;

        if (widthToUse > labelWidth) {
            scaleFactor = Double.valueOf(labelWidth) / Double.valueOf(widthToUse);
            double nW = Double.valueOf(widthToUse) * scaleFactor;
            double nH = Double.valueOf(heightToUse) * scaleFactor;
            widthToUse = (int) nW;
            heightToUse = (int) nH;
        }

        if (heightToUse > labelHeight) {
            scaleFactor = Double.valueOf(labelHeight) / Double.valueOf(heightToUse);
            double nW = Double.valueOf(widthToUse) * scaleFactor;
            double nH = Double.valueOf(heightToUse) * scaleFactor;
            widthToUse = (int) nW;
            heightToUse = (int) nH;
        }

        // The preview is centred in the full label width, margin included. A label 830 wide
        // showing a 800-wide preview puts the left edge at (830 - 800) / 2 = 15.
        int startCountLeft = ((labelWidth + 30 - widthToUse) / 2);
        int maxCountRight = startCountLeft + widthToUse;
        int startCountTop = ((labelHeight + 30 - heightToUse) / 2);
        int maxCountBottom = startCountTop + heightToUse;

        double[] xyValues = new double[]{0d, 0d, 0d};

        //now determine if outside the image etc
        if (mouseX > maxCountRight) {
            xyValues[0] = Math.round(widthToUse / 1.32d);
        } else if (mouseX < startCountLeft) {
            xyValues[0] = 0d;
        } else {
            // The offset inside the preview is divided by 1.32 and rounded to a whole number.
            xyValues[0] = Math.round((mouseX - startCountLeft) / 1.32d);
        }

        if (mouseY > maxCountBottom) {
            xyValues[1] = Math.round(heightToUse / 1.32d);
        } else if (mouseY < startCountTop) {
            xyValues[1] = 0d;
        } else {
            xyValues[1] = Math.round((mouseY - startCountTop) / 1.32d);
        }
        return xyValues;
    }

    protected JButton getPreviousPageBtn() {
        return previousPageBtn;
    }

    protected JButton getNextPageBtn() {
        return nextPageBtn;
    }

    protected JLabel getLblTotalPages() {
        return lblTotalPages;
    }

    /**
     * Renders the page at currentImageIndex, caches it as a PNG in the working directory under the
     * home folder, reads it back and shows a scaled copy in the image label. The direction
     * argument is not read here.
     */
    private void loadPage(String direction) {

        int imageIndex = 0;

        imageIndex = currentImageIndex;

        p("Image indes is " + currentImageIndex);

        int noOfPages = documentPageCount;

        // When the index is out of range nothing is rendered, but the page label and buttons are
        // still refreshed below.
        if (imageIndex < 0 || imageIndex > noOfPages) {
        } else {

            currentImageIndex = imageIndex;

            SharedData.setThePageInView(currentImageIndex);
            Document document = new Document();

            RenderedImage rendImage = null;

            BufferedImage img = null;

            try {
                // The document is only opened when a file has been chosen; otherwise only the
                // progress bar is hidden.
                if (SharedData.isFileChosen()) {
                    p("The image path is " + PyxisImposed2014.getPathToFile());
                    document.setFile(PyxisImposed2014.getPathToFile());
                } else {
                    activityProgressBar.setVisible(false);
                }
            } catch (PDFException ex) {
                p("Error parsing PDF document " + ex);
            } catch (PDFSecurityException ex) {
                p("Error encryption not supported " + ex);
            } catch (FileNotFoundException ex) {
                p("Error file not found " + ex);
            } catch (IOException ex) {
                p("Error IOException " + ex);
            }

            p("Loading OpenPDF Method . . 2");

            float scale = 1.0f;
            float rotation = 0f;

            try {
                // render the page with print hints and the crop box
                BufferedImage image = (BufferedImage) document.getPageImage(currentImageIndex, 2,
                        2, rotation, scale);
                rendImage = image;
                // capture the page image to file

                File file = new File(homePath + fileSeparator + pyxisPath + fileSeparator + "imageCapture_" + currentImageIndex + ".png");
                p("The image path is " + homePath + fileSeparator + pyxisPath + fileSeparator + "imageCapture_" + currentImageIndex + ".png");
                ImageIO.write(rendImage, "png", file);
                image.flush();

                try {
                    img = ImageIO.read(new File(homePath + fileSeparator + pyxisPath + fileSeparator + "imageCapture_" + currentImageIndex + ".png"));
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                e.printStackTrace();
                SharedData.setActionProgress(false);
                showErrorMessage("Error loading file. File format or file type error.  " + newLine + e.getCause(), "File Opening Error");
            } catch (Exception e) {
                showErrorMessage("Error loading file. File format or file type error.  " + newLine + e.getCause(), "File Opening Error");
                SharedData.setActionProgress(false);
            }

            p("Loading OpenPDF Method . . 4");

            // The document is released before scaling; only the image read back from disk is used
            // after this point.
            document.dispose();

            Image image = getScaledImage(img);
            imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
            imageLabel.setIcon(new ImageIcon(image));
        }
        setPagesLabel();
    }

    /**
     * Updates the "Page n of m" label and navigation, shown one-based while currentImageIndex is
     * zero-based. Previous is disabled on the first page and Next on the last.
     */
    private static void setPagesLabel() {
        int noOfPages = documentPageCount;
        lblTotalPages.setText("Page " + (currentImageIndex + 1) + " of " + noOfPages);

        if (currentImageIndex == 0) {
            previousPageBtn.setEnabled(false);
        } else {
            previousPageBtn.setEnabled(true);
        }
        if (currentImageIndex == noOfPages - 1) {
            nextPageBtn.setEnabled(false);
        } else {
            nextPageBtn.setEnabled(true);
        }

        // A single-page document hides navigation, clears and disables the page-range field, and
        // unticks the standard-back option, since none of them apply to one page. The original
        // page count is only recorded in this case.
        if (noOfPages == 1) {
            previousPageBtn.setEnabled(false);
            nextPageBtn.setEnabled(false);
            previousPageBtn.setVisible(false);
            nextPageBtn.setVisible(false);
            lblTotalPages.setVisible(false);

            SharedData.setOriginalPageCount(noOfPages);
            //clear the selectedPgaes TxtFld
            selectedPagesTxt.setEnabled(false);
            selectedPagesTxt.setText("");
            lblPageRange.setEnabled(false);
            chckAddStandardBack.setVisible(false);
            chckAddStandardBack.setSelected(false);
        } else {
            previousPageBtn.setVisible(true);
            nextPageBtn.setVisible(true);
            lblTotalPages.setVisible(true);
            selectedPagesTxt.setEnabled(true);
            lblPageRange.setEnabled(true);
            chckAddStandardBack.setVisible(true);
        }
        // Once any page has been shown, the bleed, marks and Apply controls become usable.
        lblBleedWidth.setEnabled(true);
        bleedWidthSpin.setEnabled(true);
        chckbxGrowForBleed.setEnabled(true);
        chckbxMarks.setEnabled(true);
        chckbxBorderMarks.setEnabled(true);
        lblBleedOn.setEnabled(true);
        btnApply.setEnabled(true);
    }

    /**
     * Checks the start number and quantity, appending a line to errorMessage for each one below 1.
     * The stacking, zero-count, leading-text, start and quantity settings are stored whether or
     * not the checks pass, so callers must look at the returned flag.
     */
    protected boolean checkData() {
        boolean ok = true;

        int from = (int) startNumSpin.getValue();

        //check from number
        if (from < 1) {
            ok = false;
            errorMessage += newLine + "Please enter a start number.";
            errorMessage += newLine;
        }

        //check total numbers
        int totalNumbers = (int) quantityRequiredSpin.getValue();
        if (totalNumbers < 1) {
            ok = false;
            errorMessage += "Please enter total items required.";
            errorMessage += newLine;
        }

        //pick up options
        //stack set
        if (stackedRadio.isSelected()) {
            // Stacked ordering is chosen by the radio button; anything else stores false.
            this.setStack(true);
        } else {
            this.setStack(false);
        }

        //get zero count which is same as number of characters for the minWidth
        int zeroCount = (int) minWidthSpin.getValue();
        setZeroCount(zeroCount);

        //get the leading Text
        String firstChar = leadingTextTxt.getText();
        setStartChar(firstChar);

        //set up the value of the first number to be printed
        this.setNumFrom(from);

        //set the quantity
        this.setTotNumbers(totalNumbers);

        return ok;
    }

}
