package ie.Rennotec.PyxisNumbersAdvanced;

import java.awt.Component;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.SpinnerModel;

public class PyxisImposed2014 extends InputStream implements PyxisPaths {

	Thread radioButtonThread;
    Thread revertThread;
    String sbSource;
    String sbDestination;
    float [] sbQtyRotation ;
	Thread croppingThread;
	static Thread progressThread;
	static boolean fileLoaded = false;

	private static JLabel imageLabel;
	private static JComboBox sheetSizeCombo;
	private static JSpinner customWidthSpin;
	private static JSpinner customHeightSpin;
	private static JCheckBox chckbxCustomSize;
	private static JRadioButton stackedRadio, unStackedRadio;
	private static JCheckBox chckbxReverseNumbers;
	SpinnerModel bleedModel = null;
	SpinnerModel offsetModel =  null;
	SpinnerModel growSpinModel =  null;
	private static JCheckBox multiPartCheck;
	private static JSpinner setsPerSheetSpin;
	private static JButton btnPreviewNumber;
	private static JSpinner cropLeftSpin;
	private JButton btnCrop;
	private static JCheckBox chckbxAutoPreview;
	private static JProgressBar activityProgressBar;
	private static JRadioButton rdbtnNumber;
	private static JRadioButton rdbtnImpose;
	private static JRadioButton rdbtnProof;
	private static JCheckBox chckbxGrowForBleed;
	private JSpinner growSpin;
	private static JSpinner cropRightSpin;
	private static JSpinner cropTopSpin;
	private static JSpinner cropBottomSpin;
	private static JLabel lblRight, lblBot, lblTop;
	private static JCheckBox chckbxLink;
	private static JRadioButton radioButtonBooklet2UP;
	private static JCheckBox chckAutoCropBooklet;
	private JLabel stackLbl;
	private static JCheckBox chckAddStandardBack;
	private static JButton btnPreviewNumExternal;
	private static JCheckBox chckbxBorderMarks;
	private static JCheckBox chckbxRoll;
	private static JLabel lblCopies;
	private static JSpinner copiesSpin;
	private static JPanel panelSheetSize;
	private static JCheckBox chckbxCreep;
	
	
	
	
	protected JSpinner getCropRightSpin() {
		return cropRightSpin;
	}
	protected JSpinner getCropTopSpin() {
		return cropTopSpin;
	}
	protected JSpinner getCropBottomSpin() {
		return cropBottomSpin;
	}
	
	// builds the page order for 2-up booklets: last/first, then first/last, per sheet
	private ArrayList orderPagesForBooklet(ArrayList sourceDocument){
		for (int s = 0; s < sourceDocument.size(); s++) {
			p("incoming pages are : " + sourceDocument.get(s));
		}

		// The returned list holds Integer indexes even though the signature is a raw ArrayList.
		ArrayList<Integer> sortedPages = new ArrayList<Integer>();
		sortedPages.clear();

		// Entries are page indexes counted from zero, not the page objects; only the size of
		// sourceDocument is used here.
		int lastPage = sourceDocument.size() -1;
		int firstPage = 0;
		// Each pass emits four entries (last-i, first+i, first+i+1, last-i-1) and advances i
		// twice, so the loop covers size/2 positions. Example with 8 pages (0..7): i=0 gives
		// 7,0,1,6 and i=2 gives 5,2,3,4.
		for (int i = 0; i < sourceDocument.size()/2; i++) {

			sortedPages.add(lastPage - i);
			sortedPages.add(firstPage + i);
			i++;
			sortedPages.add(firstPage + i);
			sortedPages.add(lastPage - i);
		}
		return sortedPages;
	}

	protected JCheckBox getChckbxLink() {
		return chckbxLink;
	}
	protected JCheckBox getChckbxGrowForBleed(){
		return chckbxGrowForBleed;
	}

	private void checkBleedOffsetValues(){
		// The bleed/offset rule applies only while border marks are off; with them on, both values
		// are left as entered.
		if (chckbxBorderMarks.isSelected() == false){
			Number bleedNumber = (Number)bleedModel.getValue();
			float bleedValue = bleedNumber.floatValue();
			Number offsetNumber = (Number)offsetModel.getValue();
			double offsetValue = offsetNumber.floatValue();
			// Keeps the bleed at least 0.001 above the offset: if bleed minus 0.001 is not greater
			// than the offset, bleed is raised to offset + 0.001. Example: offset 3.0 and bleed
			// 3.0 leads to bleed being set to 3.001.
			if ((bleedValue - 0.001) <= offsetValue){
				bleedModel.setValue(offsetValue + 0.001);
			}
		}
	}

	private void checkBleedValue(){
		if (chckbxBorderMarks.isSelected() == false){
			double growAmt = (double)growSpinModel.getValue();
			double bleedAmt = (double)bleedModel.getValue();
		}
	}

	protected JSpinner getGrowSpin(){
		return this.growSpin;
	}
	
	private void cropFile() {

		activityProgressBar.setVisible(true);
		// The progress bar is shown even when no file is loaded, yet cropping starts only once
		// fileLoaded is true.
		if (fileLoaded) {
			SharedData.setDirection("NONE");
			croppingThread = new Thread(cropRunnable);
			croppingThread.start();
		}
	}

	protected JLabel getLblTop() {
		return lblTop;
	}
	protected JLabel getLblRight() {
		return lblRight;
	}
	protected JLabel getLblBot() {
		return lblBot;
	}
	/**
	 * Static so that it can only touch the static controls; it updates which controls are enabled
	 * or visible for the selected mode (booklet, impose/proof, number) and then waits for
	 * progressThread.
	 */
	static Runnable radioButtonRunnable = new Runnable() {
		public void run() {

			try {

				chckbxAutoPreview.setEnabled(true);
				chckbxAutoPreview.setSelected(false);
				chckbxAutoPreview.setEnabled(false);
				btnPreviewNumExternal.setEnabled(false);
				showProgress();
				// Booklet mode clears every crop value and locks the crop spinners and sheet-size
				// panel, because auto crop for the booklet is switched on at the same time.
				if (radioButtonBooklet2UP.isSelected()) {
					SharedData.setPreviewSkipped(false);
					chckbxLink.setSelected(false);
					cropBottomSpin.setEnabled(false);
					cropTopSpin.setEnabled(false);
					cropRightSpin.setEnabled(false);
					lblTop.setEnabled(false);
					lblBot.setEnabled(false);
					lblRight.setEnabled(false);
					chckbxLink.setEnabled(false);

					chckAutoCropBooklet.setVisible(true);
					chckAutoCropBooklet.setSelected(true);
					cropTopSpin.setValue(0.0);
					cropBottomSpin.setValue(0.0);
					cropRightSpin.setValue(0.0);
					cropLeftSpin.setValue(0.0);
					activityProgressBar.setVisible(false);
					setsPerSheetSpin.setVisible(false);
					chckbxCreep.setVisible(true);
					for (Component c : panelSheetSize.getComponents()) {
						c.setEnabled(false);
					}
				}

				else if (rdbtnImpose.isSelected() || rdbtnProof.isSelected()) {
					SharedData.setPreviewSkipped(false); 
					chckbxLink.setEnabled(true);
					chckbxLink.setSelected(true);
					cropBottomSpin.setEnabled(true);
					cropTopSpin.setEnabled(true);
					cropRightSpin.setEnabled(true);
					lblTop.setEnabled(true);
					lblBot.setEnabled(true);
					lblRight.setEnabled(true);
					chckAutoCropBooklet.setVisible(false);
					chckAutoCropBooklet.setSelected(false);
					activityProgressBar.setVisible(false);

					setsPerSheetSpin.setVisible(false);
					if (chckbxCreep != null){
						chckbxCreep.setVisible(false);
						chckbxCreep.setSelected(false);
					}
				}

				else if (rdbtnNumber.isSelected()) {
					SharedData.setPreviewSkipped(false);
					chckbxReverseNumbers.setEnabled(true);
					btnPreviewNumber.setEnabled(true);
					chckAddStandardBack.setEnabled(true);
					for (Component c : panel_1.getComponents()) {
						c.setEnabled(true);
					}
					for (Component c : panel_2.getComponents()) {
						c.setEnabled(true);
					}

					lblStackedNumbers.setEnabled(true);
					lblUnStackedNumbers.setEnabled(true);
					unStackedRadio.setEnabled(true);
					stackedRadio.setEnabled(true);
					
					chckAutoCropBooklet.setVisible(false);
					chckAutoCropBooklet.setSelected(false);
					activityProgressBar.setVisible(false);
					btnPreviewNumExternal.setEnabled(false);
					chckbxCreep.setVisible(false);
					chckbxCreep.setSelected(false);


					if (chckbxCreep.isVisible()){
						chckbxCreep.setVisible(false);
						chckbxCreep.setSelected(false);
					}
				}


				// These reset steps are placed after the per-mode branches, so they override
				// whatever those branches set for any mode other than booklet or number.
				if (radioButtonBooklet2UP.isSelected() == false) {
					for (Component c : panelSheetSize.getComponents()) {
						c.setEnabled(true);
					}
				}

				if (radioButtonBooklet2UP.isSelected() == false){
					cropTopSpin.setVisible(true);
					cropRightSpin.setVisible(true);
					cropBottomSpin.setVisible(true);
					activityProgressBar.setVisible(false);
				}

				if (rdbtnNumber.isSelected() == false) {
					SharedData.setPreviewSkipped(false); 
					chckbxReverseNumbers.setEnabled(false);
					btnPreviewNumber.setEnabled(false);
					chckAddStandardBack.setEnabled(false);
					
					for (Component c : panel_1.getComponents()) {
						c.setEnabled(false);
					}
					for (Component c : panel_2.getComponents()) {
						c.setEnabled(false);
					}
					
					lblStackedNumbers.setEnabled(false);
					lblUnStackedNumbers.setEnabled(false);
					unStackedRadio.setEnabled(false);
					// stackedRadio is selected before it is disabled, so the stacked option is
					// what stays in effect when numbering is off.
					stackedRadio.setSelected(true);
					multiPartCheck.setVisible(false);
					stackedRadio.setEnabled(false);
					activityProgressBar.setVisible(false);

				}

				if (chckbxCustomSize.isSelected()) {
					customHeightSpin.setEnabled(true);
					customWidthSpin.setEnabled(true);
					sheetSizeCombo.setEnabled(false);
				} else {
					customHeightSpin.setEnabled(false);
					customWidthSpin.setEnabled(false);
					sheetSizeCombo.setEnabled(true);
				}
				
				// The copies control is visible for roll output only in modes other than
				// numbering; with roll unchecked its visibility is not changed here.
				if (chckbxRoll.isSelected()){
					if (rdbtnNumber.isSelected()){
						lblCopies.setVisible(false);
						copiesSpin.setVisible(false);
					}	else {
						lblCopies.setVisible(true);
						copiesSpin.setVisible(true);
					}
				}

				doAddSecondLocationWork();
				
				//make sure the progress monitor thread is finished...
				if (progressThread.isAlive()){
					progressThread.join();
				}
				
				activityProgressBar.setVisible(false);

			} catch (Exception e) {
				e.printStackTrace();
				activityProgressBar.setVisible(false);
			}
		}	
	};

	/**
	 * The thread is started and then joined right away, so the caller blocks until every control
	 * update has finished.
	 */
	protected void doButtonGroupStuff(){

		radioButtonThread = new Thread(radioButtonRunnable);
		radioButtonThread.start();
		try {
			radioButtonThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
			activityProgressBar.setVisible(false);
		}
	}

	
	protected JRadioButton getRadioButtonBooklet2UP(){
		return this.radioButtonBooklet2UP;
	}

	protected JCheckBox getChckAutoCropBooklet() {
		return this.chckAutoCropBooklet;
	}

	protected JLabel getStackLbl(){
		return this.stackLbl;
	}

	protected static float checkDefaultCropSizes(float incomingWidth, float incomingHeight){
	    	float cropValue = 0.0F;
	    	
	        // Dividing by the units multiplier turns the incoming size into the units that the
	        // fixed bounds below are written in, and the result is multiplied back before
	        // returning.
	        float w = (float) (incomingWidth / SharedData.getUnitsMultiplier());
	        float h = (float) (incomingHeight / SharedData.getUnitsMultiplier());

	        // Each branch accepts a page slightly larger than a standard size (up to about 30-43
	        // units over) and returns half of the width excess as the crop value, so equal amounts
	        // come off the left and right. Example: w=220, h=310 matches the first branch and
	        // gives (220-210)/2 = 5 before scaling back.
	        if (( (w > 210) &&  (w < 240))   &&  ((h > 297) &&  (h < 340)) ) {
	        	p("A4");
	        	p("w " + w + " - h " + h);
	        	cropValue = (w  -  210) / 2;
	        } else if (((w > 297) &&  (w < 340))   &&  ((h > 210) &&  (h < 240))) {
	        	p("A4 land");
	        	p("w " + w + " - h " + h);
	               cropValue = (w - 297) /2;
	        } else if (((w > 148) &&  (w < 185))   &&  ((h > 210) &&  (h < 240))) {
	        	p("A5");
	        	p("w " + w + " - h " + h);
	               cropValue = (w - 148) /2;
	        } else if (((w > 210) &&  (w < 240))   &&  ((h > 148) &&  (h < 185))) {
	        	p("A5 - land");
	        	p("w " + w + " - h " + h);
	               cropValue = (w - 210) /2;
	        } else if (((w > 105) &&  (w < 140))   &&  ((h > 148) &&  (h < 185))) {
	        	p("A6");
	        	p("w " + w + " - h " + h);
	               cropValue = (w - 105) /2;
	        } else if (((w > 148) &&  (w < 185))   &&  ((h > 105) &&  (h < 140))) {
	        	p("A6 - land");
	        	p("w " + w + " - h " + h);
	               cropValue = (w - 148) /2;
	        } else {
	        	p("no size match - w " + w + " - h " + h);

	        }
	
	        cropValue = (float) (cropValue * SharedData.getUnitsMultiplier());
			
			return cropValue;
	}


	private void revertToOriginalFile() {
		this.imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/Loading.gif")));
		revertThread = new Thread(this.revertToOriginalRunnable);
		revertThread.start();
	}

		/**
		 * Reloads the original file on a separate thread, then marks the file as loaded and
		 * enables the merge and crop buttons again.
		 */
		Runnable revertToOriginalRunnable = new Runnable() {
	
			@SuppressWarnings("deprecation")
			public void run() {
	
		
			activityProgressBar.setVisible(true);
			String original = SharedData.getPathToTheOriginalFile();
			PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();
			try {
				pna.duplicateTheOriginalDocument(original);
			} catch (IOException e) {
				
				e.printStackTrace();
			}
		
			SharedData.setDirection("NONE");
						
			loadPage("NONE");
				
			fileLoaded = true;
			activityProgressBar.setVisible(false);
			setPagesLabel();
			btnMergePdf.setEnabled(true);
			btnCrop.setEnabled(true);
			
		}
	};
	
	/**
	 * Like revertToOriginalRunnable, but it also sets the loading icon and starts the "M" preview
	 * after the page is loaded.
	 */
	Runnable revertToOriginalRunnableDirect = new Runnable() {

		@SuppressWarnings("deprecation")
		public void run() {

		imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/Loading.gif")));
		activityProgressBar.setVisible(true);


		String original = SharedData.getPathToTheOriginalFile(); 
		PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();
		// When copying fails, the trace is printed and the steps after it still run, reloading
		// whatever file is currently at hand.
		try {
			pna.duplicateTheOriginalDocument(original);
		} catch (IOException e) {
			
			e.printStackTrace();
			activityProgressBar.setVisible(false);
		}

		SharedData.setDirection("NONE");
					
		loadPage("NONE");
		try {
			startPreviewProcess("M");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
			
		fileLoaded = true;
		activityProgressBar.setVisible(false);
		setPagesLabel();
		btnMergePdf.setEnabled(true);
		btnCrop.setEnabled(true);
		activityProgressBar.setVisible(false);
		}
	};

	/**
	 * Runs on the calling thread; unlike the revert runnables it skips loadPage and leaves btnCrop
	 * as it is.
	 */
	private void revertToCroppedFileFile() {
		activityProgressBar.setVisible(true);
		String original = SharedData.getPathToTheOriginalFile(); 
		PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();
		try {
			pna.duplicateTheOriginalDocument(original);
		} catch (IOException e) {
			
			e.printStackTrace();
		}
		
		SharedData.setDirection("NONE");
		try {
			startPreviewProcess("M");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		fileLoaded = true;
		activityProgressBar.setVisible(false);
		setPagesLabel();
		btnMergePdf.setEnabled(true);
	}

	/**
	 * Reads sbSource, sbDestination and sbQtyRotation when it runs, so these fields have to be set
	 * before a thread is started with it.
	 */
	Runnable doStandardBackWork = new Runnable() {
		  public void run() {
			  try {
				insertStandardBack(sbSource, sbDestination, sbQtyRotation);
			} catch (IOException e) {
				e.printStackTrace();
			}  
			  }
	 };

	private JButton btnMergePdf;

	private static JPanel panel_1;

	private static JPanel panel_2;

	private JCheckBox chckbxApplyBleedSettings;

	private static JLabel lblStackedNumbers;

	private static JLabel lblUnStackedNumbers;

	private static JButton btnApply;



}
