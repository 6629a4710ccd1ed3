/*
 * Shared constants: working-directory paths, unit conversions, application strings and named paper
 * sizes, with parallel arrays of sizes and names for lookup by index. Interface fields are
 * implicitly public static final, so each value is fixed, though array elements can still be
 * changed.
 */
package ie.Rennotec.PyxisNumbersAdvanced;

public interface PyxisPaths {
	
	public  static String homePath = System.getProperty("user.home");   
	public static String pyxisPath = "PDFTempFiles/PyxisImposedWorkingDirectroy";
	public static String fileSeparator= System.getProperty("file.separator");
	public static int tNumbersNeeded = 0;
	public static boolean problem = false;
	/**
	 * Joins the home directory, the relative working folder and a trailing separator, so a file
	 * name can be appended directly.
	 */
	public static String pyxisTempPath = homePath + fileSeparator + pyxisPath + fileSeparator;

	public static String APP_NAME = "PyxisImposed";
	/**
	 * Equals 72 points per inch divided by 25.4 millimetres per inch.
	 */
	public static double MM_TO_POINTS = 2.8346456692913384;
	public static double INCHES_TO_POINTS = 72.0;
	public static String APP_SUPPLIER = "Pyxis"; 
	public static float MM_PER_INCH = 25.4f;
	
	//inch sizes	
	public static float[] LEDGER_TABLOID = {11, 17};
	public static float[] LETTER = {8.5f, 11};
	public static float[] QUARTO = {8, 10};
	public static float[] EXECUTIVE = {7.5f, 10.5f};
	public static float[] GOVERNMENT_LETTER = {8, 10.5f};
	public static float[] LEGAL = {8.5f, 14};
	public static float[] POST = {15.5f, 19.25f};
	public static float[] CROWN = {15, 20};
	public static float[] LARGE_POST = {16.5f, 21};
	public static float[] DEMY = {17.5f, 22.5f};
	public static float[] MEDIUM = {18, 23};
	public static float[] ROYAL = {20, 25};
	public static float[] ELEPHANT = {23, 28};
	public static float[] DOUBLE_DEMY = {22.5f, 35};
	public static float[] QUAD_DEMY = {35, 45};
	public static float[] STATEMENT = {5.5f, 8.5f};
	public static float[] FOOLSCAP = {8, 13};
	/**
	 * Listed with the longer side first, unlike the other inch sizes.
	 */
	public static float[] SIZE_17_HALF_X_11_HALF = {17.5f, 11.5f};
	public static float[] SIZE_17_HALF_X_22_HALF = {17.5f, 22.5f};
	public static float[] SIZE_17_QTR_X_22_QTR = {17.25f, 22.25f};
	
	//inch sizes
	public static float[] A = {8.5f, 11};
	public static float[] B = {11, 17};
	public static float[] C = {17, 22};
	public static float[] D = {22, 34};
	public static float[] E = {34, 44};
	
	
	/**
	 * Index i here matches name i in americanPaperSizesString; both hold 25 entries.
	 */
	public static float[][] americanPaperSizes = {LEDGER_TABLOID, LETTER, QUARTO, EXECUTIVE, GOVERNMENT_LETTER, LEGAL, POST, CROWN, LARGE_POST, DEMY, MEDIUM, 
		ROYAL, ELEPHANT, DOUBLE_DEMY, QUAD_DEMY, STATEMENT, FOOLSCAP, SIZE_17_HALF_X_11_HALF, SIZE_17_HALF_X_22_HALF, SIZE_17_QTR_X_22_QTR, A, B, C, D ,E};

	public static String[] americanPaperSizesString = {"LEDGER_TABLOID", "LETTER", "QUARTO", "EXECUTIVE", "GOVERNMENT_LETTER", "LEGAL", "POST", "CROWN", 
		"LARGE_POST", "DEMY", "MEDIUM", "ROYAL", "ELEPHANT", "DOUBLE_DEMY", "QUAD_DEMY", "STATEMENT", "FOOLSCAP", "SIZE_17_HALF_X_11_HALF",
		"SIZE_17_HALF_X_22_HALF", "SIZE_17_QTR_X_22_QTR", "A", "B", "C", "D", "E"};
	
	//EURO SIZES
	public static float[] SRA3 = {450, 320};
	/**
	 * Pairs in millimetres, with the side order varying; SRA3 and A1, for example, put the longer
	 * side first.
	 */
	public static float[] A3 = {297, 420};
	public static float[] A4 = {210, 297};
	public static float[] SRA4 = {225, 320};
	public static float[] A5 = {148, 210};
	public static float[] A6 = {105, 148};	
	public static float[] SRA2 = {640, 450};
	public static float[] A2 = {594, 420};
	public static float[] A1 = {841, 594};
	public static float[] SRA1 = {900, 640};
	public static float[] A0 = {1189, 841};
	
	/**
	 * Feet converted to millimetres: 8 × 12 × 25.4 = 2438.4 and 4 × 12 × 25.4 = 1219.2.
	 */
	public static float[] SHEET_8FT_X_4FT = {2438.4f, 1219.2f};
	public static float[] SHEET_4FT_X_4FT = {1219.2f, 1219.2f};
	
	/**
	 * Must keep the same order and length as euroPaperSizesString.
	 */
	public static float[][] euroPaperSizes = {SRA3, A3, A4, SRA4, A5, A6, SRA2, A2, A1, SRA1, A0, SHEET_8FT_X_4FT, SHEET_4FT_X_4FT};
 
	public static String[] euroPaperSizesString =  {"SRA3", "A3", "A4", "SRA4", "A5", "A6", "SRA2", "A2", "A1", "SRA1", "A0", "SHEET_8FT_X_4FT", "SHEET_4FT_X_4FT"};
	
	
	public static String version = "\t2.2.0.0";
	
	public static int D_N = 90;
	
}
