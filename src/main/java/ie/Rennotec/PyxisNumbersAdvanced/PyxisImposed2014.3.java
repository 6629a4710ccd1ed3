package ie.Rennotec.PyxisNumbersAdvanced;
import ie.Rennotec.Registration.User;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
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
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.icepdf.core.exceptions.PDFException;
import org.icepdf.core.exceptions.PDFSecurityException;
import org.icepdf.core.pobjects.Document;
import org.icepdf.core.pobjects.Page;
import org.icepdf.core.util.GraphicsRenderingHints;

public class PyxisImposed2014 extends InputStream implements PyxisPaths { 
  
	  static int documentPageCount = 0;
	  static User pyxisAppUser;
	  static Thread createDisplayImages;
	  static Thread createThePreviewImage;
	  Thread croppingThread;
	  static  boolean fileLoaded = false;
	  Thread mainActionThread;
	
	  Runnable cropRunnable = new Runnable() {
	        @Override
	        public void run() {
	        	// set progress bar
	        	showProgress();
	        	p("crop runnable showing progress");
	        	// crop the original files
				try {
					cropOriginal();
				} catch (COSVisitorException e) {							
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}				
	        }
	    };	   
	    
	protected static void startPreviewProcess(String autoOrManual) throws InterruptedException {

		// if the progress bar is not visible, make it visible
		if(!activityProgressBar.isVisible()) { activityProgressBar.setVisible(true); } 
				
		// "A" is an automatic request, "M" a manual one
		if (chckbxAutoPreview.isSelected() || autoOrManual.equals("M") || (autoOrManual.equals("A")) && (chckbxAutoPreview.isSelected())) {
			
			SharedData.setProgressInformation("Starting the preview process . . . ");
			SharedData.setPreviewSkipped(false);
			
			// A manual request goes ahead even when fileLoaded is false; only automatic requests
			// wait for a loaded file.
			if(fileLoaded || autoOrManual.equals("M")) { // we don't want to set the currentIndex if no file is loaded.
				int imageIndex = 0;
				imageIndex = currentImageIndex;
				
				// The user cannot flip past the last page
				int noOfPages = documentPageCount;
				
				// The upper bound allows imageIndex == documentPageCount, one past the last
				// zero-based page, so this check alone does not keep the index inside the
				// document.
				if (imageIndex >= 0 && imageIndex <= noOfPages) {
					currentImageIndex = imageIndex;
					SharedData.setThePageInView(currentImageIndex);
				}
					// check to see of this is a numbering job
					if (rdbtnNumber.isSelected()) { 
						    // so if the autoPReview is selected or we are working manually
						    if (chckbxAutoPreview.isSelected() || autoOrManual.equals("M")) {
						    	p("NUMBER JOB LINE 2002");
						    	// if a previous preview creation is complete, allow another preview to be made
						    	if (SharedData.isPreviewComplete()) {
						    		SharedData.setPreviewSkipped(false);
						    		p("PREVIOUS PREVIEW IS COMPLETE");
					    			   createThePreviewImage = new Thread(createThePreviewImageFile);
					    			   createThePreviewImage.start();
					    		   // The flag is cleared after start(), so the new thread may
					    		   // already be running before it is marked incomplete; keep that
					    		   // in mind when reordering these calls.
					    		   SharedData.setPreviewComplete(false);
					    		   p("enabling external preview numbering button");
					    		   btnPreviewNumExternal.setEnabled(true);  				    		   
						    	} else {
						    		// if it isn't ready for another preview then skip out.
						    		SharedData.setPreviewSkipped(true);
						    		btnPreviewNumExternal.setEnabled(false);
						    	}
						    }
					} else { // this isn't a numbering job so make a preview image anyway
					createDisplayImages = new Thread(createDisplayImagesForNonNumberingJobs);
					createDisplayImages.start();
					// join() blocks the caller until the display image is written and shown, so
					// the progress bar is hidden below only after that work ends.
					createDisplayImages.join();
					}
			SharedData.setActionProgress(false);
			}
		} // if the auto preview is selected.
		
		// This runs on every path, including when no preview was requested, so the progress bar is
		// always hidden on return.
		SharedData.setActionProgress(false);
		if(activityProgressBar.isVisible()) { activityProgressBar.setVisible(false); }
		
	} // end of startPreviewProcess
		
  // RUNNABLE
  static Runnable createDisplayImagesForNonNumberingJobs = new Runnable() {
	    @Override
	    public void run() {
	    	
	    	if(!activityProgressBar.isVisible()) { activityProgressBar.setVisible(true); }
			
			Document document = new Document();	
	        p("line 2109");
			    try {
			        // If setFile fails, the error is only logged and the render below still runs
			        // on the same Document; the failure then surfaces there through the generic
			        // Exception handler.
			        document.setFile(getPathToFile());
			    }
			    catch (PDFException ex) {
			      p("Error parsing PDF document " + ex);
			    }
			    catch (PDFSecurityException ex) {
			      p("Error encryption not supported " + ex);
			    }
			    catch (FileNotFoundException ex) {
			      p("Error file not found " + ex);
			    }
			    catch (IOException ex) {
			      p("Error IOException " + ex);
			    }
			
			    float scale = 1.0f;
			    float rotation = 0f;
			
			    // Paint the current page's content to an image and
			    // write the image to file            
			    try {
			    	if ( !activityProgressBar.isVisible()) { activityProgressBar.setVisible(true); }
			    	// The loop runs exactly once (i == 0), so the file is always
			    	// imageCapture_0.png and the inner i < 1 test is always true.
			    	for (int i = 0; i < 1; i++) {
			    		lblProgreessInformation.setText("Creating display image.");
			    		
			    		if (i < 1){
			                // capture the page image to file
			    			p("Generating preview of image ");
			                BufferedImage image =
			            	(BufferedImage) document.getPageImage(currentImageIndex,
			                                                  GraphicsRenderingHints.SCREEN,
			                                                  Page.BOUNDARY_CROPBOX, rotation, scale);
			                RenderedImage rendImage = image;
	
			                // write image to file
			                File file = new File(homePath + fileSeparator  + pyxisPath + fileSeparator + "imageCapture_" + i + ".png");
			                ImageIO.write(rendImage, "png", file);
			                image.flush();
			    		}
	
			    		// remove followed by add at the same index replaces that entry; both throw
			    		// if currentImageIndex is not below the list size, and openPdf only adds
			    		// an entry for page 0.
			    		pdfPagesArray.remove(currentImageIndex);
			    		pdfPagesArray.add(currentImageIndex, homePath + fileSeparator + pyxisPath + fileSeparator + "imageCapture_" + i + ".png" );

			    		}
						
		            } catch (IOException e) {
							  e.printStackTrace();
							  SharedData.setActionProgress(false);
							  showErrorMessage("Error loading file. File format or file type error.  " + 
									  newLine + e.getCause(), "File Opening Error");
		            }  catch (Exception e1) {
		            	showErrorMessage("Error loading file. File format or file type error.  " + 
								  newLine + e1.getCause(), "File Opening Error");
			            SharedData.setActionProgress(false);
		            }

			    // The document is released before the image is read back; only the written PNG is
			    // needed from here on.
			    document.dispose();
			    BufferedImage img = null;
			
			    try {
					// If this read fails, img stays null and is still passed to getScaledImage
					// below.
					img = ImageIO.read(new File(pdfPagesArray.get(currentImageIndex)));
		            } catch (IOException e) {
							  e.printStackTrace();
							  SharedData.setActionProgress(false);
							  activityProgressBar.setVisible(false);;
		            } catch (Exception e1) {
							e1.printStackTrace();
							activityProgressBar.setVisible(false);;
		            }
			    Image image = getScaledImage(img);			
				
				// add the image to the lbl
				imageLabel.setHorizontalAlignment( SwingConstants.CENTER );
				imageLabel.setIcon(new ImageIcon(image));
				
				setPagesLabel();
				
				// since this process does not set the rectangle boundaries, they must be reset
				SharedData.setRectSet(false);
	    } // end of runnable
	      	
	  };
	  
	  /**
	   * Renders the first page of the file with PDFBox; the loop stops after the first page
	   * because pageNumber is always 1, and on an empty page list the result is null.
	   */
	  private static BufferedImage getPdfImage() throws IOException {
			String sourceFile = getPathToFile();
			PDDocument document = null;
			BufferedImage image = null;
			 // If load or conversion throws, close() below is skipped.
			 document = PDDocument.load( sourceFile );
			 @SuppressWarnings("unchecked")
			List<PDPage> list = document.getDocumentCatalog().getAllPages();
			
			int pageNumber = 1;
			for( PDPage page : list )
			    {
			        image = page.convertToImage();
			        if (pageNumber == 1) {
			        	break;
			        }
			    }
			document.close();
			return image;
	  }
	    
		/**
		 * Returns the working directory whether or not mkdirs succeeds; callers must not assume
		 * the directory exists afterwards.
		 */
		protected static File createDirectory() {
			File workingDir = new File(homePath + fileSeparator + pyxisPath);
			if(workingDir.exists())   {
				return workingDir;
			} else if(workingDir.mkdirs()) {
				// directory created
			}
			return workingDir;

		}

    /**
     * Does nothing until a file is loaded; otherwise resets the fit/quantity error flag and the
     * error message, then runs actionRunnable on its own thread.
     */
    private void startNumberingImposingProcess() {
		if (!fileLoaded) {
			return;
		}
		SharedData.setFitQuantitySizeError(false);
		errorMessage = "PLEASE CORRECT THE FOLLOWING ERRORS " + newLine;

		if ( !activityProgressBar.isVisible()) { activityProgressBar.setVisible(true); }

		lblProgreessInformation.setVisible(true);
		lblProgreessInformation.setText("Beginning imposition process . .");
		mainActionThread = new Thread(actionRunnable);
		mainActionThread.start();
    }
    
   /**
    * Runs the chosen job (number, impose, proof or 2-up booklet) off the calling thread; the radio
    * buttons are checked in this order and only the first selected one runs.
    */
   Runnable actionRunnable = new Runnable() {
	    @Override
		public void run() {
	    	checkCropLink(); // check to see if crop is  checked.
	    	SharedData.setStandardPreivew(true);
			
			if(!activityProgressBar.isVisible()) { activityProgressBar.setVisible(true); }
    		
			if(rdbtnNumber.isSelected()) {
		    	
		    	// trial users are stopped once their trial has run out
		    	if (!pyxisAppUser.isPaidUser() && pyxisAppUser.getDaysLeft() < 2) {
		    		String freeTrialNumMessage = "Thank you for trying Pyxis Imposed." + newLine + 
		    			"Your trial has now ended." + newLine +
		    			"Licences are available from www.licence-shop.example";
		    		showMessage(freeTrialNumMessage, "Numbering Trial Information");
		    		return;
		    	}

		    	showProgress();					
		    					    	
		    	imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/Loading.gif")));
		    	
		    	// cropFile is expected to start croppingThread, which the join below waits on;
		    	// numbering, imposing and proofing read the cropped output, so the join must stay
		    	// before them.
		    	cropFile();
		    	SharedData.setStandardPreivew(false);
		    	
            activityProgressBar.setVisible(true);

			if( !activityProgressBar.isVisible()) { activityProgressBar.setVisible(true); };
			
			lblProgreessInformation.setText("Processing . . .");
			
			try {
				// If croppingThread was never assigned, join throws NullPointerException, which is
				// not caught here.
				croppingThread.join();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			try {
 				lblProgreessInformation.setText("Creating document numbers . . .");
				// Both arguments are empty strings on this path.
				createNumberedFile("", "");
			} catch (IOException e) {
				e.printStackTrace();
				activityProgressBar.setVisible(false);;
			} catch (COSVisitorException e) {
				e.printStackTrace();
				activityProgressBar.setVisible(false);;
			}
		    	
    		} else if(rdbtnImpose.isSelected()) {
		    	activityProgressBar.setVisible(true);
		    	
		    	imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/Loading.gif")));		    	
		    		
		    	// change the user messages
		        showProgress();	
		    	cropFile();
		    	
				try {
					croppingThread.join();
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}						
			    	try {
			    		lblProgreessInformation.setText("Preparing to impose pages . . .");
						imposePages();
					} catch (COSVisitorException e) {
						e.printStackTrace();
						activityProgressBar.setVisible(false);;
					} catch (IOException e) {
						e.printStackTrace();
						activityProgressBar.setVisible(false);;
					}
		    	
			} else if (rdbtnProof.isSelected()) {
				
				if( !activityProgressBar.isVisible()) { activityProgressBar.setVisible(true); }
				
				imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/Loading.gif")));
				
				showProgress();
				lblProgreessInformation.setText("Proofing Option Selected . . .");
				cropFile();
				
				try {
					croppingThread.join();					
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				    	
	    	try {
	    		imposeProofs();
	    		
			} catch (COSVisitorException e) {
				e.printStackTrace();
				activityProgressBar.setVisible(false);;
			} catch (IOException e) {
				e.printStackTrace();
			}
			} else if (radioButtonBooklet2UP.isSelected()) {
				if( !activityProgressBar.isVisible()) { activityProgressBar.setVisible(true); }
				imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/Loading.gif")));
				showProgress();
				lblProgreessInformation.setText("Booklet Option Selected . . .");
				    	
				try {
					// Creep needs the full crop array; without it the checkbox is cleared so
					// imposeBooklet runs without creep. The booklet path does not crop first.
					if (chckbxCreep.isSelected() &&  SharedData.getFullCropArray() == null) {
						// we have to reject the creep method if there is no fullcroparray setup
						chckbxCreep.setSelected(false);
					}
					imposeBooklet();
				} catch (COSVisitorException e) {
					e.printStackTrace();
					activityProgressBar.setVisible(false);;
				} catch (IOException e) {
					e.printStackTrace();
					activityProgressBar.setVisible(false);;
				}
			}
			
            // Runs after every job branch, including failed ones, and clears the progress label.
            activityProgressBar.setVisible(false);
            
			lblProgreessInformation.setText("");
			lblProgreessInformation.setVisible(false);
            
        }
    };

    private void displayPDFFile(String source) {
        try {
        	
        	File pdfFile = new File(source);
        	if (pdfFile.exists()) {
            	        		            	
        		// On platforms without Desktop support the file is not opened and only a log call
        		// is made; a missing file is ignored silently.
        		if (Desktop.isDesktopSupported()) {
        			      Desktop.getDesktop().open(pdfFile);
        			    } else {
        			      p("Awt Desktop is not supported!");
        			}
            }
                              
           } catch (Exception ex) {
                 ex.printStackTrace();
           }
	}
	
	/**
	 * Logging hook; its body is empty, so every p(...) call in this class has no effect.
	 */
	protected static void p(String text) {
	}
	
	/**
	 * Clears pdfPagesArray, reads the page count into SharedData and documentPageCount, and
	 * renders only page 0 to imageCapture_0.png; later pages get no entry in the list.
	 */
	protected void openPdf(String filePath) throws IOException {
		
		pdfPagesArray.clear();	
			
		p("Loading OpenPDF Method . .");
		Document document = new Document();
        try {
          // When no file has been chosen, the Document is left without a file and the page count
          // below is read from it anyway.
          if (SharedData.isFileChosen()) {
        	  document.setFile(filePath);
          } else {
    		 activityProgressBar.setVisible(false);
    	  }
        }
        catch (PDFException ex) {
          p("Error parsing PDF document " + ex);
        }
        catch (PDFSecurityException ex) {
        	p("Error encryption not supported " + ex);
        }
        catch (FileNotFoundException ex) {
        	p("Error file not found " + ex);
        }
        catch (IOException ex) {
        	p("Error IOException " + ex);
        }
        p("Loading OpenPDF Method . . 2");
        float scale = 1.0f;
        float rotation = 0f;
        try {
        	
        	int noOfPages = document.getNumberOfPages();
        	SharedData.setNumberOfPages(noOfPages);
        	
          if( !activityProgressBar.isVisible()) { activityProgressBar.setVisible(true); }
          for (int i = 0; i < noOfPages; i++) {
        	  lblProgreessInformation.setText("Processing document . . . . ");       			  
    			  // Set from the same Document on every pass; stays at its previous value when the
    			  // document has no pages, because the loop body never runs.
    			  documentPageCount = document.getNumberOfPages();
    			  if (i < 1){ // we are only capturing the first page at the moment
    				SharedData.setProgressInformation("Generating preview of image 1 of " + noOfPages);
      				BufferedImage image =
      					(BufferedImage)document.getPageImage(
      						i, GraphicsRenderingHints.SCREEN, Page.BOUNDARY_CROPBOX, rotation, scale);	    					
     				RenderedImage rendImage = image;	                
      				// write image to file
     				File file = new File(homePath + fileSeparator  + pyxisPath + fileSeparator + "imageCapture_" + i + ".png");
     				ImageIO.write(rendImage, "png", file);
      				image.flush();
     				pdfPagesArray.add(homePath + fileSeparator + pyxisPath + fileSeparator + "imageCapture_" + i + ".png" );
      			}
          }
          p("Loading OpenPDF Method . . 3");
         
        } catch (IOException e) {
						  e.printStackTrace();
						  SharedData.setActionProgress(false);
						  showErrorMessage("Error loading file. File format or file type error.  " + 
								  newLine + e.getCause(), "File Opening Error");
        }  catch (Exception e1) {
					showErrorMessage("Error loading file. File format or file type error.  " + 
							  newLine + e1.getCause(), "File Opening Error");
		            SharedData.setActionProgress(false);
        }
       
        p("Loading OpenPDF Method . . 4");
        // Runs after both error handlers too, so the Document is released on failure as well.
        document.dispose();

	}
    
    ///////////////////////////////////////////////////////////////////////
	//  ----------------- ATTRIBUTES AND COMPONENTS              		
    ///////////////////////////////////////////////////////////////////////
	
	static ArrayList<String> pdfPagesArray = new ArrayList<>();
	static String homePath = System.getProperty("user.home");

	/**
	 * Resolved under user.home with the system separator, e.g.
	 * <home>/PDFTempFiles/PyxisImposedWorkingDirectroy; the embedded "/" is kept as written.
	 */
	static String pyxisPath = "PDFTempFiles/PyxisImposedWorkingDirectroy";
	static String fileSeparator = System.getProperty("file.separator");
	static int currentImageIndex;
		
	/**
	 * Platform line separator, used to build message text.
	 */
	static String newLine = String.format("%n");
	String errorMessage = "PLEASE FIX THE FOLLOWING ERRORS: ";
	private static JLabel imageLabel;
	private static JTextField leadingTextTxt;
	private static JComboBox sheetSizeCombo;
	private static JSpinner customWidthSpin;
	private static JSpinner customHeightSpin;
	private static JCheckBox chckbxCustomSize;
	private static JSpinner startNumSpin;
	private static JSpinner quantityRequiredSpin;
	private static JSpinner minWidthSpin;
	private static JRadioButton stackedRadio;
	private static JRadioButton unStackedRadio;
	private static JSpinner n1FromLeftSpin;
	private static JSpinner n1FromBottomSpin;
	private static JCheckBox chckbxAddSecondLocation;
	private JSpinner fontSizeSpin;
	private JComboBox fontCombo;
	private static JSpinner n2FromLeftSpin;
	private static JSpinner n2FromBottomSpin;
	private JCheckBox chckbxOpenWhenImposed;
	private static JCheckBox chckbxReverseNumbers;
	private static JCheckBox chckbxAutoPreview;
	private static JProgressBar activityProgressBar;
	private static JRadioButton rdbtnNumber;
	private static JRadioButton rdbtnImpose;
	private static JRadioButton rdbtnProof;
	private static JRadioButton radioButtonBooklet2UP;
	private static JButton btnPreviewNumExternal;
	protected static JLabel lblProgreessInformation;
	private static JCheckBox chckbxCreep;

	protected JLabel getImageLabel() {
		return imageLabel;
	}
	
	/**
	 * Every read returns 0 and never returns -1, so a caller reading to end of stream would never
	 * stop.
	 */
	@Override
	public int read() throws IOException {
		return 0;
	}

	protected JComboBox getSheetSizeCombo() {
		return sheetSizeCombo;
	}

	protected JSpinner getCustomWidthSpin() {
		return customWidthSpin;
	}

	protected JSpinner getCustomHeightSpin() {
		return customHeightSpin;
	}

	protected JCheckBox getChckbxCustomSize() {
		return chckbxCustomSize;
	}

	protected JSpinner getStartNumSpin() {
		return startNumSpin;
	}

	protected JSpinner getQuantityRequiredSpin() {
		return quantityRequiredSpin;
	}

	protected static JSpinner numeralWidthSpin() {
		return minWidthSpin;
	}

	protected JTextField getLeadingTextTxt() {
		return leadingTextTxt;
	}

	protected JRadioButton getStackedRadio() {
		return stackedRadio;
	}

	protected JRadioButton getUnStackedRadio() {
		return unStackedRadio;
	}

	protected JSpinner getN1FromLeftSpin() {
		return n1FromLeftSpin;
	}

	protected JSpinner getN1FromBottomSpin() {
		return n1FromBottomSpin;
	}

	protected JCheckBox getChckbxAddSecondLocation() {
		return chckbxAddSecondLocation;
	}

	protected JSpinner getFontSizeSpin() {
		return fontSizeSpin;
	}

	protected JComboBox getFontCombo() {
		return fontCombo;
	}

	protected JSpinner getN2FromLeftSpin() {
		return n2FromLeftSpin;
	}

	protected JSpinner getN2FromBottomSpin() {
		return n2FromBottomSpin;
	}

	protected JCheckBox getChckbxOpenWhenImposed() {
		return chckbxOpenWhenImposed;
	}

	protected JCheckBox getChckbxReverseNumbers() {
		return chckbxReverseNumbers;
	}

	protected JComboBox getFontColorCombo() {
		return fontColorCombo;
	}

	private JComboBox fontColorCombo;

}
