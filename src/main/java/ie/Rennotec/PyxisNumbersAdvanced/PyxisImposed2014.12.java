package ie.Rennotec.PyxisNumbersAdvanced;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class PyxisImposed2014 extends InputStream implements PyxisPaths {

    static String externalPath;

    Thread externPreviewThread;
    Thread applyCustomBleedThread;
    Thread revertThread;

    //file references
    static boolean fileLoaded = false;
    private static JComboBox sheetSizeCombo;
    private static JSpinner customWidthSpin, customHeightSpin;
    private static JCheckBox chckbxCustomSize;
    private static JSpinner n1FromLeftSpin, n1FromBottomSpin, n2FromLeftSpin, n2FromBottomSpin;
    private static String pathToFile;


    //paths
    static String homePath = System.getProperty("user.home");
    static String pyxisPath = "PDFTempFiles/PyxisImposedWorkingDirectroy";
    static String fileSeparator = System.getProperty("file.separator");


    //Spinner models
    SpinnerModel pageWidthModel;
    SpinnerModel pageHeightModel;

    SpinnerModel pageWidthModelAmerica;
    SpinnerModel pageHeightModelAmerica;

    SpinnerModel bleedModel = null;
    SpinnerModel offsetModel = null;
    SpinnerModel growSpinModel = null;

    //Spinners / labels
    private static JCheckBox multiPartCheck;
    private static JSpinner setsPerSheetSpin;
    private static JSpinner cropLeftSpin;
    private JLabel lblWidth;
    private JLabel lblHeight;
    private static JSpinner bleedWidthSpin;
    private JSpinner offsetSpin;
    private JLabel lblOffset;
    private static JCheckBox chckbxMarks;
    private static JCheckBox chckbxGrowForBleed;
    private JSpinner growSpin;
    private static JSpinner cropRightSpin;
    private static JSpinner cropTopSpin;
    private static JSpinner cropBottomSpin;
    private static JCheckBox chckAddStandardBack;
    private JCheckBox chckbxApplyBleedSettings;
    private static JCheckBox chckbxBorderMarks;

    private JSpinner borderCropsSpin;
    private JLabel lblBCLength;
    private static JCheckBox chckbxRoll;
    private static JPanel panelSheetSize;
    private JLabel versionLabel;

    protected JLabel getLblHeight() {
        return lblHeight;
    }

    protected JLabel getLblWidth() {
        return lblWidth;
    }

    protected JPanel getPanel() {
        return panelSheetSize;
    }

    protected JLabel getVersionLabel() {
        return versionLabel;
    }

    /**
     * Reverses the page order of the numbered temporary file in the working directory. The file
     * name comes from the original file name plus "Numbered.pdf".
     */
    Runnable reverseNumbersRunnable = new Runnable() {

        @Override
        public void run() {
            String pp = homePath + fileSeparator + pyxisPath + fileSeparator;

            String tempNumberedForward = pp + SharedData.getOriginalFileName() + "Numbered.pdf";

            PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();

            p("reverse numbers chosen . . .");

            // An IOException is only printed, so the caller gets no signal that the reversal
            // failed.
            try {
                pna.reverseDocumentPages(tempNumberedForward);

            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    };


    //progress indicators
    protected static JLabel lblProgreessInformation;
    private static JLabel lblBleedOn;
    private JComboBox unitsCombo;
    private static JCheckBox chckEnablePreview;
    private static JCheckBox chckbxCreep;

    protected JLabel getLblProgreessInformation() {
        return lblProgreessInformation;
    }

    /**
     * A ticked custom size enables the width and height spinners and locks the size list.
     * Unticking it does the reverse and restores the listed size's dimensions.
     */
    private void doCustomSizeWork() {

        if (chckbxCustomSize.isSelected()) {
            customHeightSpin.setEnabled(true);
            customWidthSpin.setEnabled(true);
            sheetSizeCombo.setEnabled(false);
            // The current combo text is passed in, so the models are rebuilt for the units already
            // selected.
            switchMeasurementUnits((String) unitsCombo.getSelectedItem());
        } else {
            customHeightSpin.setEnabled(false);
            customWidthSpin.setEnabled(false);
            sheetSizeCombo.setEnabled(true);
            showRelatedPageSizeInCustomCombos();
        }


    }

    /**
     * Returns a scaled ARGB copy of the image with a red 200x100 rectangle whose top-left corner
     * is at the given point. The text is drawn so it ends 5 pixels left of that point, with its
     * baseline at the point's y.
     */
    private BufferedImage processImage(BufferedImage old, double xLocation, double yLocation) {
        int w = old.getWidth();
        int h = old.getHeight();
        BufferedImage img = new BufferedImage(
                w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = img.createGraphics();
        g2d.drawImage(old, 0, 0, null);
        g2d.setPaint(Color.red);
        g2d.setFont(new Font("Serif", Font.BOLD, 20));
        // The coordinates are truncated to int pixels.
        g2d.drawRect((int) xLocation, (int) yLocation, 200, 100);
        String s = "Hello, world!";
        FontMetrics fm = g2d.getFontMetrics();
        int x = img.getWidth() - fm.stringWidth(s) - 5;
        int y = fm.getHeight();
        g2d.drawString(s, (int) xLocation - fm.stringWidth(s) - 5, (int) yLocation);
        // The graphics context is disposed before the image is scaled and returned.
        g2d.dispose();
        BufferedImage img2 = (BufferedImage) getScaledImage(img);
        return img2;
    }

    private void applyBleedCheckBoxSettings() {

        // The bleed-settings box follows the three bleed-related boxes: it is ticked, and the
        // "bleed on" label shown, when any of them is ticked, and cleared when none are.
        if ((chckbxGrowForBleed.isSelected() == false) && (chckbxMarks.isSelected() == false)
                && (chckbxBorderMarks.isSelected() == false)) {
            chckbxApplyBleedSettings.setSelected(false);
            lblBleedOn.setVisible(false);

        } else {
            chckbxApplyBleedSettings.setSelected(true);
            lblBleedOn.setVisible(true);
        }

    }

    private void viewFile() {

        // Does nothing until a document has been loaded.
        if (fileLoaded) {

            if (chckbxApplyBleedSettings.isSelected()) {
                applyBleedSettings();
                try {
                    // Waits for the bleed thread so the preview below only starts after the bleed
                    // settings have been applied to the working file.
                    applyCustomBleedThread.join();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            } else {
                // Runs on its own thread but is joined at once, so the revert finishes before the
                // preview starts, the same as the bleed branch.
                revertThread = new Thread(revertToOriginalRunnable);
                revertThread.start();
                try {
                    revertThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // The preview runnable is handed its path through this static field, so it must be set
            // before the thread starts.
            externalPath = pathToFile;
            externPreviewThread = new Thread(externalPreview);

            externPreviewThread.start();

        }

    }

    protected JLabel getLblBleedOn() {
        return lblBleedOn;
    }

    /**
     * Resets the bleed, crop-mark and multi-part controls to their defaults for the current units
     * when a document is opened.
     */
    private void checkBleedEnabledControlsAtDocOpen() {

        //open pdf, set defaults as per mm or inches

        if (chckbxBorderMarks.isSelected()) {
            chckAddStandardBack.setSelected(false);
            lblBCLength.setEnabled(true);
            borderCropsSpin.setEnabled(true);
            chckbxMarks.setSelected(false);
            lblOffset.setEnabled(false);
            offsetSpin.setEnabled(false);
        } else {
            lblBCLength.setEnabled(false);
            borderCropsSpin.setEnabled(false);

        }

        if (chckbxMarks.isSelected()) {
            lblOffset.setEnabled(true);
            offsetSpin.setEnabled(true);
            chckbxBorderMarks.setSelected(false);
            lblBCLength.setEnabled(false);
            borderCropsSpin.setEnabled(false);
        } else {
            lblOffset.setEnabled(false);
            offsetSpin.setEnabled(false);
        }

        if (chckbxGrowForBleed.isSelected()) {
            growSpin.setEnabled(true);
        } else {
            growSpin.setEnabled(false);
            // Growing is off, so its amount is forced to zero rather than left at a stale value.
            growSpin.setValue(0d);
        }

        if (SharedData.getUnits().contains("MM")) {

            // The upper limit is 50 divided by the units multiplier, so it scales with the current
            // units.
            bleedModel = new SpinnerNumberModel(7.5d, 0d, 50d / SharedData.getUnitsMultiplier(), 0.01d);
            offsetModel = new SpinnerNumberModel(2.1d, 0d, 50d / SharedData.getUnitsMultiplier(), 0.01d);

            bleedWidthSpin.setModel(bleedModel);
            offsetSpin.setModel(offsetModel);

            offsetSpin.setValue(2.1d);
            // The model is built with 7.5 as its start value, but the spinner is then set to 5.
            bleedWidthSpin.setValue(5d);

        } else {

            offsetSpin.setValue(0.015d);

            borderCropsSpin.setValue(0.00787401586628735d);
        }

        // Opening a document always returns to a single set per sheet.
        multiPartCheck.setSelected(false);
        setsPerSheetSpin.setValue(1);

        // Called last so the bleed box and label reflect the checkbox states set above.
        applyBleedCheckBoxSettings();

    }

    protected JComboBox getUnitsCombo() {
        return unitsCombo;
    }

    /**
     * Selects the units in the combo, rebuilds the crop and bleed spinner models for them and
     * refills the sheet-size list. "none" falls back to millimetres. "change" saves the combo's
     * current choice in the app properties and in SharedData.
     */
    protected void switchMeasurementUnits(String units) {

        // Returns before anything is touched while the combo is still empty.
        if (unitsCombo.getItemCount() == 0) {
            return;
        }

        if (units.contains("none")) {
            unitsCombo.setSelectedIndex(0); //mm

        } else {

            if (units.contains("INCH")) {
                unitsCombo.setSelectedIndex(1);
            } else if (units.contains("MM")) {
                unitsCombo.setSelectedIndex(0);
            } else if (units.contains("change")) {
                AppProperties pp = new AppProperties();
                pp.changetUnits((String) unitsCombo.getSelectedItem());
                SharedData.setUnits((String) unitsCombo.getSelectedItem());
            }

            changeCropSpinnerModels();
        }

        // The sheet-size list is cleared here and refilled below with the list for the selected
        // units.
        sheetSizeCombo.removeAllItems();

        if (chckbxCustomSize.isSelected()) {
            // With a custom size, both sides range from 2 up to 5075 divided by the units
            // multiplier.
            SpinnerModel customPageWModel = new SpinnerNumberModel(2d, 2d, (5075d / SharedData.getUnitsMultiplier()), 0.1d);
            SpinnerModel customPageHModel = new SpinnerNumberModel(2d, 2d, (5075d / SharedData.getUnitsMultiplier()), 0.1d);
            customWidthSpin.setModel(customPageWModel);
            customHeightSpin.setModel(customPageHModel);
            // On a roll, the width model is replaced with one that has a roll-sized default and
            // its own range.
            if (chckbxRoll.isSelected() && units.contains("INCH")) {
                SpinnerModel customPageWModel2 = new SpinnerNumberModel(56d, .5d, 199.8d, 0.01d);
                customWidthSpin.setModel(customPageWModel2);
            } else if (chckbxRoll.isSelected() && units.contains("MM")) {
                SpinnerModel customPageWModel2 = new SpinnerNumberModel(1300d, 2d, 5075d, 0.1d);
                customWidthSpin.setModel(customPageWModel2);
            }
        }


        if (unitsCombo.getSelectedIndex() == 0) {

            for (String s : euroPaperSizesSTtring) {
                sheetSizeCombo.addItem(s);
            }

            // With a custom size, this returns early. It leaves the custom limits set above, and
            // skips the SharedData units, the crop, bleed and border models, and the size sync at
            // the end.
            if (chckbxCustomSize.isSelected()) {// don't change limits
                return;
            } else {
                customWidthSpin.setModel(pageWidthModel);
                customHeightSpin.setModel(pageHeightModel);
            }

            // Only reached with a standard sheet size, so SharedData units are updated only in
            // that case.
            SharedData.setUnits("MM");

            //crop models
            Double current = new Double(0d);
            Double min = new Double(0d);
            Double max = new Double(2000d);
            Double step = new Double(0.1d);
            SpinnerModel cropModelLeft = new SpinnerNumberModel(current, min, max, step);
            SpinnerModel cropModelRight = new SpinnerNumberModel(current, min, max, step);
            SpinnerModel cropModelTop = new SpinnerNumberModel(current, min, max, step);
            SpinnerModel cropModelBottom = new SpinnerNumberModel(current, min, max, step);

            cropLeftSpin.setModel(cropModelLeft);
            cropRightSpin.setModel(cropModelRight);
            cropTopSpin.setModel(cropModelTop);
            cropBottomSpin.setModel(cropModelBottom);

            bleedModel = new SpinnerNumberModel(7.5d, 0d, 50d, 0.1d);
            offsetModel = new SpinnerNumberModel(2.1d, 0d, 50d, 0.1d);
            growSpinModel = new SpinnerNumberModel(0.6d, 0.1d, 50d, 0.1d);

            bleedWidthSpin.setModel(bleedModel);
            offsetSpin.setModel(offsetModel);
            growSpin.setModel(growSpinModel);

            SpinnerModel borderCropsModel = new SpinnerNumberModel(10d, 0d, 500d, 0.1d);
            borderCropsSpin.setModel(borderCropsModel);

        } else {

            for (String s : americanPaperSizesString) {
                sheetSizeCombo.addItem(s);
            }

            // Same early return as in the millimetre branch.
            if (chckbxCustomSize.isSelected()) {// don't change limits
                return;
            } else {
                customWidthSpin.setModel(pageWidthModelAmerica);
                customHeightSpin.setModel(pageHeightModelAmerica);
            }

            SharedData.setUnits("INCH");

            // The inch defaults are fixed values. Only the upper limits scale with the multiplier.
            bleedModel = new SpinnerNumberModel(0.35d, 0d, 50d / SharedData.getUnitsMultiplier(), 0.001d);
            offsetModel = new SpinnerNumberModel(0.15d, 0d, 50d / SharedData.getUnitsMultiplier(), 0.001d);
            growSpinModel = new SpinnerNumberModel(0.05d, 0d, 50d / SharedData.getUnitsMultiplier(), 0.001d);

            bleedWidthSpin.setModel(bleedModel);
            offsetSpin.setModel(offsetModel);
            growSpin.setModel(growSpinModel);

            Double current = new Double(0d);
            Double min = new Double(0d);
            Double max = new Double(25d);
            Double step = new Double(0.001d);
            SpinnerModel cropModelLeft = new SpinnerNumberModel(current, min, max, step);
            SpinnerModel cropModelRight = new SpinnerNumberModel(current, min, max, step);
            SpinnerModel cropModelTop = new SpinnerNumberModel(current, min, max, step);
            SpinnerModel cropModelBottom = new SpinnerNumberModel(current, min, max, step);

            cropLeftSpin.setModel(cropModelLeft);
            cropRightSpin.setModel(cropModelRight);
            cropTopSpin.setModel(cropModelTop);
            cropBottomSpin.setModel(cropModelBottom);

            SpinnerModel borderCropsModel1 = new SpinnerNumberModel(0.196850396657183730, 0d, 19.6850396657183730, 0.001d);
            borderCropsSpin.setModel(borderCropsModel1);

        }

        // Copies the selected standard size into the custom spinners so they show its dimensions.
        showRelatedPageSizeInCustomCombos();

    }

    /**
     * Fills the width and height spinners from the size table, using the combo's index.
     */
    protected void showRelatedPageSizeInCustomCombos() {

        if (sheetSizeCombo.getItemCount() == 0) {
            return;
        }

        // The combo index is used as the row into the size table, so the name lists and size
        // tables must stay in the same order.
        int paperNameIndex = Integer.valueOf(sheetSizeCombo.getSelectedIndex());

        // On a roll, the width and height are left as the user set them.
        if (chckbxRoll.isSelected() == false) {
            if (SharedData.getUnits().contains("INCH")) {
                customWidthSpin.setValue(americanPaperSizes[paperNameIndex][0]);
                customHeightSpin.setValue(americanPaperSizes[paperNameIndex][1]);

            } else {
                customWidthSpin.setValue(euroPaperSizes[paperNameIndex][0]);
                customHeightSpin.setValue(euroPaperSizes[paperNameIndex][1]);
            }
        }

    }

    /**
     * Returns the sheet width and height in the current units, taken from the custom spinners or
     * the size table.
     */
    protected float[] getSheetWidthAndHeight() {

        float[] wh = new float[]{0f, 0f};

        if (chckbxCustomSize.isSelected()) {
            Number width = (Number) customWidthSpin.getValue();
            Number height = (Number) customHeightSpin.getValue();

            // The spinner value may be any Number, so it goes through its string form to reach a
            // float.
            String widths = String.valueOf(width);
            String heights = String.valueOf(height);

            wh[0] = Float.valueOf(widths);
            wh[1] = Float.valueOf(heights);

        } else {

            int paperNameIndex = Integer.valueOf(sheetSizeCombo.getSelectedIndex());

            // Index 1 is inches and anything else is millimetres, matching switchMeasurementUnits.
            if (unitsCombo.getSelectedIndex() == 1) {// american imperial
                wh[0] = americanPaperSizes[paperNameIndex][0];
                wh[1] = americanPaperSizes[paperNameIndex][1];
            } else {
                wh[0] = euroPaperSizes[paperNameIndex][0];
                wh[1] = euroPaperSizes[paperNameIndex][1];
            }

        }// end if-else

        return wh;

    }

    /**
     * Replaces the four crop models with zero-based ones for the current SharedData units, and
     * resets the two number-position spinner pairs.
     */
    protected void changeCropSpinnerModels() {

        if (SharedData.getUnits().contains("MM")) {

            //crop models
            Double current = new Double(0d);
            Double min = new Double(0d);
            Double max = new Double(2000d);
            Double step = new Double(0.1d);
            SpinnerModel cropModelLeft = new SpinnerNumberModel(current, min, max, step);
            SpinnerModel cropModelRight = new SpinnerNumberModel(current, min, max, step);
            SpinnerModel cropModelTop = new SpinnerNumberModel(current, min, max, step);
            SpinnerModel cropModelBottom = new SpinnerNumberModel(current, min, max, step);

            cropLeftSpin.setModel(cropModelLeft);
            cropRightSpin.setModel(cropModelRight);
            cropTopSpin.setModel(cropModelTop);
            cropBottomSpin.setModel(cropModelBottom);

            Double starting = new Double(10d);
            Double minValue = new Double(0);
            Double maxValue = new Double(500);
            Double stepSize = new Double(0.1d);

            SpinnerModel fromLeftModel1 = new SpinnerNumberModel(starting, minValue, maxValue, stepSize);
            SpinnerModel fromBottomModel1 = new SpinnerNumberModel(starting, minValue, maxValue, stepSize);
            SpinnerModel fromBOttomModel2 = new SpinnerNumberModel(starting, minValue, maxValue, stepSize);
            // The second number starts 40 further from the left than the first: 10 mm and 50 mm.
            // Both share the same bottom offset.
            starting = starting + 40d;
            SpinnerModel fromLeftModel2 = new SpinnerNumberModel(starting, minValue, maxValue, stepSize);

            n1FromLeftSpin.setModel(fromLeftModel1);
            n2FromLeftSpin.setModel(fromLeftModel2);
            n1FromBottomSpin.setModel(fromBottomModel1);
            n2FromBottomSpin.setModel(fromBOttomModel2);

        } else {

            Double current = new Double(0d);
            Double min = new Double(0d);
            Double max = new Double(25d);
            Double step = new Double(0.001d);
            SpinnerModel cropModelLeft = new SpinnerNumberModel(current, min, max, step);
            SpinnerModel cropModelRight = new SpinnerNumberModel(current, min, max, step);
            SpinnerModel cropModelTop = new SpinnerNumberModel(current, min, max, step);
            SpinnerModel cropModelBottom = new SpinnerNumberModel(current, min, max, step);

            cropLeftSpin.setModel(cropModelLeft);
            cropRightSpin.setModel(cropModelRight);
            cropTopSpin.setModel(cropModelTop);
            cropBottomSpin.setModel(cropModelBottom);

            Double starting = new Double(0.35d);
            Double minValue = new Double(0);
            Double maxValue = new Double(100);
            Double stepSize = new Double(0.01d);

            SpinnerModel fromLeftModel1 = new SpinnerNumberModel(starting, minValue, maxValue, stepSize);
            SpinnerModel fromBottomModel1 = new SpinnerNumberModel(starting, minValue, maxValue, stepSize);
            SpinnerModel fromBOttomModel2 = new SpinnerNumberModel(starting, minValue, maxValue, stepSize);
            // Inch version of the same spacing: 0.35 and 1.55.
            starting = starting + 1.2d;
            SpinnerModel fromLeftModel2 = new SpinnerNumberModel(starting, minValue, maxValue, stepSize);

            n1FromLeftSpin.setModel(fromLeftModel1);
            n2FromLeftSpin.setModel(fromLeftModel2);
            n1FromBottomSpin.setModel(fromBottomModel1);
            n2FromBottomSpin.setModel(fromBOttomModel2);

        }

    }

    /**
     * Switches to standard crop marks. It enables the offset, clears and disables border marks,
     * and resets the bleed, offset and grow models for the current units.
     */
    protected void prepareForStandardCrops() {
        lblOffset.setEnabled(true);
        offsetSpin.setEnabled(true);

        chckbxBorderMarks.setSelected(false);
        lblBCLength.setEnabled(false);
        borderCropsSpin.setEnabled(false);

        if (SharedData.getUnits().contains("MM")) {

            bleedModel = new SpinnerNumberModel(7.5d, 0d, 50d, 0.1d);
            offsetModel = new SpinnerNumberModel(2.0d, 0d, 50d, 0.1d);
            growSpinModel = new SpinnerNumberModel(0.6d, 0.1d, 50d, 0.1d);

            bleedWidthSpin.setModel(bleedModel);
            offsetSpin.setModel(offsetModel);
            growSpin.setModel(growSpinModel);

        } else {

            bleedModel = new SpinnerNumberModel(0.3d, 0d, (50d / SharedData.getUnitsMultiplier()), 0.001d);
            offsetModel = new SpinnerNumberModel(0.15d, 0d, (50d / SharedData.getUnitsMultiplier()), 0.001d);
            growSpinModel = new SpinnerNumberModel(0.7d / SharedData.getUnitsMultiplier(), 0.0d, (50d / SharedData.getUnitsMultiplier()), 0.001d);

            offsetSpin.setModel(offsetModel);
            bleedWidthSpin.setModel(bleedModel);
            growSpin.setModel(growSpinModel);

        }

        // Called last so the bleed box and label match the boxes changed above.
        applyBleedCheckBoxSettings();

    }

    protected JCheckBox getChckEnablePreview() {
        return chckEnablePreview;
    }

    protected static final void sendMessage() {
        showMessage("action heard");
    }

    protected float getVisiblePageWidth(PDPage pagefromPdf) {

        //find box area for x crop values
        PDPage templatepage = pagefromPdf;
        // Uses the page's crop box rather than its media box, so only the visible area counts. For
        // example, a crop box from x=36 to x=559 gives 523.
        PDRectangle originalCropBox = templatepage.findCropBox();
        float rightCrop = originalCropBox.getUpperRightX();
        float leftCrop = originalCropBox.getLowerLeftX();
        Number visibleWidth = rightCrop - leftCrop;
        float visWidth = visibleWidth.floatValue();

        return visWidth;
    }


}
