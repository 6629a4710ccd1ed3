package ie.Rennotec.PyxisNumbersAdvanced;

import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerModel;

import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;

public class PyxisImposed2014 extends InputStream implements PyxisPaths{

	private HashMap<KeyStroke, Action> actionMap = new HashMap<KeyStroke, Action>();
	static String externalPath;
	Thread applyCustomBleedThread;
	Thread revertThread;
	Thread croppingThread;
	
	static Thread progressThread;
	static boolean fileLoaded = false;
	static float printSheetWidth;
	static float printSheetHeight;
	static String newLine = String.format("%n");
	
	private JFrame frmPyxisnumbersplus;
	private static JLabel imageLabel;
	private static JComboBox sheetSizeCombo;
	private static JSpinner customWidthSpin;
	private static JSpinner customHeightSpin;
	private static JCheckBox chckbxCustomSize;
	private static JCheckBox chckbxAddSecondLocation;
	private static JSpinner n2FromLeftSpin;
	private static JSpinner n2FromBottomSpin;
	private JButton btnOpen;
	private static JButton previousPageBtn;
	private static JButton nextPageBtn;
	private static JLabel lblTotalPages;
	private static JLabel fileDimensionsLbl;
	static ArrayList<String> pdfPagesArray = new ArrayList<String>();
	SpinnerModel growSpinModel = null;
	private static JLabel lblFromLeft_1;
	private static JLabel lblFromBottom_1;
	private static JSpinner cropLeftSpin;
	private JButton btnCrop;
	private static JButton n2LeftRotateBtn;
	private static JButton n2RightRotateBtn;

	static Runnable progressRunnable = new Runnable() {
		public void run(){
			p("progress runnable called and running . .. ");
			activityProgressBar.setVisible(true);
		}
	};
	
	private static JProgressBar activityProgressBar;
	private JLabel lblWidth;
	private JLabel lblHeight;
	private static JRadioButton rdbtnNumber;
	private static JRadioButton rdbtnImpose;
	private static JRadioButton rdbtnProof;
	private static JSpinner bleedWidthSpin;
	private JSpinner offsetSpin;
	private static JCheckBox chckbxMarks;
	private static JCheckBox chckbxGrowForBleed;
	private static JPanel panel_4;
	private static JSpinner cropRightSpin;
	private static JSpinner cropTopSpin;
	private static JSpinner cropBottomSpin;
	private static JCheckBox chckbxLink;
	private static JRadioButton radioButtonBooklet2UP;
	private JButton btnClose;
	private JButton btnRevert;
	private JButton btnMergePdf;
	private static JPanel panel_1;
	private static JPanel panel_2;
	private JCheckBox chckbxApplyBleedSettings;
	private static JLabel lblStackedNumbers;
	private static JLabel lblUnStackedNumbers;
	private static JButton btnApply;
	protected static JLabel lblProgreessInformation;
	
	
	/**
	 * Copies the bytes of sourceFile into the file named by destinationFolder; that second
	 * argument is used as a file path, not a folder, and any existing file there is overwritten.
	 */
	protected void moveFieViaStream(String sourceFile, String destinationFolder) throws IOException {
		File fromCur = new File(sourceFile);
		File toNew = new File(destinationFolder);

		FileInputStream from = null;
		FileOutputStream to = null;
	     // The destination is created before the source is checked, so a missing or non-file
	     // source still leaves an empty file at the destination path.
	     to = new FileOutputStream(toNew);
	     
	        byte[] buffer = new byte[4096];

	        if(fromCur.isFile()){
		        from = new FileInputStream(fromCur);
		        
		        int bytesRead;

		         // read returns -1 at end of stream; writing only bytesRead bytes keeps a short
		         // final chunk from carrying stale data from an earlier pass.
		         while ((bytesRead = from.read(buffer)) != -1) {
		             to.write(buffer, 0, bytesRead);
		         }
	        }

	        // The input stream only exists when the source was a regular file, so it is closed
	        // only in that case.
	        if (from != null) {from.close();}
	        to.close();
     
	}
	
	/**
	 * listFiles returns null when the path is not a readable directory, which makes this loop
	 * throw a NullPointerException. Subdirectories are not emptied first, so their delete calls do
	 * nothing.
	 */
	private void deleteTemporaryFiles(String theTempDirectory){
		File tFile = new File(theTempDirectory);
		// deletes every file in the given directory
		for(File fileTemp : tFile.listFiles()){
		    p("Deleting file "+ fileTemp);
		    fileTemp.delete();
		}
	}
	
	
	protected JButton getBtnMergePdf() {
		return btnMergePdf;
	}
	


	protected JPanel getPanel_1() {
		return panel_1;
	}

	/**
	 * Enables or disables every control for the second number location together with the checkbox,
	 * then refreshes the preview so it shows the new choice.
	 */
	private static void doAddSecondLocationWork() {
		
		if (chckbxAddSecondLocation.isSelected()) {
			lblFromBottom_1.setEnabled(true);
			n2FromBottomSpin.setEnabled(true);
			n2FromLeftSpin.setEnabled(true);
			lblFromLeft_1.setEnabled(true);
			n2LeftRotateBtn.setEnabled(true);
			n2RightRotateBtn.setEnabled(true);
			
		} else {
			
			lblFromBottom_1.setEnabled(false);
			n2FromBottomSpin.setEnabled(false);
			n2FromLeftSpin.setEnabled(false);
			lblFromLeft_1.setEnabled(false);
			n2LeftRotateBtn.setEnabled(false);
			n2RightRotateBtn.setEnabled(false);
		}
		try {
			startPreviewProcess("A");
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}
	
	private void applyBleedSettings() {
		applyCustomBleedThread = new Thread(applyBleedSettingsRunnable);
		applyCustomBleedThread.start();
		
	}
	
	
	/**
	 * Rebuilds the document with bleed: it first reverts to the original file, optionally adds
	 * border crops, places the original on a larger page, optionally adds crop marks, then
	 * previews the result. Runs off the event thread.
	 */
	Runnable applyBleedSettingsRunnable = new Runnable() { 
		@Override
		public void run() {
			
			if (!activityProgressBar.isVisible()){activityProgressBar.setVisible(true);}
			
		
			double bleed = (Double) bleedWidthSpin.getValue();
			// Default factor converts millimetres to PDF points (72 / 25.4 = 2.8346457); inch
			// units use the shared multiplier instead.
			float unitsMultiplier = 2.8346457F;
			if (SharedData.getUnits().contains("INCH")) {
				unitsMultiplier = (float) SharedData.getUnitsMultiplier();
			}
			float bleed1 = (float) bleed;
			// Bleed is added on both sides, so a 3 mm bleed makes the page 6 mm wider and 6 mm
			// taller.
			float bleedArea = (float) (bleed * 2.0);
			// Nothing to do without a loaded file; the progress bar shown above is left visible in
			// that case.
			if (!fileLoaded) {
				return;
			}
			lblProgreessInformation.setText("Applying bleed settings ");
			imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/Loading.gif")));
			// Bleed is always applied to the original file, not to a previous result; joining the
			// revert thread makes sure the revert has finished before the file is read again.
			revertToOriginalFile();
			try {
				revertThread.join();
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}

			PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();

			PDDocument originalDoc = null;
			String documentName = PyxisPaths.pyxisTempPath + "Doc_With_bleed.pdf";

			double growValue = 0.0;
			float growValuePoints = 0;


			if (chckbxGrowForBleed.isSelected()) {
				 growValue = (double) growSpinModel.getValue();
				 // The grow amount is entered in the user's units and converted to points before
				 // it is passed on.
				 growValuePoints = (float) (growValue * unitsMultiplier);
			}

			
			if (chckbxBorderMarks.isSelected()) {
				Double borderCropLen = (Double) borderCropsSpin.getValue();
				Float borderCropLength = borderCropLen.floatValue();
				PyxisNumbersAdvanced dpa = new PyxisNumbersAdvanced();
				try {
					dpa.addBorderCrops(getPathToFile(), borderCropLength);
				} catch (COSVisitorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// open the loaded pdf
			try {
				// If loading fails, originalDoc stays null and the next use of it throws.
				originalDoc = PDDocument.load(getPathToFile());
			} catch (IOException e) {
				e.printStackTrace();
			}
			if (!activityProgressBar.isVisible()){activityProgressBar.setVisible(true);}
			// take the first page of the loaded pdf
			PDPage page = (PDPage) originalDoc.getDocumentCatalog().getAllPages().get(0);

	        PDRectangle pRect = page.findCropBox();
			//get the orig pdf height and width
			float pageWidth = (float) (pRect.getWidth() / SharedData.getUnitsMultiplier());
			float pageHeight = (float) (pRect.getHeight() / SharedData.getUnitsMultiplier());
			
			lblProgreessInformation.setText("Creating destination file");
			pna.createDestinationPdfFile(originalDoc.getNumberOfPages(), pageWidth + bleedArea, pageHeight + bleedArea, documentName);
			
			placeOriginalInBleedDoc(documentName, bleed1, pRect, growValuePoints );
			
			//Add crop marks
			double markOffset = 0.0;
			if (chckbxMarks.isSelected()) {
				markOffset = (double) offsetSpin.getValue();
				float mO = (float) markOffset;
				String fileWithWhiteSpace = PyxisPaths.pyxisTempPath + SharedData.getOriginalFileName() + "Enlarged.pdf";
				String fileWithCrops = PyxisPaths.pyxisTempPath + SharedData.getOriginalFileName() + "Crops_Added.pdf";
				p("fileWithWhiteSpace " + fileWithWhiteSpace);
				lblProgreessInformation.setText("Adding crop marks");
				try {

				p("Marks offset " + mO + " bleed1 + " + bleed1);
				pna.addCropMarks(fileWithWhiteSpace, mO, bleed1, fileWithCrops);
				} catch (COSVisitorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				// The path switches to the file with marks, or to the enlarged file below, so
				// later steps and the preview use the bleed version.
				setPathToFile(fileWithCrops);
			} else {
				String fileEnlarged = PyxisPaths.pyxisTempPath + SharedData.getOriginalFileName() + "Enlarged.pdf";
				setPathToFile(fileEnlarged);
			}
			try {
				originalDoc.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
				
				try {
					
					
					// Direction is reset before the preview so it does not reuse a rotation from
					// an earlier operation.
					SharedData.setDirection("NONE");
					
					startPreviewProcess("M");
					
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
		};
		


	protected JCheckBox getChckbxApplyBleedSettings() {
		return chckbxApplyBleedSettings;
	}

	protected JLabel getLblStackedNumbers() {
		return lblStackedNumbers;
	}

	protected JLabel getLblUnStackedNumbers() {
		return lblUnStackedNumbers;
	}


	Runnable croppingRunnable = new Runnable() {
		public void run() {
			if (!activityProgressBar.isVisible()){activityProgressBar.setVisible(true);}
			
			//Start progress thread
			progressThread = new Thread(progressRunnable);
			progressThread.start();
			         try {
						progressThread.join();
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				}      
				         
				if (activityProgressBar.isVisible()) {      
			
			if (fileLoaded) {
				SharedData.setDirection("NONE");
			// croppingThread is only started when a file is loaded; otherwise the join below uses
			// whatever thread was stored before, which may be null.
			croppingThread = new Thread(cropRunnable);
			croppingThread.start();
			}
			//let cropping thread finish before creating preview
			try {
				croppingThread.join();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			//create new pdf preview
			try {
				startPreviewProcess("M");
			} catch (InterruptedException e) {
				e.printStackTrace();
				}
			}
		}
	};

	private JButton btnRegister;
	private JLabel lblNewLabel;
	private JButton btnE;
	private static JButton btnPreviewNumExternal;
	
	private void closeFile() {
		if (fileLoaded) {
			imageLabel.setBackground(Color.white);
			
			try {
				// fileLoaded is cleared first so background runnables that check it stop doing
				// work on the file being closed.
				fileLoaded = false;
				
				printSheetWidth = 0;
				printSheetHeight = 0;
				pdfPagesArray.clear();
				btnMergePdf.setEnabled(false);
				fileDimensionsLbl.setText("00mm x 00mm");
				btnCrop.setEnabled(false);
				lblTotalPages.setVisible(false);
				lblTotalPages.setText("");
				nextPageBtn.setVisible(false);
				previousPageBtn.setVisible(false);
				rdbtnImpose.setEnabled(false);
				rdbtnNumber.setEnabled(false);
				rdbtnProof.setEnabled(false);
				radioButtonBooklet2UP.setEnabled(false);
							
				// Disables every control in the option panels, since none apply without a file.
				for(Component c : panel_4.getComponents()) {
				    c.setEnabled(false);
				}
				
				for(Component c : panel_1.getComponents()) {
				    c.setEnabled(false);
				}
				
				for(Component c : panel_2.getComponents()) {
				    c.setEnabled(false);
				}
				

				btnRevert.setEnabled(false);
				frmPyxisnumbersplus.setTitle("Pyxis Imposed");
				rdbtnImpose.setSelected(true);
				btnE.setEnabled(false);
				btnPreviewNumExternal.setEnabled(false);
				fileLoaded = false;
				btnMergePdf.setEnabled(false);
				if (activityProgressBar.isVisible()) {
					activityProgressBar.setVisible(false);
				}
				btnClose.setEnabled(false);
				
				imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/pyxisImposed450.png")));
				doButtonGroupStuff();
			} catch (Exception e) {
				e.printStackTrace();
				showWarningMessage("Error closing the file. " + newLine + e.getMessage(), "File Closing Error");
			}
		}
	}
	
	
	protected JButton getBtnCrop() {
		return btnCrop;
	}

	
	
	protected JButton getBtnApply() {
		return btnApply;
	}
	
	

	protected JPanel getPanel_4() {
		return panel_4;
	}


	
	private void setupShortcut() {
	    
	    String OS = System.getProperty("os.name");
	    
	    
	    // The os.name value is matched in three spellings so that any capitalisation of "mac"
	    // counts as macOS.
	    if (OS.contains("MAC") || OS.contains("Mac") ||OS.contains("mac") ) {
	     KeyStroke key1 = KeyStroke.getKeyStroke(79, java.awt.event.InputEvent.META_DOWN_MASK);
	    KeyStroke key2 = KeyStroke.getKeyStroke(87, java.awt.event.InputEvent.META_DOWN_MASK);
	    KeyStroke key3 = KeyStroke.getKeyStroke(73, java.awt.event.InputEvent.META_DOWN_MASK);
	   KeyStroke key4 = KeyStroke.getKeyStroke(27, java.awt.event.InputEvent.META_DOWN_MASK);
	    	    
	    actionMap.put(key1, new AbstractAction("Open File") {
	        private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
	        	btnOpen.doClick();
	        }
	    });
	    actionMap.put(key2, new AbstractAction("Close File") {
	        private static final long serialVersionUID = 1L;
	        
			public void actionPerformed(ActionEvent e) {
	        	btnClose.doClick();
	        }
	    });
	    actionMap.put(key3, new AbstractAction("Impose") {
	        private static final long serialVersionUID = 1L;

	        public void actionPerformed(ActionEvent e) {
	        	btnMergePdf.doClick();
	        }
	    });
	    actionMap.put(key4, new AbstractAction("Close File") {
	        private static final long serialVersionUID = 1L;

	        public void actionPerformed(ActionEvent e) {
	        	closeFile();
	        }
	    });
	    
	} else {
	    
	    KeyStroke key1 = KeyStroke.getKeyStroke(79, java.awt.event.InputEvent.CTRL_DOWN_MASK);
	    KeyStroke key2 = KeyStroke.getKeyStroke(87, java.awt.event.InputEvent.CTRL_DOWN_MASK);
	    KeyStroke key3 = KeyStroke.getKeyStroke(73, java.awt.event.InputEvent.CTRL_DOWN_MASK);
	    
	    actionMap.put(key1, new AbstractAction("Open File") {
	        private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
	        	btnOpen.doClick();
	        }
	    });
	    actionMap.put(key2, new AbstractAction("Close File") {
	        private static final long serialVersionUID = 1L;
	        
			public void actionPerformed(ActionEvent e) {
	        	btnClose.doClick();
	        }
	    });
	    actionMap.put(key3, new AbstractAction("Impose") {
	        private static final long serialVersionUID = 1L;

	        public void actionPerformed(ActionEvent e) {
	        	btnMergePdf.doClick();
	        }
	    });
	}
	}
	
	protected JButton getBtnRevert() {
		return btnRevert;
	}
	
	/**
	 * When the crop values are linked, all four sides are set to the largest of them, so linking
	 * never reduces a crop. Negative values are raised to 0 because the maximum starts at 0.
	 */
	private void checkCropLink() {
		if (chckbxLink.isSelected() ) {
			double w = (double) cropBottomSpin.getValue();
			double x = (double) cropTopSpin.getValue();
			double y = (double) cropLeftSpin.getValue();
			double z = (double) cropRightSpin.getValue();
			double[] crops = {w, x, y, z };
			double highestCropValue = 0;
			
			for (int i = 0; i < crops.length; i++) {
				if (crops[i] > highestCropValue) {
					highestCropValue = crops[i];
				}
			}
			cropTopSpin.setValue(highestCropValue);
			cropBottomSpin.setValue(highestCropValue);
			cropLeftSpin.setValue(highestCropValue);
			cropRightSpin.setValue(highestCropValue);
		}
	}

	protected JButton getBtnPreviewNumExternal() {
		
		return btnPreviewNumExternal;
	}
	
	
	protected JButton getBtnE() {
		return btnE;
	}
	
	
	
	Runnable externalPreview = new Runnable() {

		@Override
		public void run() {
			// Opens the last exported file in the system's default viewer. Nothing happens if no
			// export path has been set.
			if (externalPath != null) {
				File newFile = new File(externalPath);
				
				if (Desktop.isDesktopSupported()) {
				    try {
				        Desktop.getDesktop().open(newFile);
				    } catch (IOException e) {
				    	showErrorMessage("Failed to open the file in your default PDF viewer. " + newLine + "More: " + e.getMessage(), "File Display Error");
				    	e.printStackTrace();
				    }
				} else {
					showWarningMessage("Abstract Windows Toolkit Desktop is not supported." + newLine +  "Unable to open the file in any default PDF application.", "File Not Displayed");
				}
			}
		}
	};
	private static JCheckBox chckbxBorderMarks;
	private JSpinner borderCropsSpin;
	private JLabel lblBCLength;
	private static JCheckBox chckbxRoll;
	private static JLabel lblCopies;
	private static JSpinner copiesSpin;
	private static JPanel panelSheetSize;
	private JLabel versionLabel;
	private JLabel lblNewLabel_1;

	protected JCheckBox getChckbxBorderMarks() {
		return chckbxBorderMarks;
	}
	
	
	protected JSpinner getBorderCropsSpin() {
		return borderCropsSpin;
	}
	
	
	

	protected JLabel getLblBCLength() {
		return lblBCLength;
	}


	

	protected JSpinner getCopiesSpin() {
		return copiesSpin;
	}
	
	protected JLabel getLblCopies() {
		return lblCopies;
	}

	protected JCheckBox getChckbxRoll() {
		return chckbxRoll;
	}


	
	/**
	 * Roll mode forces a custom size and hides the height, because a roll only has a fixed width.
	 * The copies spinner is reset to 1 and is hidden again while numbering is selected. Leaving
	 * roll mode unticks custom size, and the custom size controls are refreshed in both cases.
	 */
	protected void doRollShowHideWork() {
		if (chckbxRoll.isSelected()) {
			lblCopies.setVisible(true);
			copiesSpin.setVisible(true);
			copiesSpin.setValue(1);
			
			chckbxCustomSize.setSelected(true);
			chckbxCustomSize.setVisible(false);
			customHeightSpin.setVisible(false);
			sheetSizeCombo.setEnabled(false);
			
			lblHeight.setVisible(false);
			lblWidth.setText("Roll Width");
			customWidthSpin.setEnabled(true);
			
			
			if (rdbtnNumber.isSelected()) {
				lblCopies.setVisible(false);
				copiesSpin.setVisible(false);
			}

		} else {
			lblCopies.setVisible(false);
			copiesSpin.setVisible(false);
			chckbxCustomSize.setVisible(true);
			chckbxCustomSize.setSelected(false);
			customHeightSpin.setVisible(true);
			sheetSizeCombo.setEnabled(true);
			lblHeight.setVisible(true);
			lblWidth.setText("Width");
		}
		doCustomSizeWork();
	}
	
	
	
	
}
