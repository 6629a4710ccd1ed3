package ie.Rennotec.PyxisNumbersAdvanced;

import ie.Rennotec.Registration.PyxisAppName;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;

/**
 * Builds a tab-separated numbers file from the start number, the total count, the numbers per page
 * and the sets-per-sheet spinner, and saves it as Doc_NumbersFile.csv under the user's home
 * directory.
 */
public class PyxisImposed2014 extends InputStream implements PyxisPaths{

	// Initialise variables
	static String newLine = String.format("%n");
	private boolean stack;
	/**
	 * This is static, so the pad width is shared by every instance, and setting it from one
	 * instance changes it for all.
	 */
	private static int zeroCount;
	private String startChar;
	private int numFrom;
	private int totNumbers;
	private int rowsNeeded;

	private static JCheckBox chckbxAddSecondLocation;
	
	
	static String homePath = System.getProperty("user.home");
	static String pyxisPath = "PDFTempFiles/PyxisImposedWorkingDirectroy";
	static String fileSeparator = System.getProperty( "file.separator" );
	
	
	private double increment;
	private int	numberPerPage;
	
	// Number options
	private static JCheckBox multiPartCheck;
	private static JSpinner setsPerSheetSpin;
	private static JLabel lblFromLeft_1;
	private static JLabel lblFromBottom_1;
	
	// Primary buttons user will click
	private static JButton btnPreviewNumber;

	

	/**
	 * Runnable options for working with numbers
	 */
	Runnable createNumbersFileRunnable = new Runnable() {

		@Override
		public void run() {

			try {

				boolean firstPass = false;
				// The spinner value is cast to Integer; any exception here is caught by the outer
				// catch and shown as a file error.
				int spinSheets = (Integer) setsPerSheetSpin.getValue();
				// The divided value is stored back into the field, not only used locally, so every
				// later read in this run sees the per-set figure, and so does the next run.
				if (spinSheets > 1) {
					// adjust number per page
					setNumberPerPage(getNumberPerPage() / spinSheets);
				}

				String sep = "\t";
				String allZeros = "";
				String zeros = "0";
				String csvFile = "";

				if (getNumberPerPage() == 0) {
					setNumberPerPage(1);
				}
				// This rounds up so a part-filled last row still gets written; 25 numbers at 10
				// per page gives 2 rows plus 1 for the 5 left over, so 3 rows.
				int totalRows = getTotNumbers() / getNumberPerPage();
				int leftoverNumbers = getTotNumbers() % getNumberPerPage();
				if (leftoverNumbers > 0) {
					// Add one more row
					totalRows++;
				}

				int divisor = totalRows;
				if (divisor == 0) {
					divisor = 1;
				}
				// The 1000 is split evenly across the rows, for example 4 rows give 250.0 each.
				// The divisor is forced to 1 so an empty job does not divide by zero.
				setIncrement((double) 1000 / (double) divisor);
				
				int count = 0;
				int count2 = getNumFrom();
				for (int z = 0; z < getZeroCount(); z++) {
					allZeros += zeros;

				}

				// Skip ahead if sets per sheet is greater than one
				int sheetsTogether = (Integer) setsPerSheetSpin.getValue();

				// A spinner value of 0 is treated as 1, so the division into countDivisions below
				// cannot be by zero.
				if (sheetsTogether == 0) {
					sheetsTogether = 1;
				}

				// Work out if multisheet requested
				boolean multisheet = false;
				if (sheetsTogether > 1) {
					multisheet = true;
				}

				int clicker = 0;
				int aCounter = 0;

				int countDivisions = getTotNumbers() / sheetsTogether;

				int setCounter = 0;
				int firstSetCounter = 0;
				int secondSetCounter = 0;
				int thirdSetCounter = 0;
				int fourthSetCounter = 0;
				int fifthSetCounter = 0;
				int sixthSetCounter = 0;
				int seventhSetCounter = 0;
				int eightSetCounter = 0;
				int ninthSetCounter = 0;
				int tenthSetCounter = 0;
				int eleventhSetCounter = 0;
				int twelvthSetCounter = 0;
				boolean lastRow = false;

				if (multisheet) {// if greater than one --> calculate sets
									// needed
					int newTotRows;
					SharedData.setProgressInformation("Multisheet options bow being calculated . . .  ");
					newTotRows = totalRows / sheetsTogether;
					leftoverNumbers = newTotRows % getNumberPerPage();
					if (leftoverNumbers > 0) {
						totalRows++;
					}
					// Rows keep growing until rows times numbers per page times sets covers every
					// number. For 100 numbers, 5 per page and 2 sets: 20 rows over 2 sets gives
					// 10, and 10*5*2 = 100 already covers it, so 10 rows stay.
					while (newTotRows * getNumberPerPage() * sheetsTogether < getTotNumbers()) {
						newTotRows++;
					}
					totalRows = newTotRows;

					// In multisheet mode this is how many numbers each set holds, and set k starts
					// at offset k * countDivisions. With 10 rows of 5 that is 50, so the second
					// set's first number is the start number plus 50.
					countDivisions = totalRows * getNumberPerPage();
				} else {
					countDivisions = totalRows;
				}

				if (isStack() == false) {

					SharedData.setProgressInformation("Non Stacked number file being created . . .  ");

					for (int i = 0; i < totalRows; i++) {
						clicker = 0;
						// From the second row on, the first column moves one step along the first
						// set's own sequence instead of restarting.
						if (lastRow == true) {
							aCounter++;
							count = aCounter;
						}
						// Each row holds one page's worth of numbers for every set laid side by
						// side, so numberPerPage times sheetsTogether columns.
						for (int colums = 0; colums < getNumberPerPage() * sheetsTogether; colums++) {
							if (multisheet) {
								if (getZeroCount() > 0) {
									String fNum;
									int fullNum;
									fullNum = count2 + count;
									fNum = "" + fullNum;
									// Left-pads with zeros up to zeroCount digits, so 7 with a
									// width of 4 becomes "0007". A longer number is written
									// unchanged and never cut.
									while (fNum.length() < getZeroCount()) {
										fNum = zeros + fNum;
									}
									csvFile += getStartChar() + fNum + sep;
									clicker++;

									// Main mathematical sequence
									if (clicker < getNumberPerPage()) {
										aCounter++;
										count = aCounter;
										if (clicker == getNumberPerPage()) {
											setCounter++;
										}
									} else if (clicker >= getNumberPerPage()
											&& clicker < getNumberPerPage() * 2) {
										// The number comes from this set's own running counter
										// plus the set's fixed offset, so each set keeps its own
										// consecutive run.
										count = firstSetCounter + countDivisions;
										firstSetCounter++;
										if (clicker == getNumberPerPage()
												* setCounter) {
											setCounter++;
										}
									} else if (clicker >= getNumberPerPage() * 2
											&& clicker < getNumberPerPage() * 3) {
										count = secondSetCounter
												+ (countDivisions * 2);
										secondSetCounter++;
										if (clicker == getNumberPerPage() * 3) {
											setCounter++;
										}
									} else if (clicker >= getNumberPerPage() * 3
											&& clicker < getNumberPerPage() * 4) {
										count = thirdSetCounter
												+ (countDivisions * 3);
										thirdSetCounter++;
									} else if (clicker >= getNumberPerPage() * 4
											&& clicker < getNumberPerPage() * 5) {
										count = fourthSetCounter
												+ (countDivisions * 4);
										fourthSetCounter++;
									} else if (clicker >= getNumberPerPage() * 5
											&& clicker < getNumberPerPage() * 6) {
										count = fifthSetCounter
												+ (countDivisions * 5);
										fifthSetCounter++;
									} else if (clicker >= getNumberPerPage() * 6
											&& clicker < getNumberPerPage() * 7) {
										count = sixthSetCounter
												+ (countDivisions * 6);
										sixthSetCounter++;
									} else if (clicker >= getNumberPerPage() * 7
											&& clicker < getNumberPerPage() * 8) {
										count = seventhSetCounter
												+ (countDivisions * 7);
										seventhSetCounter++;
									} else if (clicker >= getNumberPerPage() * 8
											&& clicker < getNumberPerPage() * 9) {
										count = eightSetCounter
												+ (countDivisions * 8);
										eightSetCounter++;
									} else if (clicker >= getNumberPerPage() * 9
											&& clicker < getNumberPerPage() * 10) {
										count = ninthSetCounter
												+ (countDivisions * 9);
										ninthSetCounter++;
									} else if (clicker >= getNumberPerPage() * 10
											&& clicker < getNumberPerPage() * 11) {
										count = tenthSetCounter
												+ (countDivisions * 10);
										tenthSetCounter++;
									} else if (clicker >= getNumberPerPage() * 11
											&& clicker < getNumberPerPage() * 12) {
										count = eleventhSetCounter
												+ (countDivisions * 11);
										eleventhSetCounter++;
									} else if (clicker >= getNumberPerPage() * 12
											&& clicker < getNumberPerPage() * 13) {
										count = twelvthSetCounter
												+ (countDivisions * 12);
										twelvthSetCounter++;
									}
									lastRow = true;
								} else {

									// This repeats the sequence above, but without zero padding.
									csvFile += getStartChar()
											+ (count2 + count) + sep;
									// increment main number and check to see
									// which row it applies to
									clicker++;

									// Main mathematical sequence
									if (clicker < getNumberPerPage()) {
										aCounter++;
										count = aCounter;
										if (clicker == getNumberPerPage()) {
											setCounter++;
										}
									} else if (clicker >= getNumberPerPage()
											&& clicker < getNumberPerPage() * 2) {
										count = firstSetCounter + countDivisions;
										firstSetCounter++;
										if (clicker == getNumberPerPage()
												* setCounter) {
											setCounter++;
										}
									} else if (clicker >= getNumberPerPage() * 2
											&& clicker < getNumberPerPage() * 3) {
										count = secondSetCounter
												+ (countDivisions * 2);
										secondSetCounter++;
										if (clicker == getNumberPerPage() * 3) {
											setCounter++;
										}
									} else if (clicker >= getNumberPerPage() * 3
											&& clicker < getNumberPerPage() * 4) {
										count = thirdSetCounter
												+ (countDivisions * 3);
										thirdSetCounter++;
									} else if (clicker >= getNumberPerPage() * 4
											&& clicker < getNumberPerPage() * 5) {
										count = fourthSetCounter
												+ (countDivisions * 4);
										fourthSetCounter++;
									} else if (clicker >= getNumberPerPage() * 5
											&& clicker < getNumberPerPage() * 6) {
										count = fifthSetCounter
												+ (countDivisions * 5);
										fifthSetCounter++;
									} else if (clicker >= getNumberPerPage() * 6
											&& clicker < getNumberPerPage() * 7) {
										count = sixthSetCounter
												+ (countDivisions * 6);
										sixthSetCounter++;
									} else if (clicker >= getNumberPerPage() * 7
											&& clicker < getNumberPerPage() * 8) {
										count = seventhSetCounter
												+ (countDivisions * 7);
										seventhSetCounter++;
									} else if (clicker >= getNumberPerPage() * 8
											&& clicker < getNumberPerPage() * 9) {
										count = eightSetCounter
												+ (countDivisions * 8);
										eightSetCounter++;
									} else if (clicker >= getNumberPerPage() * 9
											&& clicker < getNumberPerPage() * 10) {
										count = ninthSetCounter
												+ (countDivisions * 9);
										ninthSetCounter++;
									} else if (clicker >= getNumberPerPage() * 10
											&& clicker < getNumberPerPage() * 11) {
										count = tenthSetCounter
												+ (countDivisions * 10);
										tenthSetCounter++;
									} else if (clicker >= getNumberPerPage() * 11
											&& clicker < getNumberPerPage() * 12) {
										count = eleventhSetCounter
												+ (countDivisions * 11);
										eleventhSetCounter++;
									} else if (clicker >= getNumberPerPage() * 12
											&& clicker < getNumberPerPage() * 13) {
										count = twelvthSetCounter
												+ (countDivisions * 12);
										twelvthSetCounter++;
									}
									lastRow = true;
								}// else
							} else {
								// Without multiple sets, the numbers simply run on across the row
								// and into the next one.
								if (getZeroCount() > 0) {
									String fNum;
									int fullNum;
									fullNum = count2 + count;
									fNum = "" + fullNum;
									while (fNum.length() < getZeroCount()) {
										fNum = zeros + fNum;
									}
									csvFile += getStartChar() + fNum + sep;

									count++;
								} else {

									csvFile += getStartChar()
											+ (count2 + count) + sep;
									count++;
								}
							}
						}
						csvFile += newLine;

						if (firstPass == true) {
							csvFile += csvFile;

						}
						firstPass = false;
					}// end creating numbers file
				} else if (isStack() == true) {
					SharedData.setProgressInformation("Stacked number file being created . . .  ");


					for (int i = 0; i < totalRows; i++) {
						// Stacked layout puts row i, column c at offset i + c * totalRows, so the
						// numbers read down each column. With 3 rows the first row gets offsets 0,
						// 3, 6.
						count = i;
						for (int colums = 0; colums < getNumberPerPage(); colums++) {
							if (getZeroCount() > 0) {
								String fNum;
								int fullNum;
								fullNum = count2 + count;
								fNum = "" + fullNum;
								while (fNum.length() < getZeroCount()) {
									fNum = zeros + fNum;
								}
								csvFile += getStartChar() + fNum + sep;
								count+=totalRows;
							} else {

								csvFile += getStartChar() + (count2 + count)
										+ sep;
								count+=totalRows;
							}
						}
						csvFile += newLine;
					}
				}

				// The same file name is used every time, and the writer below opens it with append
				// off, so each run replaces the previous file.
				String dynamicFileName =  ( homePath + fileSeparator + pyxisPath + fileSeparator  + "Doc_NumbersFile.csv");

				p(csvFile);

				// Write out file
				BufferedWriter writer = null;

				SharedData.setProgressInformation("Number file being saved . . .  ");
				File theFileToSave = new File(dynamicFileName);

				boolean isOkay = true;
				try {
					String text = csvFile;
					p(text);

					// Output that is empty or only whitespace, for example when the total is zero,
					// triggers a warning and leaves any existing file untouched.
					if (text.trim().length() != 0 && isOkay == true) {
						// Open ostream for saving data
						writer = new BufferedWriter(new FileWriter(
								theFileToSave, false));

						// Create file
						writer.write(text);
						writer.close();
					} else {
						showWarningMessage(
								"Cannot create the file. No Data to Save.",
								"Impossible Request");
					}
				} catch (IOException e) {
					showErrorMessage(
							"Cannot create the file. No Data to Save. "
									+ e.getMessage(),
							"Error Exporting File");
					e.printStackTrace();
				} finally {
					// This runs after the normal close as well. A second close on a BufferedWriter
					// does nothing, and if it throws, the outer catch reports it.
					if (writer != null) {
						writer.close();
					}
				}


			}

			catch (Exception e) {
				// Any exception from the steps above, including a missing spinner value or a
				// failed close, ends up here as an error dialog, so run() itself never throws a
				// checked exception.
				showErrorMessage("Error creating the file. " + newLine
						+ e.getMessage(), "File Error");
				e.printStackTrace();
				p("ERROR " + e.getMessage());
			}// End Catch

			// This is worked out after the file has been saved and does not change its contents.
			int numbersToPlace = 1;
			if (chckbxAddSecondLocation.isSelected()) {
				numbersToPlace = 2;
			} else {
				numbersToPlace = 1;
			}


		
		}// run

	};
	
	protected double getIncrement() {
		return increment;
	}

	protected void setIncrement(double incremental) {
		this.increment = incremental;
	}

	protected int getNumberPerPage() {
		return numberPerPage;
	}

	protected void setNumberPerPage(int numberPerPage) {
		this.numberPerPage = numberPerPage;
	}




	protected JCheckBox getMultiPartCheck() {
		return multiPartCheck;
	}

	protected JSpinner getSetsPerSheetSpin() {
		return setsPerSheetSpin;
	}//

	public void setStack(boolean stack) {
		this.stack = stack;
	}

	public boolean isStack() {
		return stack;
	}

	public static void setZeroCount(int digits) {
		PyxisImposed2014.zeroCount = digits;
	}

	public static int getZeroCount() {
		return zeroCount;
	}

	public void setStartChar(String startChar) {
		this.startChar = startChar;
	}

	public String getStartChar() {
		return startChar;
	}

	public void setNumFrom(int numFrom) {
		this.numFrom = numFrom;
	}

	public int getNumFrom() {
		return numFrom;
	}

	public void setTotNumbers(int totNumbers) {
		this.totNumbers = totNumbers;
	}

	public int getTotNumbers() {
		return totNumbers;
	}

	public void showMessage(String message, String title) {
		JOptionPane.showMessageDialog(
				PyxisAppName.getAppMainWindow(), message, title,
				JOptionPane.INFORMATION_MESSAGE);
	}

	public static void showMessage(String message) {
		// Uses an empty title, unlike the instance overload, which takes the title from the
		// caller.
		String title = "";
		JOptionPane.showMessageDialog(
				PyxisAppName.getAppMainWindow(), message, title,
				JOptionPane.INFORMATION_MESSAGE);
	}

	public void showWarningMessage(String message, String title) {
		JOptionPane.showMessageDialog(
				PyxisAppName.getAppMainWindow(), message, title,
				JOptionPane.WARNING_MESSAGE);
	}

	public static void showErrorMessage(String message, String title) {

		JOptionPane.showMessageDialog(
				PyxisAppName.getAppMainWindow(), message, title,
				JOptionPane.ERROR_MESSAGE);

	}

	public void setRowsNeeded(int rowsNeeded) {
		this.rowsNeeded = rowsNeeded;
	}

	public int getRowsNeeded() {
		return rowsNeeded;
	}

	public JLabel getLblFromLeft_1() {
		return lblFromLeft_1;
	}

	protected JLabel getLblFromBottom_1() {
		return lblFromBottom_1;
	}

}
