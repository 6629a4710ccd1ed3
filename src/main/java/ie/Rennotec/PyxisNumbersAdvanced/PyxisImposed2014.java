package ie.Rennotec.PyxisNumbersAdvanced;
import ie.Rennotec.Registration.User;
import java.awt.EventQueue;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerModel;

/**
 * The Main class for the Pyxis on Screen Numbering and computations
 */
public class PyxisImposed2014 extends InputStream implements PyxisPaths {

	/**
	 * Static fields such as this one are shared by every instance, not kept per window.
	 */
	static int documentPageCount = 0;

	String sourceFile;
	String destinationFile;
	
	
	//flag for indicating how to run the autocrop method
	static boolean autoCropHiddenAlready = true;
	static boolean stopTheTrial = false;
	
	
	/**
	 * Holds at most one Action per KeyStroke; putting a second Action for the same key replaces
	 * the first.
	 */
	private HashMap<KeyStroke, Action> actionMap = new HashMap<KeyStroke, Action>();

	static User pyxisAppUser;

	CreepView cV;
	static String externalPath;
	
	
	// Worker threads
	Thread copyFileThread;
	Thread externPreviewThread;
	Thread revertDirectThread;
	Thread previewWorkerThread;
	Thread radioButtonThread;
	Thread applyCustomBleedThread;
	Thread revertThread;
	Thread directCroppingThread;
	
	//Preview Image Threads
	static Thread createDisplayImages;
	String sbSource;
	String sbDestination;
	float[] sbQtyRotation;
	Thread standardBackThread;
	private static String originalFileName;
	static int fileNum = 1;
	Thread duplicateForPreivew;
	static Thread createThePreviewImage;
	Thread displayThePreviewImage;
	Thread localActivityProgress;
	Thread croppingThread;
	static ProgressDialog pDialog;
	static Thread progressThread;
	Thread loadThread;
	static boolean fileLoaded = false;
	static float printSheetWidth;
	static float printSheetHeight;
	String[] units = {"MM", "INCH"};
	String[] pageSizes = {"SRA3", "A3", "A4", "SRA4", "A5", "A6", "SRA2", "A2", "SRA1", "A1", "SRA0", "A0", "8FT X 4FT",
			"4FT X 4FT"};
	/**
	 * This list has the same length as pageSizes, and from the fifth entry on both lists hold the
	 * same names.
	 */
	String[] imperitalPageSizes = {"Executive", "Folio F4", "Foolscap E", "Index Card 5 x 8", "A5", "A6", "SRA2", "A2",
			"SRA1", "A1", "SRA0", "A0", "8FT X 4FT", "4FT X 4FT"};
	boolean initialised = false;
	Thread mainActionThread;
	Thread previewThread;
	/**
	 * Platform line separator, so text built with newLine matches the host system rather than a
	 * fixed "\n".
	 */
	static String newLine = String.format("%n");
	String errorMessage = "PLEASE FIX THE FOLLOWING ERRORS: ";
	private boolean stack;
	private static int zeroCount;
	private String startChar;
	private int numFrom;
	private int totNumbers;
	private int rowsNeeded;
	static int value = 10;
	private JFrame frmPyxisnumbersplus;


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

	

	static PyxisImposed2014 staticPyxisNumbering;

	ArrayList<String> fontList = new ArrayList<String>();
	ArrayList<String> fontColours = new ArrayList<String>();
	private JLabel lblColour;
	private JComboBox fontColorCombo;
	
	
	private JButton btnOpen;
	private static String pathToFile;
	private String fileDirectory;
	private static JButton previousPageBtn;
	private static JButton nextPageBtn;
	private static JLabel lblTotalPages;
	private static JLabel fileDimensionsLbl;
	static ArrayList<String> pdfPagesArray = new ArrayList<String>();
	/**
	 * Both values are read once when the class loads, so later changes to these system properties
	 * are not seen.
	 */
	static String homePath = System.getProperty("user.home");
	static String pyxisPath = "PDFTempFiles/PyxisImposedWorkingDirectroy";
	static String fileSeparator = System.getProperty("file.separator");

	// PDF PREVIEW RELATED VARIABLES
	static int currentImageIndex;
	
	
	private double increment;
	private int numberPerPage;
	SpinnerModel pageWidthModel;
	SpinnerModel pageHeightModel;
	SpinnerModel pageWidthModelAmerica;
	SpinnerModel pageHeightModelAmerica;
	Thread createNumberFileThread;
	SpinnerModel bleedModel = null;
	SpinnerModel offsetModel = null;
	SpinnerModel growSpinModel = null;
	

	

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Swing components must be built and shown on the event dispatch thread, so construction
		// runs inside invokeLater rather than directly on the main thread.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					PyxisImposed2014 window = new PyxisImposed2014();
					// The new window is published in a static field before it is shown, so static
					// code reaching staticPyxisNumbering after this point sees this instance;
					// before it runs the field is null.
					staticPyxisNumbering = window;
					window.frmPyxisnumbersplus.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	
	/**
	 * Create the application.
	 */
	public PyxisImposed2014() {
		// All component setup happens in initialize(), so frmPyxisnumbersplus is expected to be
		// non-null once the constructor returns; main relies on this when it calls setVisible.
		initialize();

	}

	
}
