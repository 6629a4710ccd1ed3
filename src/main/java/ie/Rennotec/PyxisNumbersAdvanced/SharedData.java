package ie.Rennotec.PyxisNumbersAdvanced;

import java.util.ArrayList;

import org.apache.pdfbox.pdmodel.common.PDRectangle;

/**
 * Every member is static, so this class holds one shared state for the whole program and callers
 * may reach it through an instance reference.
 */
@SuppressWarnings("static-access")
public class SharedData implements PyxisPaths {

	// flags to indicate progress of individual tasks
	private static boolean taskComplete = false;
	private static boolean previewSkipped = false;
	/**
	 * Starts true, unlike the other two progress flags.
	 */
	private static boolean previewComplete = true;

	// shared numbers to use across classes
	private static int numberOfPages = 0;
	private static float pageWidth;
	private static float[] cropArray;
	private static float[] fullCropArray;
	/**
	 * Two entries, width then height; the two float overload relies on this length.
	 */
	private static float[] imageDimensions = {0,0};
	private static float guessedOriginalImageWidth = 0;
	private static float singlePageCreep = 0;
	
	/**
	 * This stays 72 until setUnits or setUnitsMultiplier runs, even though units starts as "MM".
	 */
	private static double unitsMultiplier = PyxisPaths.INCHES_TO_POINTS; // will change depending on whether units is MM or points
	
	private static String units = "MM";
	
	// the full (relative) path with file name of the original input PDF
	private static String pathToTheOriginalFile;
	
	// if doing a separate process such as a bleed area make this true so
	// the preview image is not shown
	private static boolean actionProgress = false;
	
	// false means that it is not right to remove a selected file of the 
	// source file is not there
	private static boolean fileChosen = true;

	// The below are for where the numbering box will appear
	// points from left side of the paper
	private static double numDistanceFromLeft1;
	// points from bottom - this is the distance from the bottom most point of
	// the numbering box
	private static double numDistanceFromBottom1;
	private static double numDistanceFromLeft2;
	private static double numDistanceFromBottom2;
	private static boolean addSecondLocation;

	// whether to reverse the numbering
	private static boolean reverseNumbers;
	/**
	 * Holds whatever count the caller last stored; nothing here computes it.
	 */
	private static int totalNumbersGenerated;

	// this will be the page where the mouse is pointing - or just
	// clicked. Initially it will be 0 (The PDDocument pages start at 0)
	private static int thePageInView;
	
	// A list of rectangles that will represent the cropboxes of the pages
	// presumably in this case every page will be the same - as we are adding
	// crop boxes - not having them will generate errors in certain cases
	private static ArrayList<PDRectangle> cropBoxes = new ArrayList<PDRectangle>();
	/**
	 * Four zeroed floats until setRectLocation replaces the array.
	 */
	private static float [] rectLocation = new float [4];
	
	// a flag to indicate if the mouse has been clicked so we know if it is
	// okay to draw or not
	private static boolean rectSet = false;
	
	// will be true if the width is too narrow for the selected quantity -
	// used to prevent generating when there is invalid data
	private static boolean fitQuantitySizeError = false;
	
	// can be 0 1 2 or 3 - always clockwise - if an image needs to be rotated
	private static int imageRotation = 0;
	/**
	 * Kept separately from imageRotation and set through its own accessors.
	 */
	private static int imageRotation2 = 0;
	
	private static String progressInformation = "";
	/**
	 * The platform line separator, used between progress entries.
	 */
	static final String NEW_LINE = String.format("%n");
	static final String FILE_CREATOR = "Pyxis PDF Numbering Engine 2.1";
	static final String HTM_START = "PLEASE WAIT . . . ";
	static final String HTM_END = ". . . ";

	private static String num1;
	private static String num2;
	private static String preText;
	
	// an int array to hold the offset pages
	private static int [] pagesArray;
	
	/**
	 * Starts true and only changes through setPagesOk.
	 */
	private static boolean pagesOk = true;
	
	// to hold the page count of the pdf - initially before 
	// appending any pages from other docs.
	private static int originalPageCount;
	
	private static String originalFileName;
	private static String originalDirectory;
	
	private static boolean standardPreview;
	
	// which direction to do the numbers
	private static String direction;
	
	// Other possible setting for the page ranges:
	private static boolean marks;
	private static float bleedArea;
	private static float marksOffset;
	private static float growValue;
	
	// whether to get the original as is (default) or to run the pdf through the
	// pyxisPDFEditor first 
	private static String numberedStandardBack = "NOT_SET";
	
	// the number the back page will start from
	private static int back_page_number = 1;

	protected static double getNumDistanceFromLeft1() {
		return numDistanceFromLeft1;
	}

	protected static void setNumDistanceFromLeft1(double numDistanceFromLeft1) {
		SharedData.numDistanceFromLeft1 = numDistanceFromLeft1;
	}

	protected static double getNumDistanceFromBottom1() {
		return numDistanceFromBottom1;
	}

	protected static void setNumDistanceFromBottom1(double numDistanceFromBottom1) {
		SharedData.numDistanceFromBottom1 = numDistanceFromBottom1;
	}

	protected static double getNumDistanceFromLeft2() {
		return numDistanceFromLeft2;
	}

	protected static void setNumDistanceFromLeft2(double numDistanceFromLeft2) {
		SharedData.numDistanceFromLeft2 = numDistanceFromLeft2;
	}

	protected static double getNumDistanceFromBottom2() {
		return numDistanceFromBottom2;
	}

	protected static void setNumDistanceFromBottom2(double numDistanceFromBottom2) {
		SharedData.numDistanceFromBottom2 = numDistanceFromBottom2;
	}

	public static void setAddSecondLocation(boolean addSecondLocation) {
		SharedData.addSecondLocation = addSecondLocation;
	}

	public static boolean isAddSecondLocation() {
		return addSecondLocation;
	}

	public static void setReverseNumbers(boolean reverseNumbers) {
		SharedData.reverseNumbers = reverseNumbers;
	}

	public static boolean isReverseNumbers() {
		return reverseNumbers;
	}

	public static void setTotalNumbersGenerated(int totalNumbersGenerated) {
		SharedData.totalNumbersGenerated = totalNumbersGenerated;
	}

	public static int getTotalNumbersGenerated() {
		return totalNumbersGenerated;
	}

	protected static String getNum1() {
		return num1;
	}

	protected static void setNum1(String num1) {
		SharedData.num1 = num1;
	}

	protected static String getNum2() {
		return num2;
	}

	protected static void setNum2(String num2) {
		SharedData.num2 = num2;
	}

	protected static String getPreText() {
		return preText;
	}

	protected static void setPreText(String preText) {
		SharedData.preText = preText;
	}

	public static void setThePageInView(int thePageInView) {
		SharedData.thePageInView = thePageInView;
	}

	public static int getThePageInView() {
		return thePageInView;
	}

	/**
	 * Despite the name this appends rather than replaces, so the list grows with every call until
	 * removeCropBoxes clears it.
	 */
	public static void setCropBoxes(PDRectangle cropBoxes) {
		SharedData.cropBoxes.add(cropBoxes);
	}
	
	/**
	 * Returns only the most recently added crop box; with an empty list a new zero width, zero
	 * height rectangle is returned on every call.
	 */
	public static PDRectangle getCropBoxes() {
		if(SharedData.cropBoxes.size() == 0){
			PDRectangle pRect = new PDRectangle(0,0);
			return pRect;
		} else {
			PDRectangle pdR = cropBoxes.get(cropBoxes.size() -1);
			return pdR;
		}
	}
	
	// When the next file is chosen add cleaner - we don't need last file's cropboxes 
	public static void removeCropBoxes(){
		cropBoxes.clear();
	}

	public static void setRectLocation(float [] rectCorners) {
		// Stores the caller's array itself, so later changes by either side are shared.
		rectLocation = rectCorners;
	}
	
	public static float[] getRectLocation() {
		// Returns the live array, not a copy.
		return rectLocation;
	}

	public static void setRectSet(boolean rectSet) {
		SharedData.rectSet = rectSet;
	}

	public static boolean isRectSet() {
		return rectSet;
	}

	public static void setFitQuantitySizeError(boolean fitQuantitySizeError) {
		SharedData.fitQuantitySizeError = fitQuantitySizeError;
	}

	
	public static boolean isFitQuantitySizeError() {
		return fitQuantitySizeError;
	}

	public static void setImageRotation(int imageRotation) {
		SharedData.imageRotation = imageRotation;
	}

	public static int getImageRotation() {
		return imageRotation;
	}

	public static void setImageRotation2(int imageRotation2) {
		SharedData.imageRotation2 = imageRotation2;
	}

	public static int getImageRotation2() {
		return imageRotation2;
	}

	public static void setProgressInformation(String progressInformation) {
		// Appends rather than replaces, each entry preceded by a line separator, so the text built
		// from "" then "a" then "b" is a line break, "a", a line break, "b".
		SharedData.progressInformation = SharedData.progressInformation + NEW_LINE + progressInformation;
	}

	public static String getProgressInformation() {
		return progressInformation;
	}
	
	public static String getFullProgressInformation(){
		// The accumulated progress text wrapped in the fixed start and end markers.
		return HTM_START + progressInformation + HTM_END;
	}
	
	// clears the accumulated progress text
	public static void clearProgressInformation() {
		SharedData.progressInformation = "";
	}

	public static void setActionProgress(boolean actionProgress) {
		SharedData.actionProgress = actionProgress;
	}

	public static boolean isActionProgress() {
		return actionProgress;
	}

	public static void setPagesArray(int[] pagesArray) {
		// Stores the array reference as given; it stays null until set.
		SharedData.pagesArray = pagesArray;
	}

	public static int[] getPagesArray() {
		return pagesArray;
	}

	public static void setPagesOk(boolean pagesOk) {
		SharedData.pagesOk = pagesOk;
	}

	public static boolean isPagesOk() {
		return pagesOk;
	}

	public static void setOriginalPageCount(int originalPageCount) {
		SharedData.originalPageCount = originalPageCount;
	}

	public static int getOriginalPageCount() {
		return originalPageCount;
	}

	public static void setOriginalFileName(String originalFileName) {
		SharedData.originalFileName = originalFileName;
	}

	public static String getOriginalFileName() {
		return originalFileName;
	}

	public static void setOriginalDirectory(String originalDirectory) {
		SharedData.originalDirectory = originalDirectory;
	}

	public static String getOriginalDirectory() {
		return originalDirectory;
	}

	public static void setStandardPreview(boolean standardPreview) {
		SharedData.standardPreview = standardPreview;
	}

	public static boolean isStandardPreview() {
		return standardPreview;
	}

	public static void setDirection(String direction) {
		SharedData.direction = direction;
	}

	public static String getDirection() {
		return direction;
	}

	protected static float getBleedArea() {
		return bleedArea;
	}

	protected static void setBleedArea(float bleedArea) {
		SharedData.bleedArea = bleedArea;
	}

	protected static float getMarksOffset() {
		return marksOffset;
	}

	protected static void setMarksOffset(float marksOffset) {
		SharedData.marksOffset = marksOffset;
	}

	protected static float getGrowValue() {
		return growValue;
	}

	protected static void setGrowValue(float growValue) {
		SharedData.growValue = growValue;
	}

	public static void setMarks(boolean marks) {
		SharedData.marks = marks;
	}

	public static boolean isMarks() {
		return marks;
	}
	
	public static void setPathToTheOriginalFile(String pathToTheOriginalFile){
		SharedData.pathToTheOriginalFile = pathToTheOriginalFile;
	}
	
	public static String getPathToTheOriginalFile(){
		return pathToTheOriginalFile;
	}
	
	public static void setNumberedStandardBack(String numberedStandardBack){
		SharedData.numberedStandardBack = numberedStandardBack;
	}
	
	public static String getNumberedStandardBack(){
		return numberedStandardBack;
	}

	public static void setBack_page_number(int back_page_number) {
		SharedData.back_page_number = back_page_number;
	}

	public static int getBack_page_number() {
		return back_page_number;
	}
	
	public static void setFileChosen(boolean fileChosen){
		SharedData.fileChosen = fileChosen;  
	}
	public static boolean isFileChosen(){
		return fileChosen;  
	}

	public static void setPreviewComplete(boolean previewComplete) {
		SharedData.previewComplete = previewComplete;
	}

	public static boolean isPreviewComplete() {
		return previewComplete;
	}

	public static void setPreviewSkipped(boolean previewSkipped) {
		SharedData.previewSkipped = previewSkipped;
	}

	public static boolean isPreviewSkipped() {
		return previewSkipped;
	}

	public static void setTaskComplete(boolean taskComplete) {
		SharedData.taskComplete = taskComplete;
	}

	public static boolean isTaskComplete() {
		return taskComplete;
	}
	/**
	 * The multiplier is derived from units, so change units only through this method to keep the
	 * two in step.
	 */
	public static void setUnits(String units){
		SharedData.units = units;
		
		// now reset the units multiplier
		setUnitsMultiplier();
	}
	public static String getUnits(){
		return units;
	}
	/**
	 * Recomputes unitsMultiplier from the current units string and logs both values to standard
	 * output.
	 */
	public static void setUnitsMultiplier(){
		p("setting the units multiplier " + getUnits());
		
		// The check is case sensitive and matches anywhere in the string, so "mm" falls to the
		// else branch while any text containing "MM" counts as millimetres.
		if(getUnits().contains("MM")){
			// Points per millimetre, 72 points per inch divided by 25.4 mm per inch; for example
			// 10 mm times 2.8346 gives about 28.35 points.
			unitsMultiplier = PyxisPaths.MM_TO_POINTS;
		} else {
			// Any units string without "MM" is treated as inches, at 72 points per inch.
			unitsMultiplier = PyxisPaths.INCHES_TO_POINTS;
		}
		p("setting the units multiplier " + getUnitsMultiplier());
		p("");
	}
	public static double getUnitsMultiplier(){
		return unitsMultiplier;
	}
	/**
	 * Prints to standard output with a fixed prefix so these lines can be told apart from other
	 * output.
	 */
	public static void p(String text){
		System.out.println("Shared Data Output: " + text);
	}

	public static void setNumberOfPages(int numberOfPages) {
		SharedData.numberOfPages = numberOfPages;
	}

	public static int getNumberOfPages() {
		return numberOfPages;
	}

	public static void setPageWidth(float pageWidth) {
		SharedData.pageWidth = pageWidth;
	}

	public static float getPageWidth() {
		return pageWidth;
	}

	public static void setCropArray(float[] cropArray) {
		// Stores the reference as given; it stays null until set.
		SharedData.cropArray = cropArray;
	}

	public static float[] getCropArray() {
		return cropArray;
	}

	public static void setFullCropArray(float[] fullCropArray) {
		// Stores the reference as given; it stays null until set.
		SharedData.fullCropArray = fullCropArray;
	}

	public static float[] getFullCropArray() {
		return fullCropArray;
	}

	public static void setImageDimensions(float[] imageDimensions) {
		SharedData.imageDimensions = imageDimensions;
	}

	/**
	 * Writes into whatever array is currently held, so after setImageDimensions(float[]) this
	 * changes the caller's array too.
	 */
	public static void setImageDimensions(float w, float h) {
		imageDimensions[0] = w;
		imageDimensions[1] = h;
	}
	public static float[] getImageDimensions() {
		return imageDimensions;
	}

	public static void setGuessedOriginalImageWidth(float guessedOriginalImageWidth) {
		SharedData.guessedOriginalImageWidth = guessedOriginalImageWidth;
	}

	public static float getGuessedOriginalImageWidth() {
		return guessedOriginalImageWidth;
	}

	public static void setSinglePageCreep(float singlePageCreep) {
		SharedData.singlePageCreep = singlePageCreep;
	}

	public static float getSinglePageCreep() {
		return singlePageCreep;
	}



}
