/*
 * Builds a fixed-size Swing window that opens a PDF, shows one rendered page, and produces a
 * numbered, imposed, proofed or two-up booklet PDF next to the chosen file. Most controls are
 * static fields, and the heavy work runs in short-lived threads built from Runnable fields; button
 * handlers often start such a thread and join it at once. SharedData carries units, the page in
 * view, preview flags and page arrays between these steps and the helper classes. Loading goes
 * through loadFile, openPdf and beginLoad; after that, cropping, bleed and revert steps change the
 * current file, the one pathToFile names, before an output is built. Each output reads the sheet
 * size, asks FitQuantity how many copies fit, has PyxisNumbersAdvanced create a blank sized PDF,
 * and places source pages on it as PDFBox form layers at the FitQuantity spacings, with temporary
 * files kept in a folder under the user's home directory.
 */
package ie.Rennotec.PyxisNumbersAdvanced;
import de.javasoft.plaf.synthetica.SyntheticaBlackStarLookAndFeel;
import ie.Rennotec.AutoSheetSize.SheetLength;
import ie.Rennotec.Registration.InitialRegister;
import ie.Rennotec.Registration.PyxisAppName;
import ie.Rennotec.Registration.PyxisConnection;
import ie.Rennotec.Registration.RegistrationView;
import ie.Rennotec.Registration.User;
import java.awt.Color;
import java.awt.Component;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import javax.imageio.ImageIO;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.MatteBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.ColorUIResource;
import net.miginfocom.swing.MigLayout;
import org.apache.pdfbox.exceptions.COSVisitorException;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObjectForm;
import org.apache.pdfbox.util.LayerUtility;
import org.icepdf.core.exceptions.PDFException;
import org.icepdf.core.exceptions.PDFSecurityException;
import org.icepdf.core.pobjects.Document;
import org.icepdf.core.pobjects.Page;
import org.icepdf.core.util.GraphicsRenderingHints;

/**
 * The Main class for the Pyxis on Screen Numbering and computations
 */
public class PyxisImposed2014 extends InputStream implements PyxisPaths {

	/**
	 * Number of pages in the loaded document, written by openPdf while it walks the pages. The
	 * navigation bounds in loadPage and startPreviewProcess, the "Page n of m" text in
	 * setPagesLabel and the range check in getSelectedPages all compare against it, so it must be
	 * set before any of them run for a new file.
	 */
	static int documentPageCount = 0;

	String sourceFile;
	String destinationFile;
	
	
	//flag for indicating how to run the autocrop method
	static boolean autoCropHiddenAlready = true;
	/**
	 * Set by the licence checks at the end of initialize. While it is true, startLoadProcess
	 * disables the Open button instead of starting loadingRunnable, so no document can be loaded
	 * for the rest of the session.
	 */
	static boolean stopTheTrial = false;
	
	
	/**
	 * Filled once by setupShortcut. The KeyEventDispatcher added in initialize looks up each
	 * incoming key stroke here, so a stroke acts as a shortcut only if it is a key of this map.
	 */
	private HashMap<KeyStroke, Action> actionMap = new HashMap<KeyStroke, Action>();

	/**
	 * Current user, loaded from PyxisConnection in initialize and again by the REG button.
	 * actionRunnable and createNumberedFile read its paid status and days left to refuse or cap
	 * numbering runs, so it has to be set before any output can be started.
	 */
	static User pyxisAppUser;

	/**
	 * Creep settings window; a new one is created each time the Creep box is ticked.
	 */
	CreepView cV;
	/**
	 * Path that the externalPreview runnable opens. Every caller writes it immediately before
	 * starting externPreviewThread, so the value in effect is the one set by the button pressed
	 * last.
	 */
	static String externalPath;
	
	
	// Worker threads
	Thread copyFileThread;
	/**
	 * Thread fields are re-created for each run; handlers that need a result call join on the
	 * field right after start, so a field always refers to the most recent run of its runnable.
	 */
	Thread externPreviewThread;
	Thread revertDirectThread;
	Thread previewWorkerThread;
	Thread radioButtonThread;
	Thread applyCustomBleedThread;
	Thread revertThread;
	Thread directCroppingThread;
	
	//Preview Image Threads
	static Thread createDisplayImages;
	/**
	 * Arguments for doStandardBackWork, which passes them to insertStandardBack; they have to be
	 * assigned before that runnable starts, because it reads them only when it runs.
	 */
	String sbSource;
	String sbDestination;
	float[] sbQtyRotation;
	Thread standardBackThread;
	private static String originalFileName;
	/**
	 * Counter raised each time an output file is opened after imposing.
	 */
	static int fileNum = 1;
	Thread duplicateForPreview;
	static Thread createThePreviewImage;
	Thread displayThePreviewImage;
	Thread localActivityProgress;
	Thread croppingThread;
	/**
	 * Dialog created in initialize; beginLoad hides it when an automatic preview is interrupted.
	 */
	static ProgressDialog pDialog;
	static Thread progressThread;
	Thread loadThread;
	/**
	 * True from the end of a successful beginLoad, or a revert, until closeFile. Most buttons and
	 * runnables return early while it is false, and closeFile itself acts only when it is true, so
	 * this flag also decides whether a reset happens at all.
	 */
	static boolean fileLoaded = false;
	/**
	 * Output sheet size in the selected units, written by setPrintSheetSizes and read by
	 * imposePages, imposeProofs and createNumberedFile; closeFile sets both back to zero.
	 */
	static float printSheetWidth;
	static float printSheetHeight;
	/**
	 * Items of the units combo. The rest of the class treats combo index 0 as millimetres and
	 * index 1 as inches, so the order of these two entries matters.
	 */
	String[] units = {"MM", "INCH"};
	String[] pageSizes = {"SRA3", "A3", "A4", "SRA4", "A5", "A6", "SRA2", "A2", "SRA1", "A1", "SRA0", "A0", "8FT X 4FT",
			"4FT X 4FT"};
	String[] imperialPageSizes = {"Executive", "Folio F4", "Foolscap E", "Index Card 5 x 8", "A5", "A6", "SRA2", "A2",
			"SRA1", "A1", "SRA0", "A0", "8FT X 4FT", "4FT X 4FT"};
	/**
	 * Becomes true once every widget has been built in initialize. autoUpdatePreview and
	 * setImageRotation start no preview before then, which keeps the listeners that fire while
	 * spinners and combos are being filled from rendering anything.
	 */
	boolean initialised = false;
	Thread mainActionThread;
	Thread previewThread;
	/**
	 * Platform line separator produced by the %n format; used inside dialog text and at the end of
	 * each row of the numbers table.
	 */
	static String newLine = String.format("%n");
	/**
	 * Validation text for the user. startNumberingImposingProcess resets it, checkData and
	 * setPrintSheetSizes append one line per problem, and createNumberedFile or insertStandardBack
	 * show it when a check fails, so messages from one run do not carry into the next.
	 */
	String errorMessage = "PLEASE FIX THE FOLLOWING ERRORS: ";
	/**
	 * Numbering inputs: checkData copies stacking, numeral width, leading text, start number and
	 * quantity from the controls into these fields, and createNumbersFileRunnable reads them back
	 * through the getters.
	 */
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

	

	/**
	 * Window created by main, kept so that static code has a reference to the running instance.
	 */
	static PyxisImposed2014 staticPyxisNumbering;

	/**
	 * Filled in initialize and copied into fontCombo and fontColorCombo in this order, so an index
	 * in either combo is the same index in these lists.
	 */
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
	/**
	 * One PNG path per page of the loaded document, indexed by zero-based page number. openPdf
	 * adds an entry for every page but renders only page 0; the page renderers replace the entry
	 * of the page they draw, and openPdf and closeFile clear the list.
	 */
	static ArrayList<String> pdfPagesArray = new ArrayList<String>();
	/**
	 * The working folder is homePath + fileSeparator + pyxisPath; every temporary PNG, CSV and PDF
	 * built here goes there, and deleteTemporaryFiles empties it at start-up and before each load.
	 */
	static String homePath = System.getProperty("user.home");
	static String pyxisPath = "PDFTempFiles/PyxisImposedWorkingDirectroy";
	static String fileSeparator = System.getProperty("file.separator");

	// PDF PREVIEW RELATED VARIABLES
	static int currentImageIndex;
	
	
	/**
	 * Set by createNumbersFileRunnable to 1000 divided by the row count, with the divisor kept at
	 * 1 or more; for 3 rows it is about 333.33.
	 */
	private double increment;
	/**
	 * Copies of the artwork that fit on one sheet, set from FitQuantity by each output method.
	 * createNumbersFileRunnable divides it by the sets per sheet when more than one set is chosen,
	 * and createNumberedFile stores the full value again before the next run.
	 */
	private int numberPerPage;
	/**
	 * Default custom size models, 450 by 320 in millimetres and 17.5 by 11.5 in inches;
	 * switchMeasurementUnits puts the pair for the chosen unit back on the custom spinners
	 * whenever Custom Size is not ticked.
	 */
	SpinnerModel pageWidthModel;
	SpinnerModel pageHeightModel;
	SpinnerModel pageWidthModelAmerica;
	SpinnerModel pageHeightModelAmerica;
	/**
	 * Thread for createNumbersFileRunnable; createNumberedFile starts it and joins it before
	 * building the PDF, because the PDF step reads the state that runnable leaves behind.
	 */
	Thread createNumberFileThread;
	/**
	 * Kept as fields because checkBleedOffsetValues, checkBleedValue and
	 * applyBleedSettingsRunnable read these models directly. Switching units, ticking standard
	 * marks or opening a document replaces them with new models and sets those on the spinners, so
	 * the field and the spinner's model stay the same object.
	 */
	SpinnerModel bleedModel = null;
	SpinnerModel offsetModel = null;
	SpinnerModel growSpinModel = null;
	

	

	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {
		// Construction runs on the event dispatch thread; if building the window throws, the
		// exception is printed and no window is shown.
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				try {
					PyxisImposed2014 window = new PyxisImposed2014();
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
		// All widget and state setup happens in initialize; the frame becomes visible only
		// afterwards, when main calls setVisible.
		initialize();

	}	
	
    /**
     * Options for unstacked numbering: the MultiPart box and the sets spinner start hidden and are
     * shown by setMultipartOptions and setSetsSpinOptions.
     */
    private static JCheckBox multiPartCheck;
    private static JSpinner setsPerSheetSpin;
    private static JLabel lblFromLeft_1;
    private static JLabel lblFromBottom_1;
    private static JButton btnPreviewNumber;
    private static JSpinner cropLeftSpin;
    private JButton btnCrop;
    private JButton n1LeftRotateBtn;
    private static JButton n2LeftRotateBtn;
    private JButton n1RightRotateBtn;
    private static JButton n2RightRotateBtn;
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
    private static JLabel lblPageRange;
    private static JSpinner bleedWidthSpin;
    private JSpinner offsetSpin;
    private static JLabel lblBleedWidth;
    private JLabel lblOffset;
    private static JCheckBox chckbxMarks;
    private static JCheckBox chckbxGrowForBleed;
    private JSpinner growSpin;
    private static JPanel panelBleedSettings;
    private JLabel lblCrop;
    private static JSpinner cropRightSpin;
    private static JSpinner cropTopSpin;
    private static JSpinner cropBottomSpin;
    private static JLabel lblRight;
    private static JLabel lblBot;
    private static JLabel lblTop;
    private static JCheckBox chckbxLink;
    private JPanel panelCropSettings;
    private static JRadioButton radioButtonBooklet2UP;
    private JSeparator separator;
    private static JCheckBox chckAutoCropBooklet;
    private JButton btnClose;
    private JLabel stackLbl;
    private JButton btnRevert;
    private static JCheckBox chckAddStandardBack;
    private JButton btnMergePdf;
    private static JPanel panelNumberPosition;
    private static JPanel panelNumberSettings;
    private JCheckBox chckbxApplyBleedSettings;
    private static JLabel lblStackedNumbers;
    private static JLabel lblUnStackedNumbers;
    private static JButton btnApply;
    private JButton btnRegister;
    private JLabel lblSpacer;
    private JButton btnExternalPreview;
    
    private static JButton btnPreviewNumExternal;
    private static JCheckBox chckbxBorderMarks;
    private JSpinner borderCropsSpin;
    private JLabel lblBCLength;

    /**
     * Builds every control, attaches its listeners and places it in a MigLayout cell, then creates
     * the working folder, the progress dialog, the shortcuts, the licence state and finally the
     * measurement units. The order matters: doButtonGroupStuff runs only after all panels exist
     * because it enables and disables their children, and switchMeasurementUnits runs last because
     * it replaces spinner models that many of the listeners read.
     */
    private void initialize()  {
        
         try{
                
                // The Synthetica look and feel is installed only when the OS name starts with
                // Windows; other systems keep the default look. Errors while setting it are
                // printed, and anything else thrown in this block is swallowed so start-up
                // continues.
                String osName = System.getProperty("os.name");
                if(osName.startsWith("Windows")){
                
                String[] li = {"Licensee=Sample Licensee Ltd",
                    "LicenseRegistrationNumber=YOUR-REGISTRATION-NUMBER",
                    "Product=Synthetica",
                    "LicenseType=Small Business License",
                    "ExpireDate=--.--.----",
                    "MaxVersion=2.999.999"};

                    UIManager.put( "Synthetica.license.info", li);

                    // Set License Key
                    UIManager.put( "Synthetica.license.key", "YOUR-SYNTHETICA-LICENSE-KEY" );
                    try{
                        UIManager.setLookAndFeel(new SyntheticaBlackStarLookAndFeel());
                    }
                    catch (UnsupportedLookAndFeelException e) {
                       e.printStackTrace();
                    } catch (ParseException e) {
                            e.printStackTrace();
                    }  
               }
           }
            catch (Exception e3) {
            }
        
        // Created before the frame because many handlers and runnables, including several attached
        // below, show and hide it.
        activityProgressBar = new JProgressBar();
        activityProgressBar.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
        
        frmPyxisnumbersplus = new JFrame();
        frmPyxisnumbersplus.getContentPane().setForeground(Color.LIGHT_GRAY);
        // The window has one fixed size, not resizable and with equal size, minimum and maximum,
        // so the preview label and its MigLayout cell keep the dimensions that getScaledImage and
        // getXYLocation measure.
        frmPyxisnumbersplus.setResizable(false);
        frmPyxisnumbersplus.setSize(new Dimension(1024, 768));
        frmPyxisnumbersplus.setMaximumSize(new Dimension(1024, 768));
        frmPyxisnumbersplus.setMinimumSize(new Dimension(1024, 768));
        frmPyxisnumbersplus.setIconImage(Toolkit.getDefaultToolkit().getImage(PyxisImposed2014.class.getResource("/images/PyxisImposed128x128.png")));
        frmPyxisnumbersplus.setTitle("Pyxis Imposed");
        frmPyxisnumbersplus.setBounds(100, 100, 1024, 768);
        frmPyxisnumbersplus.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // Eleven columns and nineteen rows; the "cell column row spanX spanY" constraints used for
        // the controls below index into this grid.
        frmPyxisnumbersplus.getContentPane().setLayout(new MigLayout("", "[:20px:200px,grow][][][322px:n][8px:20px,growprio 20,grow,shrinkprio 15,shrink 15,center][][::165px][20px:20px,growprio 20,grow][][::150px][:20px:200px,grow]", "[1px:n][10px:n][::21px][][200px][][][][grow][10px:n][][][][::80px][][][::50px][][::50px,grow]"));
        
        // Font names offered in fontCombo, kept in this order; the combo lists them as plain
        // strings.
        fontList.add("TIMES_ROMAN");
        fontList.add("TIMES_BOLD");
        fontList.add("TIMES_ITALIC");
        fontList.add("TIMES_BOLD_ITALIC");
        fontList.add("HELVETICA");
        fontList.add("HELVETICA_BOLD");
        fontList.add("HELVETICA_ITALIC");
        fontList.add("HELVETICA_BOLD_ITALIC");
        
        // Colour names offered in fontColorCombo, in this order.
        fontColours.add("BLACK");
        fontColours.add("RED");
        fontColours.add("ORANGE");
        fontColours.add("YELLOW");
        fontColours.add("GREEN");
        fontColours.add("BLUE");
        fontColours.add("CYAN");
        fontColours.add("WHITE");
        fontColours.add("GRAY");
        fontColours.add("MAGENTA");
        
        //bleed model
        bleedModel = new SpinnerNumberModel(7.5d, 0d, 50d, 0.1d);
		// The bleed model above starts at 7.5 within 0 to 50 and this offset at 2.1 within 0.1 to
		// 20; the bleed is meant to stay above the offset, which checkBleedOffsetValues enforces
		// whenever either spinner changes.
		offsetModel = new SpinnerNumberModel(2.1d, 0.1d, 20d, 0.1d);
		
		growSpinModel = new SpinnerNumberModel(0.6d, 0.1d, 100d, 0.1d);
		
		// Font size in whole points from 6 to 300, starting at 15.
		SpinnerModel fontSizeModel = new SpinnerNumberModel(15, 6, 300, 1);
                
                // Custom sheet width and height in millimetres, from 30 to 5075 in steps of 0.1;
                // 5075 is also the height cap applied to every output sheet.
                pageWidthModel = new SpinnerNumberModel (450.0,  30.0,   5075.0,  0.1);
		pageHeightModel = new SpinnerNumberModel (320.0,  30.0,   5075.0,  0.1);
		
		// Inch versions of the custom size models, from 2 to 199.5 in steps of 0.01.
		pageWidthModelAmerica =  new SpinnerNumberModel (17.5,  2.0,   199.5,  0.01);
		pageHeightModelAmerica = new SpinnerNumberModel (11.5,  2.0,   199.5,  0.01);
		
		// The left crop model is built from boxed Double values and the other three from double
		// literals; all four hold Double values from 0 to 2000 in steps of 0.1, which the (double)
		// casts in the crop listeners rely on.
		Double current = new Double(0.0);
	    Double min = new Double(0.0);
	    Double max = new Double(2000.0);
	    Double step = new Double(0.1);
                
                SpinnerModel cropModelLeft = new SpinnerNumberModel(current, min, max, step);
		SpinnerModel cropModelRight = new SpinnerNumberModel(0d, 0d, 2000d, 0.1d);
		SpinnerModel cropModelTop = new SpinnerNumberModel(0d, 0d, 2000d, 0.1d);
		SpinnerModel cropModelBottom = new SpinnerNumberModel(0d, 0d, 2000d, 0.1d);
		
		// Start number and quantity both allow 0 as the untouched state; checkData rejects
		// anything below 1 with a message, so 0 never reaches the numbering table.
		SpinnerModel startNumberModel = new SpinnerNumberModel(0, 0, 1000000, 1);
		SpinnerModel quantityModel = new SpinnerNumberModel(0, 0, 10000000, 1);
		// Numeral width from 1 to 50; numbers shorter than this are padded with leading zeros.
		SpinnerModel numeralModel = new SpinnerNumberModel(1, 1, 50, 1);
		
		// The second position starts 40 from the left so the two numbers do not sit on top of each
		// other by default; both bottoms start at 10. These Integer models are replaced by Double
		// ones when changeCropSpinnerModels runs.
		SpinnerModel fromLeftModel1 = new SpinnerNumberModel(10, 0, 5000, 1);
		SpinnerModel fromLeftModel2 = new SpinnerNumberModel(40, 0, 5000, 1);
		
		SpinnerModel fromBottomModel1 = new SpinnerNumberModel(10, 0, 5000, 1);
		SpinnerModel fromBottomModel2 = new SpinnerNumberModel(10, 0, 5000, 1);
		
		// Sets per sheet is capped at 12, matching the twelve set counters in
		// createNumbersFileRunnable.
		SpinnerModel setsModel = new SpinnerNumberModel(1, 1, 12, 1);
		
		// Border crop mark length in millimetres, 10 by default, up to 500.
		SpinnerModel borderCropsModel = new SpinnerNumberModel(10d, 0d, 500d, 0.1d);
		
		// Roll copies from 1 to 10000.
		SpinnerModel copiesModel = new SpinnerNumberModel(1, 1, 10000, 1);
		 
		// Two independent groups: stacked or unstacked numbering, and the four output options
		// Impose, Number, Proof and Booklet.
		final ButtonGroup stackingGroup = new ButtonGroup();	
		final ButtonGroup imposeOptionsBtnGroup = new ButtonGroup();	 
	
		unitsCombo = new JComboBox<String>(units);
		
		unitsCombo.setToolTipText("Choose units of measurement.");
		
		// Choosing a unit calls switchMeasurementUnits("change"), which stores the choice in
		// AppProperties and SharedData and swaps every dependent spinner model and paper list.
		unitsCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				switchMeasurementUnits("change");
			}
		});
		
		unitsCombo.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
                unitsCombo.setPreferredSize(new Dimension(80, 25));
                unitsCombo.setMaximumSize(new Dimension(85, 27));
                unitsCombo.setMinimumSize(new Dimension(80, 27));
        frmPyxisnumbersplus.getContentPane().add(unitsCombo, "cell 2 0 1 3");
        
        // Hidden check box, created so the field is never null when getChckEnablePreview is
        // called.
        chckEnablePreview = new JCheckBox("Processing Preview Enabled");
        chckEnablePreview.setVisible(false);
        chckEnablePreview.setFont(new Font("Lucida Grande", Font.PLAIN, 7));
        frmPyxisnumbersplus.getContentPane().add(chckEnablePreview, "cell 9 1,alignx right");
        
        lblTotalPages = new JLabel("Page");
        frmPyxisnumbersplus.getContentPane().add(lblTotalPages, "cell 3 2 3 1,alignx center");
        lblTotalPages.setMaximumSize(new Dimension(2000, 16));
        lblTotalPages.setVisible(false);
        lblTotalPages.setForeground(Color.GRAY);
        lblTotalPages.setHorizontalAlignment(SwingConstants.CENTER);
        lblTotalPages.setPreferredSize(new Dimension(150, 20));
        lblTotalPages.setMinimumSize(new Dimension(150, 16));
        lblTotalPages.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
        
        // Preview area: rendered pages are scaled to fit inside it by getScaledImage, and the
        // start image is shown whenever no file is loaded.
        imageLabel = new JLabel("");
        imageLabel.setOpaque(true);
        imageLabel.setBackground(Color.WHITE);
        imageLabel.setToolTipText("Image Preview.");
        imageLabel.setPreferredSize(new Dimension(590, 300));
        imageLabel.setMaximumSize(new Dimension(2000, 1500));
        imageLabel.setAlignmentX(Component.CENTER_ALIGNMENT);
        imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
        imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/pyxisImposed450.png")));
        imageLabel.setBorder(new MatteBorder(2, 2, 2, 2, Color.LIGHT_GRAY));
        imageLabel.setMinimumSize(new Dimension(420, 300));
        frmPyxisnumbersplus.getContentPane().add(imageLabel, "cell 1 3 6 6,grow");
        
        // Shows the unscaled image size in the current units; getScaledImage rewrites it for each
        // page drawn and closeFile resets it.
        fileDimensionsLbl = new JLabel("Dimensions: ");
        fileDimensionsLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
        fileDimensionsLbl.setToolTipText("Image dimensions.");
        fileDimensionsLbl.setHorizontalAlignment(SwingConstants.CENTER);
        fileDimensionsLbl.setMinimumSize(new Dimension(200, 16));
        frmPyxisnumbersplus.getContentPane().add(fileDimensionsLbl, "cell 8 2 2 1,growx");
        fileDimensionsLbl.setForeground(new Color(70, 130, 180));
        
        panelNumberSettings = new JPanel();
        
        panelNumberSettings.setPreferredSize(new Dimension(285, 10));
        panelNumberSettings.setMaximumSize(new Dimension(285, 185));
        panelNumberSettings.setForeground(Color.RED);
        panelNumberSettings.setBorder(new TitledBorder(null, "Number Settings", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        frmPyxisnumbersplus.getContentPane().add(panelNumberSettings, "cell 8 4 2 1,grow");
        panelNumberSettings.setLayout(new MigLayout("", "[][::150px]", "[:16px:16px][::24px][::24px][::24px][::24px]"));
        
        // Auto preview starts ticked, but radioButtonRunnable unticks and disables it every time
        // it runs, including the run made from initialize.
        chckbxAutoPreview = new JCheckBox("Enable Auto Preview");
        chckbxAutoPreview.setSelected(true);
        panelNumberSettings.add(chckbxAutoPreview, "cell 0 0 2 1");
        chckbxAutoPreview.setIconTextGap(2);
        
         // Ticking or unticking marks the previous preview as complete, so the next
         // startPreviewProcess request is not treated as overlapping a render and skipped.
         chckbxAutoPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                
                SharedData.setPreviewComplete(true);
            }
        });
        
        chckbxAutoPreview.setToolTipText("<html>\nTick to auto update the number position<br>\nif you have a multi-core or multi-processor<br>\ncomputer. For older, slower computers, best<br>\nto leave this unchecked as it may slow down <br>\nyour computer significantly.\n</html>");
        chckbxAutoPreview.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
        
		final JLabel lblStartNumber = new JLabel("Start Number");
		panelNumberSettings.add(lblStartNumber, "cell 0 1,alignx right");
		lblStartNumber.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		startNumSpin = new JSpinner(startNumberModel);
		
		startNumSpin.setToolTipText("Enter the start number here.");
		panelNumberSettings.add(startNumSpin, "cell 1 1");
		startNumSpin.setMaximumSize(new Dimension(100, 29));
		startNumSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		// Each numbering input calls autoUpdatePreview, which renders only when the window is
		// initialised and Enable Auto Preview is ticked.
		startNumSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				autoUpdatePreview();
			}
		});
		startNumSpin.setMinimumSize(new Dimension(100, 28));
		
		final JLabel lblQuantityRequired = new JLabel("Quantity Required");
		panelNumberSettings.add(lblQuantityRequired, "cell 0 2,alignx right");
		lblQuantityRequired.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		quantityRequiredSpin = new JSpinner(quantityModel);
		quantityRequiredSpin.setToolTipText("<html>\nEnter the total numbers required. For example <br>\nif your are printing 1000 tickets, enter 1000 here.<br>\nNote that PyxisImposed will automatically add<br>\nan additional row if required to ensure all of <br>\nyour numbers are included.\n</html>");
		panelNumberSettings.add(quantityRequiredSpin, "cell 1 2");
		quantityRequiredSpin.setMaximumSize(new Dimension(100, 29));
		quantityRequiredSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		quantityRequiredSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				autoUpdatePreview();
			}
		});
		quantityRequiredSpin.setMinimumSize(new Dimension(100, 28));
		
		final JLabel lblNumeralWidth = new JLabel("Numeral Width");
		panelNumberSettings.add(lblNumeralWidth, "cell 0 3,alignx right");
		lblNumeralWidth.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		minWidthSpin = new JSpinner(numeralModel);
		minWidthSpin.setToolTipText("<html>\nTo pad your number with leading zeros enter<br>\nthe minimum digit width for your number here.<br>\nFor example, to start with 001, enter 3 here, <br>\nyour number will be 3 digits wide!\n</html>");
		panelNumberSettings.add(minWidthSpin, "cell 1 3");
		minWidthSpin.setMaximumSize(new Dimension(100, 29));
		minWidthSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		minWidthSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				autoUpdatePreview();
			}
		});
		minWidthSpin.setMinimumSize(new Dimension(120, 28));
		
		JLabel lblLeadingText = new JLabel("Leading Text");
		panelNumberSettings.add(lblLeadingText, "cell 0 4,alignx trailing");
		lblLeadingText.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		leadingTextTxt = new JTextField();
		leadingTextTxt.setToolTipText("<html>\nTo enter a word or letters before your number<br>\nenter them here. Note that white space is accepted.<br>\nFor example, you can enter NO. followed by a single<br>\nspace, so your number would be NO. 001 \n</html>");
		panelNumberSettings.add(leadingTextTxt, "cell 1 4,growx");
		leadingTextTxt.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		// A caret listener fires on every caret movement, not only on edits, so typing, clicking
		// or moving the cursor in this field can each request a preview.
		leadingTextTxt.addCaretListener(new CaretListener() {
			public void caretUpdate(CaretEvent e) {
				autoUpdatePreview();
			}
		});
		leadingTextTxt.setMaximumSize(new Dimension(100, 29));
		leadingTextTxt.setColumns(10);
		
		lblStackedNumbers = new JLabel("Stacked ");
		lblStackedNumbers.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		frmPyxisnumbersplus.getContentPane().add(lblStackedNumbers, "flowx,cell 8 5,alignx right");
		
		// Picture beside the stacking radios; setMultipartOptions switches it between the stacked
		// and unstacked images.
		stackLbl = new JLabel("");
		stackLbl.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/stackedRed.png")));
		frmPyxisnumbersplus.getContentPane().add(stackLbl, "cell 9 5 1 2");
		
		lblUnStackedNumbers = new JLabel("Un Stacked");
		lblUnStackedNumbers.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		frmPyxisnumbersplus.getContentPane().add(lblUnStackedNumbers, "flowx,cell 8 6,alignx right,aligny top");
		
		 multiPartCheck = new JCheckBox("MultiPart");
         multiPartCheck.setToolTipText("<html>\nTick this check-box to place sets of unstacked<br>\nnumbers on the same sheet. Enter the number of <br>\nsets in the fiels opposite.\n</html>");
         
         multiPartCheck.setVisible(false);
                
          // The sets spinner follows the MultiPart box; unticking also puts the sets back to 1.
          multiPartCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setSetsSpinOptions();
            }
          });
        
         multiPartCheck.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
         frmPyxisnumbersplus.getContentPane().add(multiPartCheck, "cell 8 7,alignx right");
        
         setsPerSheetSpin = new JSpinner(setsModel);
         setsPerSheetSpin.setVisible(false);
         setsPerSheetSpin.setMinimumSize(new Dimension(55, 28));
         frmPyxisnumbersplus.getContentPane().add(setsPerSheetSpin, "cell 9 7");
            
        btnOpen = new JButton("Open");
        btnOpen.setToolTipText("<html>Click to open a pdf file.<br><hr>Shortcut PC:<b> Ctrl O</b><br>Shortcut Mac: <b>Cmd O</b><br></html>");
        frmPyxisnumbersplus.getContentPane().add(btnOpen, "flowx,cell 2 9 1 2,alignx left,aligny bottom");
        btnOpen.setPreferredSize(new Dimension(77, 33));
        btnOpen.setMinimumSize(new Dimension(77, 33));
        btnOpen.setMaximumSize(new Dimension(77, 33));
        
        // Open goes through startLoadProcess, which empties the working folder and loads on a
        // separate thread.
        btnOpen.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                
                startLoadProcess();
            }
        });
        
        previousPageBtn = new JButton("PREVIOUS");
        previousPageBtn.setToolTipText("<html>\nClick Preivew and Next buttons to preview each<br>\npage in a multi-page doucment.\n</html>");
		previousPageBtn.setPreferredSize(new Dimension(80, 25));
		previousPageBtn.setMinimumSize(new Dimension(80, 25));
		previousPageBtn.setMaximumSize(new Dimension(150, 29));
		
		frmPyxisnumbersplus.getContentPane().add(previousPageBtn, "cell 5 10,alignx center,aligny top");
		
		previousPageBtn.setVisible(false);
                previousPageBtn.setForeground(new Color(70, 130, 180));
		
		previousPageBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// The index is moved before the render; setPagesLabel disables this button on the
				// first page, so the index is not taken below zero from here.
				currentImageIndex --;
                                
                                 // In numbering mode with auto preview, the page is drawn through
                                 // the numbered preview path with direction BACK; in every other
                                 // case loadPage renders the plain page at the new index.
                                 if(rdbtnNumber.isSelected()){
                                 
                                     if(chckbxAutoPreview.isSelected()){
                                         
                                         try {
                                            SharedData.setDirection("BACK");
                                            startPreviewProcess("M");
                                         }catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                         }
                                     
                                     }
                                     else{
                                        
                                         loadPage("BACK");
                                     }
                                 }
                                 else{
                                     loadPage("BACK");
                                 }
			}
		});
		
		previousPageBtn.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		nextPageBtn = new JButton("NEXT");
		nextPageBtn.setToolTipText("<html>\nClick Preivew and Next buttons to preview each<br>\npage in a multi-page doucment.\n</html>");
		nextPageBtn.setPreferredSize(new Dimension(80, 25));
		nextPageBtn.setMinimumSize(new Dimension(80, 25));
		nextPageBtn.setMaximumSize(new Dimension(150, 29));
		
		frmPyxisnumbersplus.getContentPane().add(nextPageBtn, "cell 6 10,alignx right,aligny top");
		nextPageBtn.setVisible(false);
                nextPageBtn.setForeground(new Color(70, 130, 180));
		
		nextPageBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
                                // Mirror of Previous: the index moves forward first, and
                                // setPagesLabel disables Next on the last page so the index stays
                                // inside the document.
                                currentImageIndex ++;
                                
                                if(rdbtnNumber.isSelected()){
                                 
                                     if(chckbxAutoPreview.isSelected()){
                                         
                                         try {
                                            SharedData.setDirection("NEXT");
                                            startPreviewProcess("M");
                                         }catch (InterruptedException ex) {
                                            ex.printStackTrace();
                                         }
                                     
                                     }
                                     else{
                                        
                                         loadPage("NEXT");
                                     }
                                 }
                                 else{
                                     loadPage("NEXT");
                                 }
			}
		});
		nextPageBtn.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
       
      //panelSheetSize
        panelSheetSize = new JPanel();
		// Output sheet panel: a named size, the Roll option with its copies spinner, and the
		// custom width and height that Custom Size or Roll unlock.
		panelSheetSize.setMaximumSize(new Dimension(405, 110));
		panelSheetSize.setBorder(new TitledBorder(null, "Output Sheet Size", TitledBorder.LEADING, TitledBorder.TOP, null, null));
                
               frmPyxisnumbersplus.getContentPane().add(panelSheetSize, "cell 1 11 3 2,grow");
                
		panelSheetSize.setLayout(new MigLayout("", "[][grow]", "[][]"));
		
		// Starts with the millimetre list; switchMeasurementUnits replaces the items whenever the
		// unit changes.
		sheetSizeCombo = new JComboBox<String>(euroPaperSizesString);
		
		sheetSizeCombo.setMaximumSize(new Dimension(170, 27));
		
		// Choosing a named size copies its width and height into the custom spinners, so they
		// always show the size that getSheetWidthAndHeight would use for that entry.
		sheetSizeCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showRelatedPageSizeInCustomCombos();
			}
		});
		sheetSizeCombo.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		sheetSizeCombo.setToolTipText("<html>\nChoose the output page or sheet size here.<br>\nOr enter a custom size below.\n</html>");
		
		panelSheetSize.add(sheetSizeCombo, "flowx,cell 0 0,alignx left");
		
		lblCopies = new JLabel("Copies");
		lblCopies.setVisible(false);
		lblCopies.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		panelSheetSize.add(lblCopies, "flowx,cell 1 0,alignx right");
		
		lblWidth = new JLabel("Width");
		lblWidth.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panelSheetSize.add(lblWidth, "flowx,cell 0 1");
		
		// Disabled until Custom Size is ticked; while it is unticked the spinners only display the
		// named size.
		customWidthSpin = new JSpinner(pageWidthModel);
		
		customWidthSpin.setToolTipText("Enter custom width here.");
		customWidthSpin.setEnabled(false);
		
		panelSheetSize.add(customWidthSpin, "cell 0 1");
		
		customWidthSpin.setMinimumSize(new Dimension(80, 28));
		
		chckbxCustomSize = new JCheckBox("Custom Size");
		chckbxCustomSize.setToolTipText("<html>\nTick this check-box to use a custom size.<br>\nThen enter your desired width and height!</html>");
		chckbxCustomSize.setForeground(new Color(70, 130, 180));
		
		// Custom Size switches between the named list and the width and height spinners through
		// doCustomSizeWork.
		chckbxCustomSize.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				doCustomSizeWork();
			}
		});
		chckbxCustomSize.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		panelSheetSize.add(chckbxCustomSize, "cell 0 1");
		
		lblHeight = new JLabel("Height");
		lblHeight.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panelSheetSize.add(lblHeight, "flowx,cell 1 1");
		
		customHeightSpin = new JSpinner(pageHeightModel);
		
		customHeightSpin.setToolTipText("Enter custom height here.");
		customHeightSpin.setEnabled(false);
		panelSheetSize.add(customHeightSpin, "cell 1 1");
		
		customHeightSpin.setMinimumSize(new Dimension(70, 28));
		
		chckbxRoll = new JCheckBox("Roll");
		
		chckbxRoll.setIconTextGap(2);
		// Roll hides the height, forces Custom Size and shows the copies spinner;
		// doRollShowHideWork does the switching.
		chckbxRoll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                           
                            doRollShowHideWork();

			}
		});
		chckbxRoll.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		panelSheetSize.add(chckbxRoll, "cell 0 0");
		
		// Copies to place on a roll; shown only with Roll ticked and not for numbering jobs.
		copiesSpin = new JSpinner(copiesModel);
		copiesSpin.setVisible(false);
		copiesSpin.setMinimumSize(new Dimension(70, 28));
		panelSheetSize.add(copiesSpin, "cell 1 0,alignx right");
		
		panelNumberPosition = new JPanel();
		panelNumberPosition.setMaximumSize(new Dimension(285, 320));
		panelNumberPosition.setBorder(new TitledBorder(null, "Number Position and Style", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		frmPyxisnumbersplus.getContentPane().add(panelNumberPosition, "cell 8 8 2 9,grow");
		
		panelNumberPosition.setLayout(new MigLayout("", "[][][][]", "[::24px][][][::24px][30px][][][][][]"));
		
		final JLabel lblFromLeft = new JLabel("<html>From<br> Left</html>");	
		panelNumberPosition.add(lblFromLeft, "flowx,cell 0 0");
		lblFromLeft.setFont(new Font("Helvetica Neue LT Std", Font.PLAIN, 10));
		
		// Position of the first number; the tooltip places it by the number's bottom-left corner.
		n1FromLeftSpin = new JSpinner(fromLeftModel1);
		n1FromLeftSpin.setToolTipText("<html>\nThe number will be placed at this <br>\ndistance from the left. <hr>\nNote that numbers the measurement<br>\nrelates to the bottom left of the number.\n</html>");
		n1FromLeftSpin.setPreferredSize(new Dimension(55, 28));
		
		n1FromLeftSpin.setMaximumSize(new Dimension(78, 28));
		
		n1FromLeftSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				autoUpdatePreview();
			}
		});
		n1FromLeftSpin.setMinimumSize(new Dimension(78, 28));
		panelNumberPosition.add(n1FromLeftSpin, "cell 0 0");
		
		final JLabel lblFromBottom = new JLabel("<html>From<br> Bottom</html>");
		
		panelNumberPosition.add(lblFromBottom, "flowx,cell 1 0");
		lblFromBottom.setFont(new Font("Helvetica Neue LT Std", Font.PLAIN, 10));
		
		n1FromBottomSpin = new JSpinner(fromBottomModel1);
		n1FromBottomSpin.setToolTipText("<html>\nThe number will be placed at this distance<br>\nfrom the bottom.\n</html>");
		n1FromBottomSpin.setMaximumSize(new Dimension(78, 28));
	
		n1FromBottomSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				autoUpdatePreview();
			}
		});
		n1FromBottomSpin.setMinimumSize(new Dimension(78, 28));
		panelNumberPosition.add(n1FromBottomSpin, "cell 1 0");
		
		// The second location starts unticked with its controls disabled; doAddSecondLocationWork
		// enables them together and requests a preview.
		chckbxAddSecondLocation = new JCheckBox("Add Second Location");
		chckbxAddSecondLocation.setToolTipText("Tick to add a second number.");
		chckbxAddSecondLocation.setIconTextGap(1);
		chckbxAddSecondLocation.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {		
				doAddSecondLocationWork();
			}
		});
		n1LeftRotateBtn = new JButton("");
		n1LeftRotateBtn.setToolTipText("Rotate left.");
		// The four rotate buttons pass their own codes, "lr1", "rr1", "lr2" and "rr2", to
		// setImageRotation, which keeps one rotation value per number position.
		n1LeftRotateBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setImageRotation("lr1");
			}
		});
		n1LeftRotateBtn.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/rotateLeft.png")));
		n1LeftRotateBtn.setMaximumSize(new Dimension(40, 29));
		n1LeftRotateBtn.setFont(new Font("Lucida Grande", Font.PLAIN, 9));		
		
		panelNumberPosition.add(n1LeftRotateBtn, "flowx,cell 1 1");
		
		panelNumberPosition.add(chckbxAddSecondLocation, "cell 0 2 2 1");
		chckbxAddSecondLocation.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		lblFromLeft_1 = new JLabel("<html>From<br> Left</html>");
		lblFromLeft_1.setEnabled(false);
		
		panelNumberPosition.add(lblFromLeft_1, "flowx,cell 0 3");
		lblFromLeft_1.setFont(new Font("Helvetica Neue LT Std", Font.PLAIN, 10));
		
		n2FromLeftSpin = new JSpinner(fromLeftModel2);
		
		n2FromLeftSpin.setToolTipText("Place the number at this distance from the left.");
		n2FromLeftSpin.setPreferredSize(new Dimension(55, 28));
		n2FromLeftSpin.setMaximumSize(new Dimension(78, 28));
		
		n2FromLeftSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				autoUpdatePreview();
			}
		});
		n2FromLeftSpin.setEnabled(false);
		n2FromLeftSpin.setMinimumSize(new Dimension(78, 28));
		panelNumberPosition.add(n2FromLeftSpin, "cell 0 3");
		
		lblFromBottom_1 = new JLabel("<html>From<br> Bottom</html>");
		lblFromBottom_1.setEnabled(false);
		
		panelNumberPosition.add(lblFromBottom_1, "flowx,cell 1 3");
		lblFromBottom_1.setFont(new Font("Helvetica Neue LT Std", Font.PLAIN, 10));
		
		n2FromBottomSpin = new JSpinner(fromBottomModel2);
		n2FromBottomSpin.setToolTipText("Place the number at this distance from the bottom.");
		n2FromBottomSpin.setMaximumSize(new Dimension(78, 28));
		
		n2FromBottomSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				autoUpdatePreview();
			}
		});
		n2FromBottomSpin.setEnabled(false);
		n2FromBottomSpin.setMinimumSize(new Dimension(78, 28));
		panelNumberPosition.add(n2FromBottomSpin, "cell 1 3");
		
		n2LeftRotateBtn = new JButton("");		
		n2LeftRotateBtn.setToolTipText("Rotate Left");
		n2LeftRotateBtn.setEnabled(false);
		n2LeftRotateBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setImageRotation("lr2");
			}
		});
		n2LeftRotateBtn.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/rotateLeft.png")));
		
		n2LeftRotateBtn.setMaximumSize(new Dimension(40, 29));
		n2LeftRotateBtn.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		panelNumberPosition.add(n2LeftRotateBtn, "flowx,cell 1 4,aligny top");
		
		// Any action event fired while the font names are being added reaches autoUpdatePreview,
		// which does nothing until initialised is set.
		fontCombo = new JComboBox<Object>();
                fontCombo.setToolTipText("Select Font.");
                fontCombo.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		fontCombo.setPreferredSize(new Dimension(127, 27));
		fontCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				autoUpdatePreview();
			}
		});
		for(String s: fontList){
			fontCombo.addItem(s);
		}
		
		final JLabel lblFont = new JLabel("Font");
		lblFont.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		panelNumberPosition.add(lblFont, "flowx,cell 0 5,alignx right");
		fontCombo.setMinimumSize(new Dimension(127, 27));
		panelNumberPosition.add(fontCombo, "cell 1 5");
		
		final JLabel lblSize = new JLabel("Font Size");
		lblSize.setIconTextGap(1);
		lblSize.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panelNumberPosition.add(lblSize, "flowx,cell 0 6,alignx right");
		
		fontSizeSpin = new JSpinner(fontSizeModel);
		fontSizeSpin.setToolTipText("Choose / enter font szie here in points.");
		fontSizeSpin.setPreferredSize(new Dimension(55, 28));
		fontSizeSpin.setMaximumSize(new Dimension(65, 28));
		
		fontSizeSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				autoUpdatePreview();
			}
		});
		
		panelNumberPosition.add(fontSizeSpin, "cell 0 6");
		
		lblColour = new JLabel("Colour");
		lblColour.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panelNumberPosition.add(lblColour, "flowx,cell 1 6");
		
		fontColorCombo = new JComboBox<Object>();
                fontColorCombo.setToolTipText("Choose desired font colour here.");
                fontColorCombo.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		fontColorCombo.setPreferredSize(new Dimension(85, 27));
		fontColorCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				autoUpdatePreview();
			}
		});
		for(String fontName: fontColours){
			fontColorCombo.addItem(fontName);
		}
		fontColorCombo.setMinimumSize(new Dimension(85, 27));	
		
		panelNumberPosition.add(fontColorCombo, "cell 1 6");
		
		n1RightRotateBtn = new JButton("");
		n1RightRotateBtn.setToolTipText("Rotate Right");
		n1RightRotateBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setImageRotation("rr1");
			}
		});
		n1RightRotateBtn.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/rotateRight.png")));
		n1RightRotateBtn.setMaximumSize(new Dimension(40, 29));
		n1RightRotateBtn.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		panelNumberPosition.add(n1RightRotateBtn, "cell 1 1");
		
		n1RotateLbl = new JLabel("00");
		n1RotateLbl.setForeground(Color.GRAY);
		n1RotateLbl.setHorizontalAlignment(SwingConstants.CENTER);
		n1RotateLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		n1RotateLbl.setMinimumSize(new Dimension(45, 16));
		n1RotateLbl.setMaximumSize(new Dimension(45, 16));
		panelNumberPosition.add(n1RotateLbl, "cell 1 1");
		
		n2RightRotateBtn = new JButton("");
		n2RightRotateBtn.setToolTipText("Rotate Right");
		n2RightRotateBtn.setEnabled(false);
		n2RightRotateBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setImageRotation("rr2");
			}
		});
		n2RightRotateBtn.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/rotateRight.png")));
		n2RightRotateBtn.setMaximumSize(new Dimension(40, 29));
		n2RightRotateBtn.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		panelNumberPosition.add(n2RightRotateBtn, "cell 1 4,aligny top");
		
		n2RotateLbl = new JLabel("00");
		n2RotateLbl.setMinimumSize(new Dimension(45, 16));
		n2RotateLbl.setMaximumSize(new Dimension(45, 16));
		n2RotateLbl.setHorizontalAlignment(SwingConstants.CENTER);
		n2RotateLbl.setForeground(Color.GRAY);
		n2RotateLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panelNumberPosition.add(n2RotateLbl, "cell 1 4");
		
		// Hidden, but its handler is still wired: it pins the page in view to currentImageIndex
		// and forces a manual numbered preview.
		btnPreviewNumber = new JButton("Preview Number");
		btnPreviewNumber.setVisible(false);
		btnPreviewNumber.setToolTipText("<html>\nClick to peview your number. If you do not <br>\nhave number details entered, a default number will<br>\nbe displayed at the selected location or locations. <br>\nNOTE: The pdf view may not display all artwork fonts<br>\ncorrectly.\n</html>");
		btnPreviewNumber.setMaximumSize(new Dimension(115, 29));
		btnPreviewNumber.setMinimumSize(new Dimension(120, 29));
		btnPreviewNumber.setEnabled(false);
		panelNumberPosition.add(btnPreviewNumber, "cell 0 8");
		
		btnPreviewNumber.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Direction NONE marks a redraw of the same page rather than a page turn.
				SharedData.setDirection("NONE");
				SharedData.setThePageInView(currentImageIndex);
				
				try {
					startPreviewProcess("M");
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		});
		btnPreviewNumber.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		
		// Lets page 2, or the second page of the range, be placed as the back of every numbered
		// sheet; setPagesLabel shows it only for multi-page documents.
		chckAddStandardBack = new JCheckBox("Add Standard Back");
		chckAddStandardBack.setToolTipText("<html>\nIf the original file has multiple pages, it is<br>\npossible to merge page 2 as the back of <br>\nthe original. This is ideal for duplex printing.<br>\nNote that this will increase the file size and<br>\nalso increase print processing times for <br>\nlong run number jobs. For these bigger jobs<br>\nyou should consider printing the reverse, non<br>\nnumbered side first and then when this is<br>\ncomplete, printing the merged numbered <br>\ndocument on the reverse.\n</html>");
		chckAddStandardBack.setEnabled(false);
		chckAddStandardBack.setVisible(false);
		
		// Reverse Numbers is copied into SharedData before preview and output; createNumberedFile
		// then produces the reversed copy through reverseNumbersRunnable.
		chckbxReverseNumbers = new JCheckBox("Reverse Numbers");
		chckbxReverseNumbers.setToolTipText("<html>\nWhen printing numbered jobs face up, you can reverse the page order<br>\nby simply ticking this box. This could save considerable processing time<br>\nand delays at your digital printer. On some printers this replaces the<br>\noption of choosing <b>Number to One</b> (N - 1).<br>\nNote: the original file is saved in the correct order and a new file<br>\nwith an appropriate name is automatically created and saved.\n</html>");
		chckbxReverseNumbers.setEnabled(false);
		panelNumberPosition.add(chckbxReverseNumbers, "cell 0 9");
		chckbxReverseNumbers.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		chckAddStandardBack.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panelNumberPosition.add(chckAddStandardBack, "cell 1 9");
		
		btnPreviewNumExternal = new JButton("Preview Number");
		btnPreviewNumExternal.setEnabled(false);
		
		btnPreviewNumExternal.setToolTipText("Preview numbered PDF page externally.");
		btnPreviewNumExternal.setMinimumSize(new Dimension(85, 25));
		btnPreviewNumExternal.setMaximumSize(new Dimension(150, 25));
		btnPreviewNumExternal.setPreferredSize(new Dimension(150, 25));
		btnPreviewNumExternal.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		panelNumberPosition.add(btnPreviewNumExternal, "cell 1 8,alignx right");
		
		// Opens the numbered preview PDF, Doc_Preview_Numbered.pdf in the working folder, in the
		// system viewer on a separate thread. Only startPreviewProcess enables this button, when
		// it starts a numbered preview.
		btnPreviewNumExternal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                                if(fileLoaded == true){
                                    
                                    // Every numbered preview writes this same file name, so the
                                    // viewer shows the latest one.
                                    String filePath = homePath + fileSeparator + pyxisPath + fileSeparator + "Doc_Preview_Numbered.pdf";
                                    PyxisImposed2014.externalPath = filePath;
                                    externPreviewThread = new Thread(externalPreview);
                                    externPreviewThread.start();
                                    
                                }
			}
		});
		
		panelCropSettings = new JPanel();
		panelCropSettings.setMaximumSize(new Dimension(255, 165));
		panelCropSettings.setBorder(new TitledBorder(null, "Crop Settings", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		frmPyxisnumbersplus.getContentPane().add(panelCropSettings, "cell 5 11 2 3,growx,aligny top");
		panelCropSettings.setLayout(new MigLayout("", "[][][]", "[][][][]"));
		
		lblCrop = new JLabel("Left");
		panelCropSettings.add(lblCrop, "flowx,cell 0 0,alignx right,aligny center");
		lblCrop.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		// Crop amounts are in the current units; cropOriginal turns them into points with
		// SharedData's units multiplier.
		cropLeftSpin = new JSpinner(cropModelLeft);
		
		cropLeftSpin.setMaximumSize(new Dimension(75, 28));
		cropLeftSpin.setToolTipText("Enter crop amount for image left side.");
		
		// With Link ticked, a change on one side is copied to the other three. Each setValue fires
		// that spinner's own listener, which copies the same value back; the chain ends because
		// SpinnerNumberModel fires only when the stored value actually changes.
		cropLeftSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				
				if (chckbxLink.isSelected()){
					
					double b = (double) cropLeftSpin.getValue();	
                                        
                                        cropTopSpin.setValue(b);
                                        cropBottomSpin.setValue(b);
                                        cropRightSpin.setValue(b);
				}
			}
		});
		panelCropSettings.add(cropLeftSpin, "cell 0 0");
		
		cropLeftSpin.setPreferredSize(new Dimension(75, 28));
		
		cropLeftSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		cropLeftSpin.setMinimumSize(new Dimension(75, 28));
		
		lblRight = new JLabel("Right");
		panelCropSettings.add(lblRight, "flowx,cell 2 0,alignx right");
		lblRight.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		cropRightSpin = new JSpinner(cropModelRight);
		cropRightSpin.setToolTipText("Enter crop amount for image Right side.");
		
		cropRightSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				
				if (chckbxLink.isSelected()){
					
					double b = (double) cropRightSpin.getValue();	
                                        
                                        cropTopSpin.setValue(b);
                                        cropBottomSpin.setValue(b);
                                        cropLeftSpin.setValue(b);
				}
				
			}
		});
		cropRightSpin.setMaximumSize(new Dimension(75, 28));
		panelCropSettings.add(cropRightSpin, "cell 2 0,alignx right");
		cropRightSpin.setPreferredSize(new Dimension(75, 28));
		cropRightSpin.setMinimumSize(new Dimension(75, 28));
		cropRightSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		chckbxLink = new JCheckBox("Link");
		chckbxLink.setSelected(true);
		
		chckbxLink.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				checkCropLink();
			}
		});
		panelCropSettings.add(chckbxLink, "cell 0 1,alignx right");
		chckbxLink.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		lblTop = new JLabel("Top");
		panelCropSettings.add(lblTop, "flowx,cell 0 2,alignx right");
		lblTop.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		cropTopSpin = new JSpinner(cropModelTop);
		cropTopSpin.setMaximumSize(new Dimension(75, 28));
		cropTopSpin.setToolTipText("Enter crop amount for image top.");
		
		cropTopSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				
				if (chckbxLink.isSelected()){
					
					double b = (double) cropTopSpin.getValue();	
                                        
                                        cropBottomSpin.setValue(b);
                                        cropRightSpin.setValue(b);
                                        cropLeftSpin.setValue(b);
				}
			}
		});
		panelCropSettings.add(cropTopSpin, "cell 0 2,alignx right");
		cropTopSpin.setPreferredSize(new Dimension(75, 28));
		cropTopSpin.setMinimumSize(new Dimension(75, 28));
		cropTopSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		lblBot = new JLabel("Bottom");
		panelCropSettings.add(lblBot, "flowx,cell 2 2,alignx right");
		lblBot.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		cropBottomSpin = new JSpinner(cropModelBottom);
		
		cropBottomSpin.setMaximumSize(new Dimension(75, 28));
		cropBottomSpin.setToolTipText("Enter crop amount for image bottom.");
		
		cropBottomSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				
				if (chckbxLink.isSelected()){
					
					double b = (double) cropBottomSpin.getValue();	
                                        
                                        // The bottom spinner does not pass a zero on, so setting
                                        // bottom to 0 while linked leaves the other three sides as
                                        // they were.
                                        if(b == 0){return;}
				
                                        cropTopSpin.setValue(b);
                                        cropRightSpin.setValue(b);
                                        cropLeftSpin.setValue(b);
				}
			}
		});
		panelCropSettings.add(cropBottomSpin, "cell 2 2,alignx right");
		cropBottomSpin.setPreferredSize(new Dimension(75, 28));
		cropBottomSpin.setMinimumSize(new Dimension(75, 28));
		cropBottomSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		// Runs croppingRunnable, which crops the current file and then redraws the preview;
		// outputs crop again on their own.
		btnCrop = new JButton("Preveiw Crop Settings");
		panelCropSettings.add(btnCrop, "cell 0 3 3 1,alignx right");
		btnCrop.setToolTipText("<html>\nPreview Crop Settings. Settings are automatically applied<br>\nwhen the <b>Impose Artwork</b> button is clicked.<br>\n<hr>\nCrop values are reset when another imposition type <br>\nis selected.\n</html>");
		btnCrop.setEnabled(false);
		
		btnCrop.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		btnCrop.setPreferredSize(new Dimension(135, 25));
                btnCrop.setMaximumSize(new Dimension(140, 33));
                btnCrop.setMinimumSize(new Dimension(125, 25));
		// The crop runs on its own thread without a join, so the event thread is free while pages
		// are cropped.
		btnCrop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                             
                             directCroppingThread = new Thread(croppingRunnable);
                             directCroppingThread.start();
                            
			}
		});
		
		separator = new JSeparator();
		separator.setOrientation(SwingConstants.VERTICAL);
		
		frmPyxisnumbersplus.getContentPane().add(separator, "cell 7 4 1 13,alignx center,growy");
		
		// The panel starts disabled; its children are disabled one by one near the end of
		// initialize, and setPagesLabel enables the main ones once a page has been drawn.
		panelBleedSettings = new JPanel();
		panelBleedSettings.setToolTipText("<html>\nBleed settings here are independent of any settings<br>\napplied to the original file. They are included as a <br>\nconvenient way of adding crop marks to a document,<br>\nwhite space around the document, or enlarging the<br>\noriginal document with the specified amount of bleed.\n</html>");
		panelBleedSettings.setEnabled(false);

		panelBleedSettings.setMaximumSize(new Dimension(405, 150));
		panelBleedSettings.setBorder(new TitledBorder(null, "Bleed Settings", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		frmPyxisnumbersplus.getContentPane().add(panelBleedSettings, "cell 1 13 3 4,grow");
		panelBleedSettings.setLayout(new MigLayout("", "[::200px][][][][]", "[][][][]"));
		
		chckbxGrowForBleed = new JCheckBox("Grow Art");
		chckbxGrowForBleed.setIconTextGap(1);
		chckbxGrowForBleed.setToolTipText("<html>\nAdd bleed to artwork by enlarging the image<br>\nby the specified amount. The image will be enlarged<br>\nby this value on the left and right side (width). Note <br>\nthat artwork height will be enlarged in proportion. \n</html>");
		
		// Unticking Grow Art disables and zeroes the grow amount; either way
		// applyBleedCheckBoxSettings then updates the hidden Apply box and the ON badge.
		chckbxGrowForBleed.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
                                if(chckbxGrowForBleed.isSelected()){

                                    growSpin.setEnabled(true);

                                }
                                else{

                                    growSpin.setEnabled(false);
                                    growSpin.setValue(0.0d);

                                }
                                
                                applyBleedCheckBoxSettings();
			}
		});
		
		bleedWidthSpin = new JSpinner(bleedModel);
		
		bleedWidthSpin.setToolTipText("Enter bleed area for each image side.");
		// A bleed change first keeps the bleed above the mark offset, then runs checkBleedValue.
		bleedWidthSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				
                            checkBleedOffsetValues(); 
                            checkBleedValue();
			}
		});
		
		// Green ON badge, visible while any of Grow Art, Std. Marks or Border Mks is ticked.
		lblBleedOn = new JLabel("ON");
		lblBleedOn.setVisible(false);
		lblBleedOn.setHorizontalAlignment(SwingConstants.CENTER);
		lblBleedOn.setPreferredSize(new Dimension(30, 20));
		lblBleedOn.setOpaque(true);
		lblBleedOn.setBackground(new Color(0, 128, 0));
		lblBleedOn.setForeground(new Color(248, 248, 255));
		
		panelBleedSettings.add(lblBleedOn, "cell 0 0,alignx left");
		lblBleedWidth = new JLabel("Bleed Area");
		
		panelBleedSettings.add(lblBleedWidth, "cell 1 0,alignx right");
		lblBleedWidth.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		panelBleedSettings.add(bleedWidthSpin, "cell 2 0,alignx center");
		bleedWidthSpin.setMinimumSize(new Dimension(75, 25));
		bleedWidthSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		panelBleedSettings.add(chckbxGrowForBleed, "flowx,cell 4 0,alignx center");
		chckbxGrowForBleed.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		chckbxMarks = new JCheckBox("Std. Marks");
		chckbxMarks.setIconTextGap(1);
		chckbxMarks.setToolTipText("Tick to add standard crop marks.");
		
		// Ticking Std. Marks calls prepareForStandardCrops, which enables the offset, turns border
		// marks off and installs fresh bleed, offset and grow models. Unticking disables the
		// offset and sets it to 0 before updating the Apply state.
		chckbxMarks.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(chckbxMarks.isSelected()){
					
                                        prepareForStandardCrops();

                                }
                                else{
                                        lblOffset.setEnabled(false);
                                        offsetSpin.setEnabled(false);
                                        offsetSpin.setValue(0.0);
                                        applyBleedCheckBoxSettings();
			
                                }
			}
		});
		panelBleedSettings.add(chckbxMarks, "flowx,cell 0 2,alignx left");
		chckbxMarks.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		growSpin = new JSpinner(growSpinModel);
		growSpin.setToolTipText("<html>\nThe image will be enlarged by the value entered<br>\nhere. It will be applied to the left and right side (width). <br>\nNote that the artwork height will be enlarged in proportion. \n</html>");
		
		// A grow change is passed to checkBleedValue, which reads the values only when border
		// marks are off.
		growSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				
                                checkBleedValue();
				
			}
		});
		growSpin.setEnabled(false);
		panelBleedSettings.add(growSpin, "cell 4 0,alignx center");
		growSpin.setMinimumSize(new Dimension(75, 25));
		growSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		chckbxBorderMarks = new JCheckBox("Border Mks");
		chckbxBorderMarks.setIconTextGap(1);
		chckbxBorderMarks.setToolTipText("<html>\nTick to add border crop marks.<br>\n<hr><br>\n<b>Note</b><br>\n1)  You may want to reduce the bleed area to 0 ?<br>\n</html>\n");
		
		// Border marks and standard marks exclude each other: ticking Border Mks unticks Std.
		// Marks and disables the offset, and also unticks Add Standard Back. The length spinner
		// then gets a model for the current units, the millimetre model from initialize or a new
		// inch model, before the Apply state is updated.
		chckbxBorderMarks.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
                            if(chckbxBorderMarks.isSelected()){
                                
                                  chckAddStandardBack.setSelected(false);
                              
                                  lblBCLength.setEnabled(true);
                                  borderCropsSpin.setEnabled(true);
                                  
                                  chckbxMarks.setSelected(false);
                                  
                                  lblOffset.setEnabled(false);
                                  offsetSpin.setEnabled(false);
                                  
                            }
                            else{
                            
                                lblBCLength.setEnabled(false);
                                borderCropsSpin.setEnabled(false);
                                
                            }
                            
                              if(SharedData.getUnits().contains("MM")){

                                  borderCropsSpin.setModel(borderCropsModel);
                                  
                              }
                              else{
                                  
                                  SpinnerModel borderCropsModel1 = new SpinnerNumberModel(0.19685039665718373d, 0d, 19.685039665718374d, 0.001d);
                                  borderCropsSpin.setModel(borderCropsModel1);

                              }
                                
                            applyBleedCheckBoxSettings();
			}
		});
                
		offsetSpin = new JSpinner(offsetModel);
		offsetSpin.setToolTipText("<html>\nThis is the distance between the edge of the image,<br>\nexcluding bleed, and the end of the crop marks.<br>\nThe Bleed area must always be larger that the <br>\nmarks offset distance. \n</html>");
		// An offset change re-runs the bleed check, so raising the offset can push the bleed up
		// with it.
		offsetSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				
                            checkBleedOffsetValues();
				
			}
		});
		offsetSpin.setEnabled(false);
		
		lblOffset = new JLabel("Offset");
		lblOffset.setEnabled(false);
		
		panelBleedSettings.add(lblOffset, "cell 1 2,alignx right");
		lblOffset.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		panelBleedSettings.add(offsetSpin, "cell 2 2,alignx right");
		offsetSpin.setMinimumSize(new Dimension(75, 25));
		offsetSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		// Hidden box that records whether bleed work is active. applyBleedCheckBoxSettings sets
		// it, and cropOriginal, imposeBooklet, viewFile and External Preview read it to choose
		// between applying bleed and restoring the original.
		chckbxApplyBleedSettings = new JCheckBox("Apply");
		chckbxApplyBleedSettings.setVisible(false);
		chckbxApplyBleedSettings.setIconTextGap(1);
		chckbxApplyBleedSettings.setToolTipText("");
		
		panelBleedSettings.add(chckbxApplyBleedSettings, "flowx,cell 4 2,alignx left");
		
		// An action listener runs only on a user click, not on the setSelected calls from
		// applyBleedCheckBoxSettings; unticking by hand restores the original file.
		chckbxApplyBleedSettings.addActionListener(new ActionListener(){
               public void actionPerformed(ActionEvent e) {
                   
                   if (!fileLoaded){
                       return;
                   }
                   
                   if(!chckbxApplyBleedSettings.isSelected()){
                       
                       revertToOriginalFile();
                    }
               }
        });
		chckbxApplyBleedSettings.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		chckbxBorderMarks.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		panelBleedSettings.add(chckbxBorderMarks, "flowx,cell 0 3,alignx left");
		
		btnApply = new JButton("Preview");
		
		btnApply.setToolTipText("<html>\nClick to preview the image in your default  <br>\nPDF application using the selected bleed <br>\nsettings. The internal view is also updated.\n</html>");
		
		// Preview rebuilds the current file with or without bleed and opens it externally through
		// viewFile.
		btnApply.addActionListener(new ActionListener(){
               public void actionPerformed(ActionEvent e) {
                   
                   if (!fileLoaded){
              		  return;
              	  }
                   
                   viewFile();
                 
               }
        });
		
		borderCropsSpin = new JSpinner(borderCropsModel);
		
		borderCropsSpin.setToolTipText("Enter the border crop mark length.");
		borderCropsSpin.setEnabled(false);
		
		lblBCLength = new JLabel("Length");
		lblBCLength.setEnabled(false);
		lblBCLength.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		panelBleedSettings.add(lblBCLength, "cell 1 3,alignx right");
		
		borderCropsSpin.setMinimumSize(new Dimension(75, 25));
		borderCropsSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		panelBleedSettings.add(borderCropsSpin, "cell 2 3,alignx center");
		btnApply.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		panelBleedSettings.add(btnApply, "flowx,cell 4 3,alignx right");
		
		rdbtnNumber = new JRadioButton("Number");
		rdbtnNumber.setEnabled(false);
        		
                rdbtnNumber.setToolTipText("Tick to activate the numbering options.");
		
		// Number, Proof and Booklet re-apply the control states through doButtonGroupStuff, and
		// only when a file is loaded.
		rdbtnNumber.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
	  			
                                if(fileLoaded == true){
                                 
                                    doButtonGroupStuff();

                                }
			}
		});
		 
		lblPageRange = new JLabel("Page Range");
		lblPageRange.setEnabled(false);
		lblPageRange.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		
		frmPyxisnumbersplus.getContentPane().add(lblPageRange, "cell 5 14,alignx right");
		
		// Page range text, parsed by Pages in getSelectedPages, createNumberedFile and
		// insertStandardBack; it is enabled only for multi-page documents.
		selectedPagesTxt = new JTextField();
                selectedPagesTxt.setToolTipText("<html>\nWhen a multipage document is opened, part of that<br>\ndocument can be imposed by entering the page or<br>\npage range here. <br><hr>\nBooklet: a multiple of pages must be chosen. Use a dash to<br>\ninsert a page range, and commas to separate single pages (2-16,1).<br>\nIn the above example, 2 will be the front cover\n<br><hr>\nNumbering: enter the page number of the page to be numbered<br>\nfirst. If <b>Add Standard Back</b> is ticked (in the Numbering Position <br>\nand Style section), the second page number entered here <br>\nwill be imposed as the back page. If additional page numbers are<br>\nentered, these will be ignored.\n</html>");
		selectedPagesTxt.setEnabled(false);
		frmPyxisnumbersplus.getContentPane().add(selectedPagesTxt, "cell 6 14,growx");
		selectedPagesTxt.setColumns(10);
		
		rdbtnNumber.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		frmPyxisnumbersplus.getContentPane().add(rdbtnNumber, "cell 5 15,alignx right");
		
		rdbtnImpose = new JRadioButton("Impose");
		rdbtnImpose.setEnabled(false);
		
		rdbtnImpose.setToolTipText("<html>\nThis is the default setting. The document will <br>\nbe imposed on the chosen output sheet.\n</html>\n");
		rdbtnImpose.setSelected(true);
		
		// Unlike the other three options, Impose starts radioButtonRunnable on its own thread
		// without checking fileLoaded and without waiting for it.
		rdbtnImpose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                              
                              radioButtonThread = new Thread(radioButtonRunnable);  
                              radioButtonThread.start();
			
			}
		});
		
		rdbtnImpose.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		frmPyxisnumbersplus.getContentPane().add(rdbtnImpose, "flowx,cell 6 15,alignx center");
		
		//RadioButtonGroup
		imposeOptionsBtnGroup.add(rdbtnImpose);
		
		radioButtonBooklet2UP = new JRadioButton("Booklet ");
		radioButtonBooklet2UP.setEnabled(false);
		
		radioButtonBooklet2UP.setToolTipText("<html>\nChoose booklet to arrange a 2-up booklet for print.<br>\nIf the original document does not contain a multiple<br>\nof 4 pages, *additional pages will be add to ensure<br>\nthere are enough pages to create a booklet.\n<hr>\n* If you enter a Page Range (above) this must be a multiple<br>\nof four. The booklet will be imposed according to the<br>\nnumbers you enter in the Page Range field.\n</html>\n");
		
		// Booklet needs a loaded file; radioButtonRunnable then shows Auto Crop and Creep and
		// locks the other crop sides.
		radioButtonBooklet2UP.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                               
                                if(fileLoaded == true){
                                 
                                    doButtonGroupStuff();

                                }
			}
		});
		
		radioButtonBooklet2UP.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		frmPyxisnumbersplus.getContentPane().add(radioButtonBooklet2UP, "cell 5 16,alignx right");
		
        chckAutoCropBooklet = new JCheckBox("Auto Crop");
        
        // Auto Crop and Creep exclude each other, so ticking Auto Crop unticks Creep.
        chckAutoCropBooklet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	
            	if(chckAutoCropBooklet.isSelected()){
                    
                	chckbxCreep.setSelected(false);
                }
            	
            }
        });
        
        chckAutoCropBooklet.addComponentListener(new ComponentAdapter(){
	       public void componentHidden(ComponentEvent e) {
	    	   
	    	   p("component hidden");
	    	   
		       // The flag makes the crop reset happen once per arming; showing the box for a
		       // booklet arms it. It starts as true, so hiding the box during start-up does not
		       // touch the crop.
		       if (autoCropHiddenAlready == false){
			    	   
                	   if(chckAutoCropBooklet.isVisible() == false){

                		   cropLeftSpin.setValue(0.0d);

                        }	
			    	   
			    	   autoCropHiddenAlready = true;
		       }
	       }
        });
        
        // Any bound property change on the box runs the same one-time reset as componentHidden,
        // and also unticks Creep when Auto Crop is ticked at that moment.
        chckAutoCropBooklet.addPropertyChangeListener(new PropertyChangeListener() {
            
        	public void propertyChange(PropertyChangeEvent pce) {
        	    
        		p("crop left property changed");
        		
        	   if (autoCropHiddenAlready == false){

                     if(chckAutoCropBooklet.isVisible() == false){
                    
                       cropLeftSpin.setValue(0.0d);
                       
                     }	
                	  
                    autoCropHiddenAlready = true;
                    
                    if(chckAutoCropBooklet.isSelected()){
                        
                    	chckbxCreep.setSelected(false);
                    }
		       }
        	}
        });
        
        chckAutoCropBooklet.setToolTipText("<html>\nTick to automatically crop and impose standard size booklets.<br>\nThese are A4, A5 and A6, landscape and portrait. The application <br>\nwill try to automatically detect and remove spine bleed. Ensure you <br>\ndouble check the imposed booklet in your pdf application. <p>\nNOTE: For other sizes, enter a left crop value, and un-tick<br>\nthis check-box. <br>\nNote also that blank pages will be automatically added to the<br>\nend of your document, if necessary, to ensure the total number <br>\nis divisible by 4.\n</html>");
        chckAutoCropBooklet.setVisible(false);
        
        chckAutoCropBooklet.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
        frmPyxisnumbersplus.getContentPane().add(chckAutoCropBooklet, "flowx,cell 6 16");
		
                imposeOptionsBtnGroup.add(rdbtnNumber);
		
        rdbtnProof = new JRadioButton("Proof");
		rdbtnProof.setEnabled(false);
		rdbtnProof.setToolTipText("<html>\nImpose pages consecutively on the chosen output sheet.<br>\nThis is the ideal proofing option where the document<br>\npages are imposed on the minimum number of sheets.<br>\n<hr>\nNote that after all of the artwork has been imposed, <br>\nimposition will repeat until no space remains.\n</html>\n");
		
		rdbtnProof.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                               
                                if(fileLoaded == true){
                                 
                                    doButtonGroupStuff();

                                }
			}
		});
		
		rdbtnProof.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		frmPyxisnumbersplus.getContentPane().add(rdbtnProof, "cell 6 15,alignx center");
		
		//RadioButtonGroup
                imposeOptionsBtnGroup.add(rdbtnProof);
		
		// IMPOSE ARTWORK stays disabled until a file is loaded; its handler starts the whole
		// output run on mainActionThread.
		btnMergePdf = new JButton("IMPOSE ARTWORK");
		
		btnMergePdf.setToolTipText("<html>\nThe artwork is automatically imposed on the chosen<br>\noutput sheet size. For standard imposition, each page<br>\nin the original file is repeated on a new page, until all pages<br>\nin the original file are imposed, unless a page range is chosen.<br>\n<hr>\nWhen Impose Proofs is selected, each page from the<br>\noriginal file is placed one next to the other. If space<br>\nremains, the imposition is repeated until the output<br>\nsheet is full.<br>\nNOTE: When either the IMPOSE or PROOF option is used<br>\nin conjunction with a Roll output sheet, additional copies <br>\nwill not be placed (conserving ink for wide-format printers).\n<hr>\nWhen Number is selected, numbers are automatically <br>\ngenerated based on your choices. If the number dosen't  <br>\nfill a page completely, additional numbers are added <br>\nto fill the blank spaces. Numbers are never skipped <br>\nor duplicated. \n<hr>Shortcut PC:<b> Ctrl I</b><br>\nShortcut Mac: <b>Cmd N</b><br>\n</html>");
		
		btnMergePdf.setEnabled(false);
		
		btnMergePdf.setPreferredSize(new Dimension(130, 29));
                btnMergePdf.setMinimumSize(new Dimension(100, 33));
                btnMergePdf.setMaximumSize(new Dimension(200, 33));
                
		btnMergePdf.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					
                            startNumberingImposingProcess();
                            
			}
		});
                
		// Indeterminate bar used as a busy indicator, hidden until some work starts.
		activityProgressBar.setPreferredSize(new Dimension(146, 10));
                activityProgressBar.setMaximumSize(new Dimension(32767, 15));
                activityProgressBar.setMinimumSize(new Dimension(10, 10));
                activityProgressBar.setIndeterminate(true);
                activityProgressBar.setVisible(false);
                
                btnRegister = new JButton("REG");
                
                btnRegister.setToolTipText("<html>\nEnter or update your registration details.<hr>\nEnter your validation code here, when registered.\n</html>");
                
                // Registered users get their full details and the RegistrationView dialog; anyone
                // else gets the InitialRegister flow. Errors are printed and nothing else changes.
                btnRegister.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        
                        try {
                            
                            PyxisConnection pcon = new PyxisConnection();
                            User testUser = new User();
                            testUser = pcon.checkUserStatus();
                            
                            if (testUser.isRegistered()) {
                                
                                pyxisAppUser = pcon.loadFullUserDetails();
                               
                                RegistrationView rView = new RegistrationView(pyxisAppUser, PyxisAppName.getAppName(), frmPyxisnumbersplus);
                                rView.setVisible(true);
 
                            } else {
                                
                                InitialRegister iReg = new InitialRegister(PyxisAppName.getAppName(),frmPyxisnumbersplus);
                                iReg.load();
                            }    
                        } 
                        catch (Exception e) {
                            e.printStackTrace();
                        }
                        
                    }
                   
                });
                
                btnRegister.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
                frmPyxisnumbersplus.getContentPane().add(btnRegister, "cell 2 17");
                
                frmPyxisnumbersplus.getContentPane().add(activityProgressBar, "cell 5 17 2 1,growx");
                
                chckbxOpenWhenImposed = new JCheckBox("Open When Imposed");
                
                chckbxOpenWhenImposed.setToolTipText("<html>\nTick to open the imposed file in your default <br>\npdf application. This will usually be Adobe Acrobat.\n</html>");
                chckbxOpenWhenImposed.setSelected(true);
                
                chckbxOpenWhenImposed.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
                frmPyxisnumbersplus.getContentPane().add(chckbxOpenWhenImposed, "cell 8 17,aligny top");
                frmPyxisnumbersplus.getContentPane().add(btnMergePdf, "cell 9 17,growx,aligny top");
                
                 imposeOptionsBtnGroup.add(radioButtonBooklet2UP);
                 
                 stackedRadio = new JRadioButton("");
                 stackedRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
                 // Both stacking radios call setMultipartOptions, which shows MultiPart only for
                 // unstacked numbers and resets sets to 1 for stacked ones.
                 stackedRadio.addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent e) {
 				
                                setMultipartOptions();
                            
 			}
 		});
                    stackedRadio.setSelected(true);
                
               frmPyxisnumbersplus.getContentPane().add(stackedRadio, "cell 8 5");
                
                stackingGroup.add(stackedRadio);
		
                unStackedRadio = new JRadioButton("");
                unStackedRadio.setToolTipText("<html>\nChoose this option when you need numbers to repeat<br>\non the same sheet. You can optoinally choose to place sets<br>\nof repeating numbers on the same sheet. To do this, tick the<br>\nmuli-part check-box below.\n</html>");
                unStackedRadio.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
                unStackedRadio.addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent e) {
                            
                                setMultipartOptions();
                            
 			}
 		});
		
                frmPyxisnumbersplus.getContentPane().add(unStackedRadio, "cell 8 6,aligny top");
		
                stackingGroup.add(unStackedRadio);
		
        btnClose = new JButton("Close");
		
		btnClose.setEnabled(false);
		
		btnClose.setToolTipText("<html>\nClick Close to release file resources<br>\nallowing it to be opened in other applications.\n<br><hr>Shortcut PC:<b> Ctrl W</b><br>\nShortcut Mac: <b>Cmd W</b><br>\n</html>\n");
		
		// Close releases the loaded document's state and controls through closeFile; it is enabled
		// only while a file is loaded.
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                            
                            closeFile();
                        }
		});
		
		btnClose.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		
		frmPyxisnumbersplus.getContentPane().add(btnClose, "flowx,cell 3 10,aligny top");
                
		lblSpacer = new JLabel("");
                
                frmPyxisnumbersplus.getContentPane().add(lblSpacer, "flowx,cell 3 17");
               
		lblLogo = new JLabel("");
		lblLogo.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/pyxisImposed_25.png")));
		
		frmPyxisnumbersplus.getContentPane().add(lblLogo, "cell 3 17");
		
		versionLabel = new JLabel("");
		versionLabel.setForeground(Color.GRAY);
                versionLabel.setMinimumSize(new Dimension(60, 16));
		frmPyxisnumbersplus.getContentPane().add(versionLabel, "cell 3 17,aligny center");
		
		btnExternalPreview = new JButton("External Preview");
                
                btnExternalPreview.setToolTipText("Preview the PDF externally.");
                btnExternalPreview.setEnabled(false);
        	
        	btnExternalPreview.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
                
                // Rebuilds the current file before opening it: with bleed active the bleed thread
                // is started and joined, otherwise the original is copied back and the revert
                // thread joined. Waiting first means the viewer receives the finished file named
                // by pathToFile.
                btnExternalPreview.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
                            if (!fileLoaded){
                            	  return;}
                            
                            if(chckbxApplyBleedSettings.isSelected()){
				
                                  applyBleedSettings();
                                  
                                  try{
                                      applyCustomBleedThread.join();
                                   }catch(InterruptedException ex){ex.printStackTrace();}
	          
                             }
                            else{
                                   
                                     revertThread =  new Thread(revertToOriginalRunnable);
                                   
                                     revertThread.start(); 

                                     try{ revertThread.join();}
                                     catch(InterruptedException ex){ ex.printStackTrace(); }
                             }
                    
                            externalPath = pathToFile;
                               
                            externPreviewThread = new Thread(externalPreview);
                            externPreviewThread.start();
			
			}
		});
        	
        btnRevert = new JButton("Revert");
		btnRevert.setEnabled(false);
		btnRevert.setToolTipText("<html>\nClick to reopen the original file.<br>\n</html>\n");
		// Revert copies the original back, reloads the page and previews, and waits for that
		// before re-applying the option-dependent control states through radioButtonRunnable.
		btnRevert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                              revertDirectThread = new Thread(revertToOriginalRunnableDirect);
                              revertDirectThread.start();
                
                            try{ revertDirectThread.join();}
                            catch(InterruptedException ex){ ex.printStackTrace(); }
                
                            radioButtonThread = new Thread(radioButtonRunnable);  
                            radioButtonThread.start();
			}
		});
		
		btnRevert.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		frmPyxisnumbersplus.getContentPane().add(btnRevert, "cell 3 10,aligny top");
		
		frmPyxisnumbersplus.getContentPane().add(btnExternalPreview, "cell 3 10,aligny top");
        
                // From here on, listeners that check initialised may start previews.
                initialised = true;
                
        // Makes sure the working folder exists before anything is written to it.
        createDirectory();
        
        // Both number rotations start at 0 and the rectangle flag is cleared.
        SharedData.setImageRotation(0);
        SharedData.setImageRotation2(0);
        SharedData.setRectSet(false);
        
       pDialog = new ProgressDialog();
        
        /**
         * disable bleed settings here
         */
        
         Component[] bleedSettingsComponents = panelBleedSettings.getComponents();
        
            // Every child of the bleed panel, including the check boxes, starts disabled. Only
            // panelBleedSettings.setEnabled(false) would not cascade to children in Swing.
            for (Component c : bleedSettingsComponents) {
                // Disabled here so no bleed option can be used before a file is open;
                // setPagesLabel enables the main ones later.
                c.setEnabled(false);
            }
        
        // Route registered shortcuts globally so they also work while spinners and text fields have focus
        final KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		kfm.addKeyEventDispatcher(new KeyEventDispatcher() {
		    public boolean dispatchKeyEvent(KeyEvent e) {
		        final KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(e);
		        if (actionMap.containsKey(keyStroke)) {
		            final Action a = actionMap.get(keyStroke);
		            final ActionEvent ae = new ActionEvent(e.getSource(), e.getID(), null);
		            SwingUtilities.invokeLater(new Runnable() {
		                public void run() {
		                    a.actionPerformed(ae);
		                }
		            });
		            // A matched stroke is consumed by returning true, so the focused component
		            // never sees it; the action runs later on the event thread with the source and
		            // id of the original key event. Unmatched strokes return false and are
		            // delivered as usual.
		            return true;
		        }
		        return false;
		    }
		});
		
		setupShortcut();
		
		UIManager.put("ToolTip.background", new ColorUIResource(255, 255, 250));
                
		// Runs radioButtonRunnable once with no file loaded, which leaves Impose selected and the
		// numbering panels disabled until a file is opened.
		doButtonGroupStuff();
		
		// The name, supplier and main window set here are read back by the dialogs in this class
		// and by the registration views.
		PyxisAppName.setAppName("PyxisImposed");
                PyxisAppName.setAppSupplier("Pyxis");
                PyxisAppName.setAppMainWindow(frmPyxisnumbersplus);
                
                PyxisConnection pCon = new PyxisConnection();
                
                // PyxisConnection is asked to create its registration table before the user status
                // is read.
                pCon.createRegistrationTable();
                
                /**
                 * Initialize License 
                 */
                
                 User user1 = new User();
                
                 // user1 keeps the status record; for a registered user pyxisAppUser is replaced
                 // by the full details, but the day checks below keep reading user1.
                 user1 = pCon.checkUserStatus();
                 
                 pyxisAppUser = user1;
                 
                 if (pyxisAppUser.isRegistered()) {
                         	 
                         pyxisAppUser = pCon.loadFullUserDetails();
                         
                  }
                 
                 // startTrial is called on one AppProperties instance and the trial status is then
                 // read from a fresh one.
                 AppProperties appProps = new AppProperties(SharedData.getUnits(), 32);
         		 appProps.startTrial();
         		 
         		 AppProperties loadedProps = new AppProperties();
         		 boolean stop = loadedProps.getTrialStatus();
         		 
         		 // A stopped trial disables Open, shows the expiry text in the page label and
         		 // tells the user in a dialog.
         		 if(stop){
         			
         			stopTheTrial = true;
         			 
         			btnOpen.setEnabled(false);
        			 
        			 lblTotalPages.setForeground(Color.red);
        			 String message = String.format("Your %s licence has expired. " + newLine + "Licences are available from %s", PyxisAppName.getAppName(), PyxisAppName.getAppSupplier());
        			 String htmlMessage = String.format("<html>Your %s licence has expired. To renew your licence, contact %s.</html>", PyxisAppName.getAppName(), PyxisAppName.getAppSupplier());
        			
        			 lblTotalPages.setText(htmlMessage);
        			 showMessage(message, "Licence Information");
           			 
        			 btnOpen.setEnabled(false);
           			 stopTheTrial = true;
         			 
         		 }else{
         		
	         		 if (user1.isPaidUser() == false){
	    				 
	    				 // For unpaid users, 2 to 30 days left shows a reminder and keeps Open
	    				 // enabled; fewer than 1 day disables Open. Exactly 1 day, or 31 or more,
	    				 // matches neither branch and leaves the label and the button as they are.
	    				 if(user1.getDaysLeft() < 31 && user1.getDaysLeft() > 1){
		    				 
		    				 lblTotalPages.setForeground(Color.red);
		    				 String message = String.format("You have %d days left in your trial. " + newLine + "Contact %s to purchase a licence.", user1.getDaysLeft(), PyxisAppName.getAppSupplier());
		    				 String htmlMessage = String.format("<html>You have %d days left in your trial. Contact %s to purchase a licence.</html>", user1.getDaysLeft(), PyxisAppName.getAppSupplier());
		    				 
		    				 lblTotalPages.setText(htmlMessage);
		    				
		    				 showMessage(message, "Trial Information");
		    				 btnOpen.setEnabled(true);
		    				 stopTheTrial = false;
	    				 
	    				 } else if(user1.getDaysLeft() < 1 ){
	    					 
	    					 lblTotalPages.setForeground(Color.red);
		    				 String message = String.format("Your %s trial has expired. " + newLine + "Contact %s to purchase a licence.", PyxisAppName.getAppName(), PyxisAppName.getAppSupplier());
		    				 String htmlMessage = String.format("<html>Your %s trial has expired. To purchase your licence contact %s.</html>", PyxisAppName.getAppName(), PyxisAppName.getAppSupplier());
		    				 
		    				 lblTotalPages.setText(htmlMessage);
	    					 showMessage(message, "Trial Information");
	    					 btnOpen.setEnabled(false);
	    					 stopTheTrial = true;
	    				 }
	    				 
	    			 } else if(user1.isPaidUser() == true){
	    				 
	    				 // For paid users, 11 to 20 days and 2 to 10 days left both show a renewal
	    				 // reminder in grey; fewer than 1 day disables Open. Exactly 1 day, or 21
	    				 // or more, shows nothing.
	    				 if(user1.getDaysLeft() < 21 && user1.getDaysLeft() > 10){
		    				 
		    				 lblTotalPages.setForeground(Color.gray);
		    				 String message = String.format("Your licence will expire in %d days. "+ newLine + "Contact %s to renew.", user1.getDaysLeft(), PyxisAppName.getAppSupplier());
		    				 String htmlMessage = String.format("<html>Your licence will expire in %d days. Contact %s to renew.</html>", user1.getDaysLeft(), PyxisAppName.getAppSupplier());
		    				 lblTotalPages.setText(htmlMessage);
		    				
		    				 showMessage(message, "Licence Information");
		    				 btnOpen.setEnabled(true);
		    				 stopTheTrial = false;
		    				 
	    				 }else if(user1.getDaysLeft() <= 10 && user1.getDaysLeft() > 1){
		    				
		    				 lblTotalPages.setForeground(Color.gray);
		    				 String message = String.format("Your licence will expire in %d days. "+ newLine + "Contact %s to renew.", user1.getDaysLeft(), PyxisAppName.getAppSupplier());
		    				 String htmlMessage = String.format("<html>Your licence will expire in %d days. Contact %s to renew.</html>", user1.getDaysLeft(), PyxisAppName.getAppSupplier());
		    				 
		    				 lblTotalPages.setText(htmlMessage);
		                     showMessage(message, "Licence Information");
		                     
		    				 btnOpen.setEnabled(true);
		    				 stopTheTrial = false;
	    				 }
	    				 else if(user1.getDaysLeft() < 1){

		    				 lblTotalPages.setForeground(Color.red);
		    				 String message = String.format("Your %s licence has expired. " + newLine + "Licences are available from %s", PyxisAppName.getAppName(), PyxisAppName.getAppSupplier());
		    				 String htmlMessage = String.format("<html>Your %s licence has expired. To renew your licence, contact %s.</html>", PyxisAppName.getAppName(), PyxisAppName.getAppSupplier());
		    				 
		    				 lblTotalPages.setText(htmlMessage);
		    				 showMessage(message, "Licence Information");
		    				 
		    				 btnOpen.setEnabled(false);
		    				 stopTheTrial = true;
	    				 }
	    				 
	    			 }
         		}
                 
                 if (pyxisAppUser.isPaidUser() == true){
    				 
    				 // A paid user with more than 90 days left passes that count to resetTrial.
    				 if(user1.getDaysLeft() > 90){
    					 
    					 AppProperties appProps1 = new AppProperties();
    					 appProps1.resetTrial(user1.getDaysLeft());
    				 }
    				 	
    			 }
                 
                versionLabel.setText("\t2.2.0.0");
                
                // Created after the licence checks; the runnables that write to it only run after
                // a file is opened.
                lblProgressInformation = new JLabel("");
                
                lblProgressInformation.setFont(new Font("Lucida Grande", Font.PLAIN, 8));
                lblProgressInformation.setForeground(Color.RED);
                lblProgressInformation.setHorizontalAlignment(SwingConstants.RIGHT);
                lblProgressInformation.setMinimumSize(new Dimension(155, 16));
                lblProgressInformation.setMaximumSize(new Dimension(155, 16));
                frmPyxisnumbersplus.getContentPane().add(lblProgressInformation, "cell 3 17,aligny center");
		 
		 chckbxCreep = new JCheckBox("Creep");
		 chckbxCreep.setToolTipText("<html>\nThis setting allows you adjust the position of each <br>\npage to allow for the thickness of the spine. <br>\nYou can specify the paper weight in gsm<br>\nor lbs.<br>\n</html>");
		 chckbxCreep.setVisible(false);
                 // Creep needs at least four pages. With a valid page range, the page count in
                 // SharedData is replaced by the range length before CreepView opens, so the creep
                 // arrays match the pages that will be imposed. Ticking unticks Auto Crop;
                 // unticking clears the pages and crop arrays so imposeBooklet does not reuse
                 // them.
                 chckbxCreep.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                       
                        if(chckbxCreep.isSelected()){
                            
                            if(SharedData.getNumberOfPages() < 4){
                                chckbxCreep.setSelected(false);
                                
                                 showWarningMessage("There must be 4 or more pages in the "+ newLine +"original document to use this feature.", "Not Enough Pages");
                                 return;
                            }
                                
                            if(getSelectedPages() == true){
                                
                                p("");
                                int pagesArrLen = SharedData.getPagesArray().length;
                                SharedData.setNumberOfPages(pagesArrLen);
                                
                            }
                            
                            chckAutoCropBooklet.setSelected(false);
                            
                            cV = new CreepView(frmPyxisnumbersplus);
                            cV.frmCreepSettings.setVisible(true);
                        }
                        else{
                            SharedData.setPagesArray(null);
                            SharedData.setFullCropArray(null);
                        }
                    }
                 });
                 chckbxCreep.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
                frmPyxisnumbersplus.getContentPane().add(chckbxCreep, "cell 6 16");
       
       createDirectory();
       
       // The working folder is emptied at every start, so files from an earlier session never feed
       // into this one.
       String theTempDirectory = homePath + fileSeparator + pyxisPath;
       deleteTemporaryFiles(theTempDirectory);
           
       // The stored unit is applied last, rebuilding the paper list and spinner models to match
       // it.
       String mmOrInches = new AppProperties().getUnits();
       switchMeasurementUnits(mmOrInches);
      
    }
	
	  /**
	   * Crop job run by croppingThread: it shows the busy bar and calls cropOriginal; failures are
	   * printed and the runnable ends.
	   */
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
	    
	/**
	 * Chooses and starts a preview. The main condition is true for any manual request and for an
	 * automatic one when Enable Auto Preview is ticked. Numbering jobs start
	 * createThePreviewImageFile only if the previous numbered preview has finished; otherwise the
	 * request is marked skipped and that runnable replays it when it ends. Other jobs render the
	 * plain page and wait for it. The progress state is cleared on every path.
	 */
	protected static void startPreviewProcess(String autoOrManual) throws InterruptedException {

		// if the progress bar is not visible, make it visible
		if(!activityProgressBar.isVisible()) { activityProgressBar.setVisible(true); } 
				
		// "A" is an automatic request, "M" a manual one
		if (chckbxAutoPreview.isSelected() || autoOrManual.equals("M") || (autoOrManual.equals("A")) && (chckbxAutoPreview.isSelected())) {
			
			SharedData.setProgressInformation("Starting the preview process . . . ");
			SharedData.setPreviewSkipped(false);
			
			if(fileLoaded || autoOrManual.equals("M")) { // we don't want to set the currentIndex if no file is loaded.
				int imageIndex = 0;
				imageIndex = currentImageIndex;
				
				// The user cannot flip past the last page
				int noOfPages = documentPageCount;
				
				// An index outside 0 to documentPageCount is not copied into SharedData, so the
				// page in view keeps its last value.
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
					    			   // Marked incomplete after the thread starts;
					    			   // createThePreviewImageFile sets it back to true at its
					    			   // end, which lets the next request through.
					    			   createThePreviewImage = new Thread(createThePreviewImageFile);
					    			   createThePreviewImage.start();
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
					// Non-numbering previews are waited for here, so the caller returns only after
					// the label shows the page.
					createDisplayImages.join();
					}
			SharedData.setActionProgress(false);
			}
		} // if the auto preview is selected.
		
		SharedData.setActionProgress(false);
		if(activityProgressBar.isVisible()) { activityProgressBar.setVisible(false); }
		
	} // end of startPreviewProcess
		
  // RUNNABLE
  static Runnable createDisplayImagesForNonNumberingJobs = new Runnable() {
	    // Renders currentImageIndex of the current file with ICEpdf at scale 1 into
	    // imageCapture_0.png, the same name for every page, puts that path into pdfPagesArray at
	    // the page's index, then reads the PNG back, scales it into the preview label and
	    // refreshes the page label.
	    @Override
	    public void run() {
	    	
	    	if(!activityProgressBar.isVisible()) { activityProgressBar.setVisible(true); }
			
			Document document = new Document();	
	        p("line 2109");
			    try {
			        // Opening errors go to p, whose body is empty, so they leave no trace; the
			        // rendering step below reports its own failures in a dialog.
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
			    	// The loop runs once, with i equal to 0, which fixes the capture file name.
			    	for (int i = 0; i < 1; i++) {
			    		lblProgressInformation.setText("Creating display image.");
			    		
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
	
			    		// remove followed by add at the same index replaces that entry; openPdf adds
			    		// an entry for every page.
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

			    // The ICEpdf document is released before the PNG is read back.
			    document.dispose();
			    BufferedImage img = null;
			
			    try {
					// If this read fails, img stays null and the preview is left as it was.
					img = ImageIO.read(new File(pdfPagesArray.get(currentImageIndex)));
		            } catch (IOException e) {
							  e.printStackTrace();
							  SharedData.setActionProgress(false);
							  activityProgressBar.setVisible(false);;
		            } catch (Exception e1) {
							e1.printStackTrace();
							activityProgressBar.setVisible(false);;
		            }
			    // A failed render has been reported above and leaves the preview as it was.
			    if (img != null) {
			    Image image = getScaledImage(img);			
				
				// add the image to the lbl
				imageLabel.setHorizontalAlignment( SwingConstants.CENTER );
				imageLabel.setIcon(new ImageIcon(image));
			    }
				
				// Refreshes "Page n of m", the navigation buttons and the bleed controls.
				setPagesLabel();
				
				// since this process does not set the rectangle boundaries, they must be reset
				SharedData.setRectSet(false);
	    } // end of runnable
	      	
	  };
	  
	  /**
	   * Loads the current file with PDFBox and returns its first page rendered by convertToImage;
	   * the loop stops after one page because pageNumber stays 1. A document with no pages returns
	   * null.
	   */
	  private static BufferedImage getPdfImage() throws IOException {
			String sourceFile = getPathToFile();
			PDDocument document = null;
			BufferedImage image = null;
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
		 * Returns the working folder whether or not it existed or mkdirs succeeded, so a caller
		 * cannot tell from the result that creation failed.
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
     * Resets the fit error flag and the error text, then runs actionRunnable on mainActionThread
     * without waiting, so the event thread stays free while the output is built.
     */
    private void startNumberingImposingProcess() {
		if (!fileLoaded) {
			return;
		}
		SharedData.setFitQuantitySizeError(false);
		errorMessage = "PLEASE CORRECT THE FOLLOWING ERRORS " + newLine;

		if ( !activityProgressBar.isVisible()) { activityProgressBar.setVisible(true); }

		lblProgressInformation.setVisible(true);
		lblProgressInformation.setText("Beginning imposition process . .");
		mainActionThread = new Thread(actionRunnable);
		mainActionThread.start();
    }
    
   /**
    * Dispatches on the selected option. Number, Impose and Proof first crop the current file
    * through cropFile and join croppingThread; Booklet does its own bleed and cropping inside
    * imposeBooklet. Whichever branch ran, the progress bar and label are cleared at the end,
    * except when numbering is refused for a trial user, which returns first.
    */
   Runnable actionRunnable = new Runnable() {
	    @Override
		public void run() {
	    	// When Link is ticked, all four crop sides are first set to the largest of them.
	    	checkCropLink(); // check to see if crop is  checked.
	    	SharedData.setStandardPreview(true);
			
			if(!activityProgressBar.isVisible()) { activityProgressBar.setVisible(true); }
    		
			if(rdbtnNumber.isSelected()) {
		    	
		    	// trial users are stopped once their trial has run out
		    	if (!pyxisAppUser.isPaidUser() && pyxisAppUser.getDaysLeft() < 2) {
		    		// Days left of 1 or below stop numbering here; 2 still passes.
		    		String freeTrialNumMessage = "Thank you for trying Pyxis Imposed." + newLine + 
		    			"Your trial has now ended." + newLine +
		    			"Licences are available from www.licence-shop.example";
		    		showMessage(freeTrialNumMessage, "Numbering Trial Information");
		    		return;
		    	}

		    	showProgress();					
		    					    	
		    	imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/Loading.gif")));
		    	
		    	// cropFile always starts croppingThread here, because
		    	// startNumberingImposingProcess returned earlier when no file was loaded, so the
		    	// join below waits for cropOriginal to finish.
		    	cropFile();
		    	SharedData.setStandardPreview(false);
		    	
            activityProgressBar.setVisible(true);

			if( !activityProgressBar.isVisible()) { activityProgressBar.setVisible(true); };
			
			lblProgressInformation.setText("Processing . . .");
			
			try {
				croppingThread.join();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
			
			try {
 				lblProgressInformation.setText("Creating document numbers . . .");
				// Numbering builds the number table and the numbered PDF from the cropped current
				// file.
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
			    		lblProgressInformation.setText("Preparing to impose pages . . .");
						// Each page, or each range entry, fills its own sheet with copies.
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
				lblProgressInformation.setText("Proofing Option Selected . . .");
				cropFile();
				
				try {
					croppingThread.join();					
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				    	
	    	try {
	    		// Pages are placed one after another and repeated until the sheets are full.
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
				lblProgressInformation.setText("Booklet Option Selected . . .");
				    	
				try {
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
			
            // Cleared after any branch, including ones whose build method returned early.
            activityProgressBar.setVisible(false);
            
			lblProgressInformation.setText("");
			lblProgressInformation.setVisible(false);
            
        }
    };

    /**
     * Opens the file with the desktop's default application only if it exists; a missing file or
     * any failure leaves nothing shown, and errors are printed.
     */
    private void displayPDFFile(String source) {
        try {
        	
        	File pdfFile = new File(source);
        	if (pdfFile.exists()) {
            	        		            	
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
	 * Logging hook with an empty body, so every p call in this class has no effect.
	 */
	protected static void p(String text) {
	}
	
	/**
	 * Clears pdfPagesArray, reads the page count into SharedData and documentPageCount, and
	 * renders only page 0 to imageCapture_0.png; every page gets its entry in the list.
	 */
	protected void openPdf(String filePath) throws IOException {
		
		// Cleared first so that its indices match the new document's pages.
		pdfPagesArray.clear();	
			
		p("Loading OpenPDF Method . .");
		Document document = new Document();
        try {
          // Without a chosen file the document is never set, and only the progress bar is hidden.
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
        	  lblProgressInformation.setText("Processing document . . . . ");       			  
    			  // documentPageCount is written only inside the loop, so a document with no pages
    			  // leaves the previous count in place.
    			  documentPageCount = document.getNumberOfPages();
    			  if (i < 1){ // we are only capturing the first page at the moment
    				SharedData.setProgressInformation("Generating preview of image 1 of " + noOfPages);
      				BufferedImage image =
      					(BufferedImage)document.getPageImage(
      						i, GraphicsRenderingHints.SCREEN, Page.BOUNDARY_CROPBOX, rotation, scale);	    					
     				RenderedImage rendImage = image;	                
      				// write image to file
     				File file = new File(homePath + fileSeparator  + pyxisPath + fileSeparator + "imageCapture_" + i + ".png");
     				// Only page 0 is rendered here; other pages get their PNG when first shown
     				// through loadPage or the preview runnables.
     				ImageIO.write(rendImage, "png", file);
      				image.flush();
      			}
     			pdfPagesArray.add(homePath + fileSeparator + pyxisPath + fileSeparator + "imageCapture_" + i + ".png" );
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
        document.dispose();

	}
	/**
	 * Status line under the preview; runnables write progress text to it while they work, and
	 * actionRunnable and loadingRunnable hide and clear it when they end.
	 */
	protected static JLabel lblProgressInformation;
	private static JCheckBox chckbxCreep;

	protected JLabel getImageLabel() {
		return imageLabel;
	}
	
	/**
	 * Required because the class extends InputStream; it always returns 0.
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
    private static JLabel lblBleedOn;

    /**
     * Shows an AWT load dialog that filters names ending in .pdf, records the chosen folder, and
     * returns the folder plus separator plus file name. Cancelling marks no file chosen and
     * returns null. The name without its extension, followed by "-", becomes the prefix of every
     * output file: report.pdf gives "report-", so imposing later writes report-Imposed.pdf.
     */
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

        // Stored before the cancel check, so a cancelled dialog still replaces fileDirectory.
        this.setFileDirectory(fd.getDirectory());

        if (fd.getFile() == null) {
            SharedData.setFileChosen(false);
            p("no file selected");
            return null;
        }
        // Both lower- and upper-case extensions are removed with replace, which drops every
        // occurrence of that text, not only a trailing one.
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
     * Formats a double with exactly two decimals and no grouping, working from the exact
     * BigDecimal value. DecimalFormat rounds half-even on that exact value, so 1234.5 becomes
     * "1234.50", and 2.675, whose binary value lies just below 2.675, becomes "2.67".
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
     * Scales a rendered page to fit the preview label less 30 pixels each way, keeping its aspect
     * ratio, and publishes the unscaled size to SharedData and the dimensions label. Width is
     * fitted first, then height on the already reduced size. Example: a 1180 by 1600 image in a
     * 620 by 430 label must fit 590 by 400; width gives 590 by 800, then height halves it to 295
     * by 400.
     */
    private static Image getScaledImage(Image srcImg) {

        double scaleFactor = 0d;
        BufferedImage image = (BufferedImage) srcImg;
        float widthToUse = image.getWidth();

        float heightToUse = image.getHeight();
        // Dimensions are divided by SharedData's units multiplier so the label reads in
        // millimetres or inches rather than pixels.
        SharedData.setImageDimensions(widthToUse, heightToUse);
        //now show dimensions on the form
        fileDimensionsLbl.setText(String.format("File Dimensions: %.2f %s by %.2f %s",
                (widthToUse / SharedData.getUnitsMultiplier()), SharedData.getUnits(), (heightToUse / SharedData.getUnitsMultiplier()), SharedData.getUnits()));

        // The label's current size is read, so before the label is laid out the fit area can be
        // zero or negative.
        int labelWidth = imageLabel.getWidth() - 30;
        int labelHeight = imageLabel.getHeight() - 30;

        Color veryLightGray = new Color(245, 245, 242);
        imageLabel.setBackground(veryLightGray);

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

        // Bilinear interpolation gives a smoother downscaled preview than the default.
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION,
                RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g2.drawImage(srcImg, 0, 0, (int) widthToUse, (int) heightToUse, null);
        g2.dispose();

        return resizedImg;
    }

    /**
     * Applies the same fitting as getScaledImage, then turns a mouse position in the label into an
     * offset from the image's top-left corner, divided by 1.32 and rounded. Positions left of or
     * above the image give 0; positions beyond it give the image size divided by 1.32. The third
     * element is always 0.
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

        // The image is centred in the label, so its left edge sits at half the spare width.
        // Example: a 590 wide image in a 620 wide label starts at 15, and a mouse x of 147 gives
        // (147 - 15) / 1.32 = 100.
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
     * Renders the page at currentImageIndex with ICEpdf into imageCapture_<index>.png, reads it
     * back and shows it scaled. Callers move currentImageIndex before calling; the method renders
     * whatever index it finds.
     */
    private void loadPage(String direction) {

        int imageIndex = 0;

        imageIndex = currentImageIndex;

        p("Image indes is " + currentImageIndex);

        int noOfPages = documentPageCount;

        // An index outside 0 to documentPageCount renders nothing, but the page label is still
        // refreshed at the end.
        if (imageIndex < 0 || imageIndex > noOfPages) {
        } else {

            currentImageIndex = imageIndex;

            SharedData.setThePageInView(currentImageIndex);
            Document document = new Document();

            RenderedImage rendImage = null;

            BufferedImage img = null;

            try {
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
                // The PNG is written and read straight back, so the preview shows what was saved
                // for that page.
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

            document.dispose();

            // A failed render has been reported above and leaves the preview as it was.
            if (img != null) {
            Image image = getScaledImage(img);
            imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
            imageLabel.setIcon(new ImageIcon(image));
            }
        }
        setPagesLabel();
    }

    /**
     * Shows "Page n of m" with a one-based n, so index 2 of 5 pages reads "Page 3 of 5". Previous
     * is enabled except on the first page and Next except on the last. A single-page document
     * hides navigation, clears and disables the page range and hides Add Standard Back. Every call
     * also enables the main bleed controls.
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

        if (noOfPages == 1) {
            previousPageBtn.setEnabled(false);
            nextPageBtn.setEnabled(false);
            previousPageBtn.setVisible(false);
            nextPageBtn.setVisible(false);
            lblTotalPages.setVisible(false);

            // The original page count is stored only for single-page documents.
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
        lblBleedWidth.setEnabled(true);
        bleedWidthSpin.setEnabled(true);
        chckbxGrowForBleed.setEnabled(true);
        chckbxMarks.setEnabled(true);
        chckbxBorderMarks.setEnabled(true);
        lblBleedOn.setEnabled(true);
        btnApply.setEnabled(true);
    }

    /**
     * Rejects a start number or quantity below 1, appending a line to errorMessage for each, and
     * copies stacking, numeral width, leading text, start and quantity into fields for
     * createNumbersFileRunnable. The fields are filled even when a check fails; only the return
     * value tells the caller whether to go on.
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

	

	/**
	 * Runnable options for working with numbers
	 */
	Runnable createNumbersFileRunnable = new Runnable() {

		// Writes a tab-separated table of number strings to Doc_NumbersFile.csv in the working
		// folder, one line per sheet row and one column per copy position. Each entry is the
		// leading text plus the number padded with zeros to the numeral width, so a width of 3 and
		// the text "No. " turn 7 into "No. 007".
		@Override
		public void run() {

			try {

				boolean firstPass = false;
				// The count per sheet is divided here by the sets; createNumberedFile restores the
				// full figure before the next run.
				int spinSheets = (Integer) setsPerSheetSpin.getValue();
				// The divided value is stored back into the field, not only used locally, so every
				// later read in this run sees the per-set figure; createNumberedFile sets the full
				// figure again before the next run.
				if (spinSheets > 1) {
					// adjust number per page
					setNumberPerPage(getNumberPerPage() / spinSheets);
				}

				String sep = "\t";
				String allZeros = "";
				String zeros = "0";
				String csvFile = "";

				// A count of zero would divide by zero below, so it becomes 1.
				if (getNumberPerPage() == 0) {
					setNumberPerPage(1);
				}
				// Rows are the quantity divided by the count per row, plus one for any remainder:
				// 10 numbers at 4 per row give 2 rows with 2 left over, so 3 rows and 12 numbers
				// in all.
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
				// Progress step, 1000 divided by the number of rows.
				setIncrement((double) 1000 / (double) divisor);
				
				int count = 0;
				// count is the offset from the start number and count2 the start number itself;
				// every entry prints count2 + count.
				int count2 = getNumFrom();
				for (int z = 0; z < getZeroCount(); z++) {
					allZeros += zeros;

				}

				// Skip ahead if sets per sheet is greater than one
				int sheetsTogether = (Integer) setsPerSheetSpin.getValue();

				if (sheetsTogether == 0) {
					sheetsTogether = 1;
				}

				// Work out if multisheet requested
				boolean multisheet = false;
				// More than one set per sheet switches the unstacked layout to separate blocks of
				// numbers side by side.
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
					// Rows for the multi-set layout are divided by the number of sets and then
					// raised until rows times count per set times sets covers the quantity;
					// countDivisions becomes the size of one set, the gap between the first
					// numbers of neighbouring sets.
					newTotRows = totalRows / sheetsTogether;
					leftoverNumbers = newTotRows % getNumberPerPage();
					if (leftoverNumbers > 0) {
						totalRows++;
					}
					while (newTotRows * getNumberPerPage() * sheetsTogether < getTotNumbers()) {
						newTotRows++;
					}
					totalRows = newTotRows;

					countDivisions = totalRows * getNumberPerPage();
				} else {
					countDivisions = totalRows;
				}

				// Unstacked with one set numbers each row left to right, so with 4 per row and
				// start 1 the rows read 1 2 3 4, then 5 6 7 8, then 9 10 11 12.
				if (isStack() == false) {

					SharedData.setProgressInformation("Non Stacked number file being created . . .  ");

					for (int i = 0; i < totalRows; i++) {
						clicker = 0;
						// At the start of every row after the first, count resumes from aCounter,
						// the running position of the first set.
						if (lastRow == true) {
							aCounter++;
							count = aCounter;
						}
						// Columns span every set: the count per set times the number of sets.
						for (int columns = 0; columns < getNumberPerPage() * sheetsTogether; columns++) {
							if (multisheet) {
								if (getZeroCount() > 0) {
									String fNum;
									int fullNum;
									fullNum = count2 + count;
									fNum = "" + fullNum;
									while (fNum.length() < getZeroCount()) {
										fNum = zeros + fNum;
									}
									csvFile += getStartChar() + fNum + sep;
									clicker++;

									// Main mathematical sequence
									if (clicker < getNumberPerPage()) {
										// clicker counts cells in the row; the first block of
										// numberPerPage cells follows aCounter, and each later
										// block k starts at k times countDivisions and advances
										// its own set counter. Example: 2 sets, 2 per set and 8
										// numbers from 1 give countDivisions 4 and the rows 1 2 5
										// 6 and 3 4 7 8, so the left blocks hold 1 to 4 and the
										// right blocks 5 to 8.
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
								} else {

									// Without a numeral width the number is printed unpadded; the
									// block arithmetic is the same as in the padded branch above.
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
								// Unstacked with one set: count simply rises by one per cell.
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
						// Each sheet row ends with the platform line separator.
						csvFile += newLine;

						if (firstPass == true) {
							csvFile += csvFile;

						}
						firstPass = false;
					}// end creating numbers file
				} else if (isStack() == true) {
					SharedData.setProgressInformation("Stacked number file being created . . .  ");


					// Stacked numbering runs down the rows instead: row i starts at start + i and
					// each step to the right adds totalRows. With 3 rows, 4 per row and start 1
					// the rows read 1 4 7 10, 2 5 8 11 and 3 6 9 12, so every position on the
					// sheet carries a consecutive run once the sheets are stacked.
					for (int i = 0; i < totalRows; i++) {
						count = i;
						for (int columns = 0; columns < getNumberPerPage(); columns++) {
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

				// Always the same file name, so each run overwrites the table of the previous one.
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

					// An all-whitespace table is not written and the user is warned instead; a
					// file from an earlier run is then left as it was.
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
					if (writer != null) {
						writer.close();
					}
				}


			}

			catch (Exception e) {
				// Any other failure while building the table is shown to the user and printed.
				showErrorMessage("Error creating the file. " + newLine
						+ e.getMessage(), "File Error");
				e.printStackTrace();
				p("ERROR " + e.getMessage());
			}// End Catch

			int numbersToPlace = 1;
			if (chckbxAddSecondLocation.isSelected()) {
				numbersToPlace = 2;
			} else {
				numbersToPlace = 1;
			}


		
		}// run

	};
	
	/**
	 * Plain accessors for the state passed between the numbering steps.
	 */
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

	/**
	 * Numeral width is static because the static doPreviewWork also sets it when building the
	 * sample number.
	 */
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

	/**
	 * Dialogs are parented to the main window registered in PyxisAppName, so they appear over it.
	 */
	public void showMessage(String message, String title) {
		JOptionPane.showMessageDialog(
				PyxisAppName.getAppMainWindow(), message, title,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Static variant with an empty title, usable from static code.
	 */
	public static void showMessage(String message) {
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

	/**
	 * Static so that the static runnables can report failures.
	 */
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
    private static JCheckBox chckbxRoll;
    private JComboBox unitsCombo;

    /*
     *  Initial work to duplicate the working 
     *  pdf and get a correct image for preview
     */
    static Runnable createThePreviewImageFile = new Runnable() {
        // run is synchronized on this single shared runnable object, so two threads built from it
        // cannot render at the same time. doPreviewWork writes Doc_Preview_Numbered.pdf; page 0 of
        // that file is opened with ICEpdf, drawn into the preview label, and the preview marked
        // complete. If a request was skipped meanwhile, it is replayed once as a manual request,
        // so the latest settings end up shown.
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
                // Opening errors clear the progress state; the page is still requested from the
                // document afterwards.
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

            // Page 0 of the preview file, with the same two rendering arguments as loadPage.
            image = (BufferedImage)document.getPageImage(0,2, 2, rotation, scale);
            Image image2 = getScaledImage(image);
            imageLabel.setHorizontalAlignment(SwingConstants.CENTER);
            imageLabel.setIcon(new ImageIcon(image2));
            image.flush();
            activityProgressBar.setVisible(false);
            setPagesLabel();
            p("setting preview complete at 3818 - numbering job");
            // Completion lets startPreviewProcess start the next numbered preview instead of
            // marking it skipped.
            SharedData.setPreviewComplete(true);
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

    /**
     * Runs only the PDF part of a numbered preview, without drawing it.
     */
    static Runnable previewWorkerRunnable = new Runnable() {
        public void run() {
            doPreviewWork();
        }
    };

    /**
     * Copies number positions, the reverse flag and the second-location flag into SharedData,
     * builds a sample number from the highest value that will print, and asks PyxisNumbersAdvanced
     * to build the preview PDF for the page in view. The (double) casts need Double spinner
     * values, which the models installed by changeCropSpinnerModels provide.
     */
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
            // The highest number is start plus quantity minus one. Example: start 95, quantity 10,
            // width 4 and text "No " give 104 and the sample "No 0104". Below 2, which covers
            // nothing entered, the fixed sample "No. 0001" is used for both positions.
            int highestNum = (n1 + qr) - 1;

            int nwidth = (int) numeralWidthSpin().getValue();

            // The numeral width goes into the static zero count that the padding loop below reads.
            setZeroCount(nwidth);

            String zeros = "0";
            String number1;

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
        SharedData.setStandardPreview(false);
        PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();
        try {
            p("getPathToFile  " + getPathToFile());
            // Failures are printed; createThePreviewImageFile then renders whatever preview file
            // exists.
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

    private void setMultipartOptions(){
        if(unStackedRadio.isSelected()) {
            multiPartCheck.setVisible(true);
            stackLbl.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/notStackedRed.png")));                 
        } else if (stackedRadio.isSelected()) {
            multiPartCheck.setSelected(false);
            multiPartCheck.setVisible(false);
            setsPerSheetSpin.setValue(1);
            setsPerSheetSpin.setVisible(false);
            stackLbl.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/stackedRed.png")));                        
        }
    }

    private void setSetsSpinOptions() {
        if(multiPartCheck.isSelected()) {
            setsPerSheetSpin.setVisible(true);
        } else {
            setsPerSheetSpin.setValue(1);
            setsPerSheetSpin.setVisible(false);    
        }
    }

    private void cropOriginal() throws IOException, COSVisitorException {
        activityProgressBar.setVisible(true);
        lblProgressInformation.setText("Checking Crop Bleed Settings . . .");
        if(chckbxApplyBleedSettings.isSelected()) {       
            applyBleedSettings();
            try {
                applyCustomBleedThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            revertToOriginalFile();
            try {
                revertThread.join();
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }
        /*
         *  Crop values converted to float points
         */
        double cropMM1 = ((double) cropLeftSpin.getValue());
        float cropPointsLeft = (float) (cropMM1 * SharedData.getUnitsMultiplier());
        double cropMMRight = ((double) cropRightSpin.getValue());
        float cropPointsRight = (float) (cropMMRight * SharedData.getUnitsMultiplier());
        double cropMMTop = ((double) cropTopSpin.getValue());
        float cropPointsTop = (float) (cropMMTop * SharedData.getUnitsMultiplier());
        double cropMMBottom = ((double) cropBottomSpin.getValue());
        float cropPointsBottom = (float) (cropMMBottom * SharedData.getUnitsMultiplier());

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

        // An empty page list shows an error instead of cropping, and closes the loaded document.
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
                PDRectangle cropped = originalCropBox;
                cropped.setLowerLeftX(llx + cropPointsLeft);
                cropped.setLowerLeftY(lly + cropPointsBottom);
                cropped.setUpperRightX(urx - cropPointsRight);
                cropped.setUpperRightY(ury - cropPointsTop);
                templatepage.setCropBox(cropped);
            }
            PDDocumentInformation docInfo = new  PDDocumentInformation();                                
            docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");
            pdDoc.setDocumentInformation(docInfo);                    
            pdDoc.save(getPathToFile());
            pdDoc.close();
        }
        else {
            showWarningMessage("Error occured during the cropping process . . . ", "Cropping Error");         
            pdDoc.close();
        }
    }

    protected JSpinner getCropSpin() {
        return cropLeftSpin;
    }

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
        if(initialised && chckbxAutoPreview.isSelected()){
            SharedData.setDirection("NONE");
            try {
                startPreviewProcess("A");
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    protected static void showProgress() {
        progressThread = new Thread(progressRunnable);
        progressThread.start();
    }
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

            deleteTemporaryFiles(theTempDirectory);

        }catch(Exception e) {
            e.printStackTrace();
        }

        doRollShowHideWork();
        if(!stopTheTrial) {
            loadThread = new Thread(loadingRunnable);
            loadThread.start();    
        } else {
            btnOpen.setEnabled(false);
        }

    }
    Runnable loadingRunnable = new Runnable() {
        public void run() {
            closeFile();                
            beginLoad();            
            activityProgressBar.setVisible(false);
            lblProgressInformation.setText("");
            lblProgressInformation.setVisible(false);
        }
    };

    private void beginLoad(){
        SharedData.clearProgressInformation();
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
        lblProgressInformation.setText("File loaded . . . ");
        SharedData.setPathToTheOriginalFile(getPathToFile());

        imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/Loading.gif")));
        try {
            p("beginning load");
            openPdf(getPathToFile());
            p("beginning load 1");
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
            lblProgressInformation.setText("Creating image preview. . ");

            p("beginning load 3");
            BufferedImage img = null;
            try {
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
            btnExternalPreview.setEnabled(true);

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
        checkBleedEnabledControlsAtDocOpen();
        SharedData.setActionProgress(false);
    }

    protected JCheckBox getChckbxAutoPreview() {
        return chckbxAutoPreview;
    }
  private static JSpinner copiesSpin;

  
  protected JLabel getN1RotateLbl() {
    return n1RotateLbl;
  }

  protected JLabel getN2RotateLbl() {
    return n2RotateLbl;
  }

  private void imposePages() throws IOException, COSVisitorException
  {
    float printPageWidth = 0;
    float printPageHeight = 0;
    int copiesNeeded = 0;
    boolean imposed = false;
    if (setPrintSheetSizes() && ! SharedData.isFitQuantitySizeError()) {
      SharedData.setReverseNumbers(chckbxReverseNumbers.isSelected());

      if (chckbxRoll.isSelected()) {
        float[] widthAndHeightOfPdf = new PyxisNumbersAdvanced().getArtWidthAndHeight(getPathToFile());
        if (!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
        lblProgressInformation.setText("Calculating roll length . . .");

        SheetLength sheetLength = new SheetLength();
        double[] sheetLengthArray = {0, 0, 0, 0};
        copiesNeeded = (Integer) copiesSpin.getValue();
        sheetLengthArray = sheetLength.getSheetLengthandWidthFromRollWithArtSizeAndQty(
            copiesNeeded, widthAndHeightOfPdf[0], widthAndHeightOfPdf[1], (float) (printSheetWidth * SharedData.getUnitsMultiplier()));

        printPageWidth = (float) ((float) sheetLengthArray[1] / SharedData.getUnitsMultiplier());
        printPageHeight = (float) ((float) sheetLengthArray[0] / SharedData.getUnitsMultiplier());
      }
      else {
        printPageWidth = printSheetWidth;
        printPageHeight = printSheetHeight;
      }

      if (printPageHeight > 5075.0) printPageHeight = 5075;

      if (!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
      FitQuantity fQuantity = new FitQuantity();
      lblProgressInformation.setText("Setting placement positions . . .");
      PDDocument originalDocToGetHowManyWillFitONly = null;
      originalDocToGetHowManyWillFitONly = PDDocument.load(getPathToFile());
      int numPerPage = 0;
      float[] numberPerPage =
          fQuantity.getQuantityAndRotation(originalDocToGetHowManyWillFitONly, printPageWidth, printPageHeight);
      float num = Math.round(numberPerPage[0]);
      int nmbr = (int)num;
      numPerPage = nmbr;
      setNumberPerPage(numPerPage);

      if (! SharedData.isFitQuantitySizeError()) {
        originalDocToGetHowManyWillFitONly.close();
        PDDocument doc = null;
        PDDocument source = null;
        int layerCounter = 0;

        try {

          String pp = homePath + fileSeparator + pyxisPath + fileSeparator;
          String sourcePdf = getPathToFile();
          String destPdf = pp + "SizedFile.pdf";
          String completeFile = getFileDirectory() + fileSeparator + SharedData.getOriginalFileName() + "Imposed.pdf";
          String tempImposedFile = pp + "Imposed.pdf";
          source = PDDocument.load(sourcePdf);

          // Create list to hold the pages selected for printing
          int noOfSourcePages = source.getNumberOfPages();
          ArrayList<Integer> pagesArrayList = new ArrayList<Integer>();
          if (getSelectedPages() && SharedData.isPagesOk()) {
            for (int i : SharedData.getPagesArray()) {
              pagesArrayList.add(i - 1);
            }
            if (!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
            lblProgressInformation.setText("Retrieving user defined page range . .");

            noOfSourcePages = pagesArrayList.size();
          }
          else if (!SharedData.isPagesOk()) {
            activityProgressBar.setVisible(false);
            return;
          }
          else {
            for (int i = 0; i < noOfSourcePages; i++) { // Else add all the pages
              pagesArrayList.add(i);
            }
          }


          if (SharedData.isPagesOk()) {
            float[] quantityAndRotation = fQuantity.getQuantityAndRotation(
                source, printPageWidth, printPageHeight);
            float artPerPage = quantityAndRotation[0];
            float rotation = quantityAndRotation[1];
            float leftRightMargin = quantityAndRotation[2];
            float topBottomMargin = quantityAndRotation[3];
            float imposedPagesRequired = quantityAndRotation[4];
            if (!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);

            PDPage templatepage = (PDPage) source.getDocumentCatalog().getAllPages().
                get(SharedData.getThePageInView()); // Get the view that was open on screen.
            PDRectangle originalCropBox = templatepage.findCropBox();
            float llx = originalCropBox.getLowerLeftX();
            float lly = originalCropBox.getLowerLeftY();

            lblProgressInformation.setText("Setting lower left position . . .");

            PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();

            lblProgressInformation.setText("Creating and sizing final pdf . . .");

            if (rotation == 0) {
              pna.createDestinationPdfFile(noOfSourcePages, printPageWidth, printPageHeight, destPdf);
            }
            else {
              pna.createDestinationPdfFile(noOfSourcePages, printPageHeight, printPageWidth, destPdf);
            }


            doc = PDDocument.load(destPdf);
            int counter = 0;
            int copyCounter = 0;
            int sourcePages = source.getNumberOfPages();

            LayerUtility lu = new LayerUtility(source);

            for (int pageCount = 0; pageCount < (noOfSourcePages); pageCount++) {
              PDPage page = (PDPage) doc.getDocumentCatalog().getAllPages().get(pageCount);
              lu.wrapInSaveRestore(page);
              copyCounter = 0;
              AffineTransform transform = new AffineTransform();
              for (int i = 0; i < FitQuantity.spacingHorizontal.length; i++) {
                for (int j = 0; j < FitQuantity.spacingVertical.length; j++) {
                  lblProgressInformation.setText("Placing artwork - No. " + (copyCounter + 1));
                  copyCounter++;
                  PDXObjectForm form = lu.importPageAsForm(source, pagesArrayList.get(counter));
                  transform.setToTranslation(FitQuantity.spacingHorizontal[i]
                      + leftRightMargin + llx, FitQuantity.spacingVertical[FitQuantity.spacingVertical.length - j - 1]
                          + topBottomMargin + lly);
                  lu.appendFormAsLayer(page, form, transform, "layer " + layerCounter);
                  layerCounter++;
                  imposed = true;
                  if (counter >= pagesArrayList.size()) counter = 0;
                  if (chckbxRoll.isSelected() && copyCounter == copiesNeeded) {
                    break;
                  }
                  
                }
                if (chckbxRoll.isSelected() && copyCounter == copiesNeeded) {
                  break;
                }
              }
              counter++;
            }

            if (!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
            doc.save(tempImposedFile);
            lblProgressInformation.setText("Saving the file . . ");

            moveFileViaStream(tempImposedFile, completeFile);

          }
        }
        catch (Exception e) {
          SharedData.setActionProgress(false);
          e.printStackTrace();
          showErrorMessage("Error creating the file. " + newLine + e.getMessage(), "File Error");
          imposed = false;
        }
        finally {
          if (doc != null)
            doc.close();
          if (source != null)
            source.close();
          if (originalDocToGetHowManyWillFitONly != null)
            originalDocToGetHowManyWillFitONly.close();
        }


      }
      else {
        activityProgressBar.setVisible(false);
        if (originalDocToGetHowManyWillFitONly != null)
          originalDocToGetHowManyWillFitONly.close();
      }

      if (!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
      String completeFile = getFileDirectory() + SharedData.getOriginalFileName() + "Imposed.pdf";

      if (chckbxOpenWhenImposed.isSelected() && imposed && SharedData.isPagesOk()) {
        lblProgressInformation.setText("Preparing to display the imposed file . .");
        displayPDFFile(completeFile);
        fileNum++;
      }
    }

    if (activityProgressBar.isVisible()) activityProgressBar.setVisible(false);
  }

  protected JRadioButton getRdbtnNumber() {
    return rdbtnNumber;
  }

  protected JRadioButton getRdbtnImpose() {
    return rdbtnImpose;
  }

  private void imposeProofs() throws IOException, COSVisitorException  
  {
    float printPageWidth = 0;
    float printPageHeight = 0;
    int copiesNeeded = 0;
    boolean imposed = false;
    int rollCopiesRequired = 0;
    if (setPrintSheetSizes() && ! SharedData.isFitQuantitySizeError()) {
      SharedData.setReverseNumbers(chckbxReverseNumbers.isSelected());

      if (chckbxRoll.isSelected()) {
        float[] widthAndHeightOfPdf = new PyxisNumbersAdvanced().getArtWidthAndHeight(getPathToFile());

        SheetLength sheetLength = new SheetLength();
        double[] sheetLengthArray = {0, 0, 0, 0};
        copiesNeeded = (Integer) copiesSpin.getValue();
        Pages pp = new Pages();
        int[] pagesArray;
        if (selectedPagesTxt.getText().trim().length() != 0) {
          pagesArray = pp.getPagesArray(selectedPagesTxt.getText());
        }
        else pagesArray = new int[(int) widthAndHeightOfPdf[2]];

        rollCopiesRequired = copiesNeeded * pagesArray.length;
        sheetLengthArray = sheetLength.getSheetLengthandWidth(copiesNeeded * pagesArray.length,
            widthAndHeightOfPdf[0], widthAndHeightOfPdf[1], (float) (printSheetWidth * SharedData.getUnitsMultiplier()));


        printPageWidth = (float) ((float) sheetLengthArray[1] / SharedData.getUnitsMultiplier()) + 1;
        printPageHeight = (float) ((float) sheetLengthArray[0] / SharedData.getUnitsMultiplier()) + 1;
      }
      else {
        printPageWidth = printSheetWidth;
        printPageHeight = printSheetHeight;
      }
      if (printPageHeight > 5075.0) printPageHeight = 5075;
      FitQuantity fQuantity = new FitQuantity();
      PDDocument originalDocToGetHowManyWillFitONly = null;
      originalDocToGetHowManyWillFitONly = PDDocument.load(getPathToFile());
      int numPerPage = 0;
      float[] numberPerPage =
          fQuantity.getQuantityAndRotation(originalDocToGetHowManyWillFitONly, printPageWidth, printPageHeight);
      float num = Math.round(numberPerPage[0]);
      int nmbr = (int) num;
      numPerPage = nmbr;
      setNumberPerPage(numPerPage);

      if (! SharedData.isFitQuantitySizeError()) {
        originalDocToGetHowManyWillFitONly.close();
        PDDocument doc = null;
        PDDocument source = null;
        int layerCounter = 0;

        try {

          String pp = homePath + fileSeparator + pyxisPath + fileSeparator;
          String sourcePdf = getPathToFile();
          String destPdf = pp + "SizedFile.pdf";
          String completeFile = getFileDirectory() + SharedData.getOriginalFileName() + "Consecutive_Imposed.pdf";
          String tempProofFile = pp + "Consecutive_Imposed.pdf";
          source = PDDocument.load(sourcePdf);

          // Create list to hold the pages selected for printing
          int noOfSourcePages = source.getNumberOfPages();
          ArrayList<Integer> pagesArrayList = new ArrayList<Integer>();
          if (getSelectedPages() && SharedData.isPagesOk()) {
            for (int i : SharedData.getPagesArray()) {
              pagesArrayList.add(i - 1);
            }
            noOfSourcePages = pagesArrayList.size();
          }
          else if (!SharedData.isPagesOk()) {
            activityProgressBar.setVisible(false);
            return;
          }
          else {
            for (int i = 0; i < noOfSourcePages; i++) { // Else add all the pages
              pagesArrayList.add(i);
            }
          }

          // Calculate the number of pages needed for the final doc
          int pagesNeededInFinalDoc = noOfSourcePages / numPerPage;
          if ((noOfSourcePages % numPerPage) > 0) {
            pagesNeededInFinalDoc++;
          }


          float[] quantityAndRotation = fQuantity.getQuantityAndRotation(
              source, printPageWidth, printPageHeight);
          float artPerPage = quantityAndRotation[0];
          float rotation = quantityAndRotation[1];
          float leftRightMargin = quantityAndRotation[2];
          float topBottomMargin = quantityAndRotation[3];
          float imposedPagesRequired = quantityAndRotation[4];

          PDPage templatepage = (PDPage) source.getDocumentCatalog().getAllPages().
              get(SharedData.getThePageInView()); // Page in view, for getting
          // size and cropbox info
          PDRectangle originalCropBox = templatepage.findCropBox();
          float llx = originalCropBox.getLowerLeftX();
          float lly = originalCropBox.getLowerLeftY();

          PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();

          if (rotation == 0) {
            pna.createDestinationPdfFile(pagesNeededInFinalDoc, printPageWidth, printPageHeight, destPdf);
          }
          else {
            pna.createDestinationPdfFile(pagesNeededInFinalDoc, printPageHeight, printPageWidth, destPdf);
          }

          // Add art to the pages of the final doc

          doc = PDDocument.load(destPdf);
          int counter = 0;
          int copyCounter = 0;
          int sourcePages = source.getNumberOfPages();

          LayerUtility lu = new LayerUtility(source);

          for (int pageCount = 0; pageCount < pagesNeededInFinalDoc; pageCount++) {
            copyCounter = 0;

            if (pageCount >= pagesArrayList.size()) pageCount = 0;
            PDPage page = (PDPage) doc.getDocumentCatalog().getAllPages().get(pageCount);
            lu.wrapInSaveRestore(page);
            AffineTransform transform = new AffineTransform();
            for (int i = 0; i < FitQuantity.spacingHorizontal.length; i++) {
              for (int j = 0; j < FitQuantity.spacingVertical.length; j++) {
                copyCounter++;
                PDXObjectForm form = lu.importPageAsForm(source, pagesArrayList.get(counter));
                transform.setToTranslation(FitQuantity.spacingHorizontal[i]
                    + leftRightMargin + llx, FitQuantity.spacingVertical[FitQuantity.spacingVertical.length - j - 1]
                        + topBottomMargin + lly);
                lu.appendFormAsLayer(page, form, transform, "layer " + layerCounter);
                layerCounter++;
                imposed = true;
                counter++;
                if (copyCounter >= rollCopiesRequired && chckbxRoll.isSelected()) break;
                if (counter >= pagesArrayList.size()) counter = 0;

              }
              if (copyCounter >= rollCopiesRequired && chckbxRoll.isSelected()) break;
              if (counter >= sourcePages) counter = 0;
            }
          }

          doc.save(tempProofFile);
          moveFileViaStream(tempProofFile, completeFile);

        }
        catch (Exception e) {
          SharedData.setActionProgress(false);
          // Failures are printed, shown and the action is flagged as not in progress, so no
          // file is opened. The finally block still closes both documents.
          e.printStackTrace();
          showErrorMessage("Error creating the file. " + newLine + e.getMessage(), "File Error");
          imposed = false;
        }
        finally {
          if (doc != null)
            doc.close();
          if (source != null)
            source.close();
        }


      }
      String completeFile = getFileDirectory() + SharedData.getOriginalFileName() + "Consecutive_Imposed.pdf";
      if (chckbxOpenWhenImposed.isSelected() && imposed) {
        displayPDFFile(completeFile);
        fileNum++;
      }
    }
  }

  protected JRadioButton getRdbtnProof() {
    return rdbtnProof;
  }

  protected JTextField getSelectedPagesTxt() {
    return selectedPagesTxt;
  }

  protected boolean getSelectedPages() {
    // Check page range and add pages selected for printing
    // Return true if a page range has been entered and parsed

    boolean pagesAreSelected = false;
    boolean errorDisplayed = false;
    try {
      Pages pgs = new Pages();
      // Empty text marks the pages as ok and returns false, which callers treat as "use all
      // pages".
      if (selectedPagesTxt.getText().trim().length() == 0) {
        SharedData.setPagesOk(true);
      } else {
        int[] pagesArray = pgs.getPagesArray(selectedPagesTxt.getText());
        if (pgs.areNumbersOk()) {
          for (int num : pagesArray) {
            p("number " + num);
            p("");
            if (num > documentPageCount) {
              showWarningMessage("Page range error selection."
                  + newLine + "There is an error in the selected page range.", "Page Range Error");
              lblProgressInformation.setText("");
              activityProgressBar.setVisible(false);
              SharedData.setPagesOk(false);
              lblPageRange.requestFocus();
              return pagesAreSelected;
            }
          }
          SharedData.setPagesOk(true);
          SharedData.setPagesArray(pagesArray);
          pagesAreSelected = true;
        }
        else {
          SharedData.setPagesOk(false);
          SharedData.setPagesArray(null);
          if (!errorDisplayed) {
            showWarningMessage("Page range error selection."
                + newLine + "There is an error in the selected page range.", "Page Range Error");
            errorDisplayed = true;
          }
        }
      }
    }
    catch (Exception e) {
      activityProgressBar.setVisible(false);
      e.printStackTrace();
    }
    return pagesAreSelected;
  }

  protected JLabel getLblPageRange() {
    return lblPageRange;
  }

  public static void setOriginalFileName(String originalFileName) {
    PyxisImposed2014.originalFileName = originalFileName;
  }

  public static String getOriginalFileName() {
    return originalFileName;
  }

	private void placeOriginalInBleedDoc(String documentName, float bleed, PDRectangle pRect, float growValue) {
		PDDocument destinationDoc = null;
		PDDocument originalDoc = null;

		if (!activityProgressBar.isVisible()) {
			activityProgressBar.setVisible(true);
		}

		try {
			destinationDoc = PDDocument.load(documentName);
			originalDoc = PDDocument.load(getPathToFile());
			// Get a reference to the first page of the original doc.

			PDPage page = (PDPage) originalDoc.getDocumentCatalog().getAllPages().get(0);

			pRect = page.findCropBox();
			float pageWidth = pRect.getWidth();
			float pageHeight = pRect.getHeight();

			// grow the page by value, which the caller has already turned into points
			float growMM = growValue;
			
			//	set millimeter multiplier - which may be inches
			float localMultiplier = (float) PyxisPaths.MM_TO_POINTS;
			
			// if we are dealing in inches here - take into consideration
			if(SharedData.getUnits().contains("INCH")){
			p("5136 setting the grow distance");
				// In inch mode the bleed multiplier switches to the units multiplier instead of
				// the millimetre constant.
				localMultiplier = (float) SharedData.getUnitsMultiplier();
				p("5141 growMM variable is "+growMM);
			}
			
			p("5144 growMM variable is "+growMM);
			
			float targetWidth = pageWidth + (growMM * 2);
			float scaleFactor = targetWidth / pageWidth;

			p("5149 scale factor "+scaleFactor);

			float newHeight = pageHeight * scaleFactor;
			
			float growHeightMM = newHeight - pageHeight;

			LayerUtility lu = new LayerUtility(originalDoc);

			int layerNum = 0;
			for (int pageCount = 0; pageCount < originalDoc.getNumberOfPages(); pageCount++) {
				lblProgressInformation.setText("Enlarging page " + (pageCount + 1));
				PDPage page1 = (PDPage) destinationDoc.getDocumentCatalog().getAllPages().get(pageCount);

				lu.wrapInSaveRestore(page1);
				// Create an identify matrix.
				AffineTransform transform = new AffineTransform();
				PDXObjectForm form = null;
				form = lu.importPageAsForm(originalDoc, pageCount);

				transform.setToTranslation((bleed * localMultiplier) - growMM, (bleed * localMultiplier) - (growHeightMM / 2));

				transform.scale(scaleFactor, scaleFactor);
				lu.appendFormAsLayer(page1, form, transform, "layer " + layerNum);
				layerNum++;
			}

		} catch (IOException e) {

			e.printStackTrace();
			showErrorMessage("Error applying the bleed. " + newLine + e.getMessage(), "File Error");
			activityProgressBar.setVisible(false);
			return;
		}
		SharedData.setProgressInformation("Saving the file . . . . ");
		String completeFile = pyxisTempPath + SharedData.getOriginalFileName() + "Enlarged.pdf";
		try {
			destinationDoc.save(completeFile);
			originalDoc.close();
			destinationDoc.close();
		} catch (COSVisitorException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (activityProgressBar.isVisible()) {
			activityProgressBar.setVisible(false);

		}
	}

	protected JSpinner getBleedWidthSpin() {
		return bleedWidthSpin;
	}

	protected JCheckBox getChckbxMarks() {
		return chckbxMarks;
	}

	protected JLabel getLblOffset() {
		return lblOffset;
	}

	protected JSpinner getOffsetSpin() {
		return offsetSpin;
	}

	// *** ACTION METHODS ***

	/**
	 * Imposes the pages two-up as a booklet and saves the result next to the original file.
	 * 
	 * @throws IOException
	 * @throws COSVisitorException
	 */
	private void imposeBooklet() throws IOException, COSVisitorException {
		
		boolean imposed = false;
		if (!activityProgressBar.isVisible()) {
			activityProgressBar.setVisible(true);
		}
		// Without creep, no creep array from an earlier run may be used.
		if (!chckbxCreep.isSelected()) {
			SharedData.setFullCropArray(null);
		}

		if (chckbxApplyBleedSettings.isSelected() == true) {
			// method call to apply the custom bleed sheet to the display area
			applyBleedSettings();
			try {
				applyCustomBleedThread.join();
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		} else {
			// method call to revert to the original file to be displayed in the display area
			lblProgressInformation.setText("Reverting to original file . . .");
			revertToOriginalFile();
			try {
				revertThread.join();
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}
		}

		PDDocument doc = null;
		PDDocument source = null;
		if (!activityProgressBar.isVisible()) {
			activityProgressBar.setVisible(true);
		}

		try {

			int layerCounter = 0;
			
			String pp = homePath + fileSeparator + pyxisPath + fileSeparator;
			String sourcePdf = getPathToFile();
			String destPdf = pp + "SizedFile.pdf";

			String completeFile = getFileDirectory() + SharedData.getOriginalFileName() + "Booklet_Imposed.pdf";
			String tempBookletFile = pp + "Booklet_Imposed.pdf";
			source = PDDocument.load(sourcePdf);
			int noOfSourcePages = source.getNumberOfPages();
			int originalPageNumber = noOfSourcePages;
			ArrayList<Integer> pagesArrayList = new ArrayList<Integer>();
			lblProgressInformation.setText("Arranging pages . . .");

			/***************************************************************************************
			Test if page rage has been selected and if the selected page range entered has been
			processed - that is turned into an array
			 */
			if (getSelectedPages()) {
				
				//run the test for processing the page range
				if (getSelectedPages() && SharedData.isPagesOk()) {
					p("loading selected page range - shared data pages selected and ok");
					for (int i : SharedData.getPagesArray()) {

						pagesArrayList.add(i - 1);
					}

					noOfSourcePages = pagesArrayList.size();

					for (int op : pagesArrayList) {

						p("PAGES Array Original converted from selected pages -> " + op);
					}

				} else {
					p("problem with selected pages  ");
					if (getSelectedPages() && !SharedData.isPagesOk()) {

						activityProgressBar.setVisible(false);
						showWarningMessage("Page error detected.", "Pages Error");
						source.close();
						return;
					}
				}

				float extraPages = pagesArrayList.size() % 4;

				if (pagesArrayList.size() < 4 || extraPages != 0) {
					activityProgressBar.setVisible(false);
					showWarningMessage("When you manually enter page numbers, you must enter a multiple of 4.", "Pages Error");
					source.close();
					return;
				}

				int highest = 1;
				for (int i : pagesArrayList) {

					if (i > highest) {
						highest = i;
					}
				}

				highest++;
				if (highest > originalPageNumber) {
					activityProgressBar.setVisible(false);
					showWarningMessage("One or more of the selected pages does not exist in your pdf file.", "Pages Error");
					source.close();
					return;
				}
			} else {
				p("EITHER pages are not selected - or they are not suitable  . . . .");
				for (int i = 0; i < source.getNumberOfPages(); i++) {
					pagesArrayList.add(i);

				}
			}

			String newSource = "";
			/***************************************************************************************
			 * Testing to see if the quantity of pages is adequate - if not add to quantity
			 * First test for total less than 4
			 * Then do a moduli round - if not add the difference
			 */

			int checkAddPages = checkBookletPageQuantity(pagesArrayList.size());
			

			if (checkAddPages > 0) {
				p("need to add additional pages says the checkAddPages Method");

				pagesArrayList.clear();
				// if extra pages are necessary - then we need to make a new doc
				PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();

				pna.addPagesToDoc(getPathToFile(), checkAddPages);
				// representing the source as the new doc
				source.close();
				newSource = homePath + fileSeparator + pyxisPath + fileSeparator + "Doc_Original_Duplicated_Pages_Added.pdf";
				source = PDDocument.load(newSource);

				for (int i = 0; i < source.getNumberOfPages(); i++) {
					pagesArrayList.add(i);
				}

			}

			ArrayList<Integer> orderedPages = new ArrayList<Integer>();

			for (int op : pagesArrayList) {

				p("PAGES Array LIST - just before ordering for booklet . . .  " + op);
			}
			p("*******************************************");

			orderedPages = orderPagesForBooklet(pagesArrayList);
			
			if (SharedData.isPagesOk()){
				p("********** custom pages are ok **********"); 
			}
			
			
			for (int op : orderedPages) {

				p("PAGES Array LIST " + op);
			}
			p("*******************************");

			for (int op : orderedPages) {
				p("ORDERED PAGES LIST " + op);
			}
			
			String bookletCropped = pyxisTempPath + "Booklet_Cropped.pdf";
			
			if (checkAddPages > 0){
				cropBooklet(newSource, orderedPages, pagesArrayList);
			}else{
				cropBooklet(sourcePdf, orderedPages, pagesArrayList);
			}
			
			double cropMM1 = (double) cropLeftSpin.getValue();
			float cropMMf = (float)cropMM1;
			source.close();
			source = PDDocument.load(bookletCropped);
			int numPerPage = 2;
			int pagesNeededInFinalDoc = pagesArrayList.size() / numPerPage;
			
			PDPage sourcePage = (PDPage) source.getDocumentCatalog().getAllPages().get(0);
			// Get the mediaBox from the first page which hold its size parameters
			PDRectangle spw = sourcePage.getMediaBox();
			float w = (float)(spw.getWidth() / SharedData.getUnitsMultiplier()); 
			float h = (float)(spw.getHeight() / SharedData.getUnitsMultiplier());
			
			PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();//get a new PyxisNumbersAdvanced object ready
			
			//create an array
			
			float sheetCreepExtraForSizedSheet = 0;

			if (SharedData.getFullCropArray() == null) {
				float[] tempCreepArray = new float[SharedData.getNumberOfPages()];

				for (int i = 0; i < SharedData.getNumberOfPages(); i++) {
					tempCreepArray[i] = (float) (0);
				}
				SharedData.setFullCropArray(tempCreepArray);
			} else {
				sheetCreepExtraForSizedSheet = (float) (SharedData.getFullCropArray()[0] / 1.5);

			}
			p("sheetCreepExtraForSizedSheet spacing " + sheetCreepExtraForSizedSheet);
			p("cropMMf*2  " + cropMMf *2);
			p("w*2  " + w *2);
			
			if (SharedData.getUnits().toUpperCase().contains("INCH")) {
				sheetCreepExtraForSizedSheet = (float) (((sheetCreepExtraForSizedSheet / SharedData.getUnitsMultiplier()) * 2.5));
			}
			p("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			p("sheetCreepExtraForSizedSheet spacing " + sheetCreepExtraForSizedSheet);
			p("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			p("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");

			p("((w*2)-(cropMMf*2))+sheetCreepExtraForSizedSheet "+(((w*2)-(cropMMf*2))+sheetCreepExtraForSizedSheet));
			p("+++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
			
			if(chckbxCreep.isSelected()){
				pna.createDestinationPdfFile(pagesNeededInFinalDoc, ((w * 2)-(cropMMf*2))+(sheetCreepExtraForSizedSheet), h, destPdf); 
			}else{
				pna.createDestinationPdfFile(pagesNeededInFinalDoc, (w * 2)-(cropMMf*2), h, destPdf);
			}
			
			
			doc = PDDocument.load(destPdf);//get a representation of the destination doc
		
			
			/**************************************************************************************************
			 * - Now work with the spacing dimensions of the booklet
			 */
			int counter = 0;
			int creepCounter = 0;
			LayerUtility lu = new LayerUtility(source);
			float spacer = SharedData.getFullCropArray()[0];
			int spaceController = 1;
			
			
			
			if(SharedData.getNumberOfPages()<5){
				spaceController = 1;
			}else{
				spaceController = 1;
			}
			float rightPageSpacer = 0;
			float leftPageSpacer = 0;
			boolean oddPage = true;
							
		
			p("----------------------------------------------------------------------- ");
		
			p("----------------------------------------------------------------------- ");
			
			PDPage pageToCheckWidth = (PDPage) doc.getDocumentCatalog().getAllPages().get(0);
		
			if (!activityProgressBar.isVisible()) {
			activityProgressBar.setVisible(true);
			}
			
			for (int pageCount = 0; pageCount < pagesNeededInFinalDoc; pageCount++) {
				PDPage page = (PDPage) doc.getDocumentCatalog().getAllPages().get(pageCount);
				
				lu.wrapInSaveRestore(page);
				
				// Create an identify matrix.
				AffineTransform transform = new AffineTransform();
				PDXObjectForm form = null;
				
				for (int i = 0; i < numPerPage; i++) {
				
					lblProgressInformation.setText("Imposing page " + (pageCount + 1));
					
					form = lu.importPageAsForm(source, pagesArrayList.get(orderedPages.get(counter)));
					
					if (!oddPage) {
						transform.setToTranslation(rightPageSpacer + 0, 0);
					} else {
						transform.setToTranslation(leftPageSpacer + 0, 0);
					}

					lu.appendFormAsLayer(page, form, transform, "layer " + layerCounter);
					layerCounter++;
					imposed = true;
					
					counter++;
					creepCounter++;
					
					if (creepCounter > SharedData.getFullCropArray().length - 1) {
						creepCounter = SharedData.getFullCropArray().length - 1;
					}
					
					if (oddPage) {
						rightPageSpacer = 0;
						rightPageSpacer += (float) ((w * SharedData.getUnitsMultiplier()) + spacer);
						oddPage = false;
					} else {
						leftPageSpacer = spacer;
						leftPageSpacer -= SharedData.getFullCropArray()[creepCounter];
						oddPage = true;
					}
				}
			}
			
			doc.save(tempBookletFile);
			moveFileViaStream(tempBookletFile, completeFile);
		} catch (Exception e) {
			activityProgressBar.setVisible(false);
			SharedData.setActionProgress(false);
			e.printStackTrace();
		} finally {
			if (doc != null) {
				doc.close();
			}
			if (source != null) {
				source.close();
			}
		}
		String completeFile2 = getFileDirectory() + SharedData.getOriginalFileName() + "Booklet_Imposed.pdf";
		if (chckbxOpenWhenImposed.isSelected()) {
			if (imposed == true) {
				displayPDFFile(completeFile2);
				fileNum++;
			}
		}
	}

	/**
	 * What are the pages available?
	 * what does the user need?
	 * give them the difference
	 * @param currentPageCount
	 */
	private int checkBookletPageQuantity(int currentPageCount) {
		int pagesToAdd = 0;
		if (currentPageCount < 4) {
			pagesToAdd = 4 - currentPageCount;
		} else if ((currentPageCount % 4) > 0) {
			pagesToAdd = 4 - (currentPageCount % 4);
		}
		return pagesToAdd;
	}

	/**
	 * Crops the booklet so that the spine can be imposed
	 * 
	 * @throws IOException
	 * @throws COSVisitorException
	 */
	private void cropBooklet(String sourceFile, ArrayList<Integer> pdfPagesArray, ArrayList<Integer> userSelectedRange) throws IOException, COSVisitorException {
		String bookletCropped = pyxisTempPath + "Booklet_Cropped.pdf";

		int[] pagesToPlace = new int[pdfPagesArray.size()]; // orderedPages
		for (int i = 0; i < pagesToPlace.length; i++) {
			pagesToPlace[i] = userSelectedRange.get(pdfPagesArray.get(i));
		}

		try {
			revertThread.join();
		} catch (InterruptedException e2) {
			e2.printStackTrace();
		}
		PDDocument originalFile = PDDocument.load(sourceFile);

		PDPage originalPage = (PDPage) originalFile.getDocumentCatalog().getAllPages().get(0);

		// Get the mediaBox from the first page which hold its size
		// parameters
		PDRectangle rectangle = originalPage.getMediaBox();

		float originalArtWidth = rectangle.getWidth();
		float originalArtHeight = rectangle.getHeight();

		double cropMM1 = 0;
		double cropMMf = 0;
		float cropMM = 0; // value used for actual cropping calculations
		float autoCropLeft = 0;
		if (chckAutoCropBooklet.isSelected() == true) {
			autoCropLeft = checkDefaultCropSizes(originalArtWidth, originalArtHeight);
			cropMM = autoCropLeft;

			cropMMf = autoCropLeft / SharedData.getUnitsMultiplier();
			cropLeftSpin.setValue(cropMMf);
		} else if (chckbxCreep.isSelected() == true) {//check for differences in width:

			float actualWidth = originalArtWidth;
			float certainWidth = SharedData.getPageWidth();

			float totalBleedArea = actualWidth - certainWidth;

			p("actualWidth " + actualWidth);
			p("certainWidth " + certainWidth);
			p("totalBleedArea " + totalBleedArea);

			cropMM = totalBleedArea / 2;

			cropMMf = totalBleedArea / SharedData.getUnitsMultiplier();

			cropLeftSpin.setValue((cropMMf / 2));

		} else {
			cropMM1 = (double) cropLeftSpin.getValue();
			cropMMf = (float)cropMM1;
			cropMM = (float) (cropMM1 * (SharedData.getUnitsMultiplier()));

		}
		if (!activityProgressBar.isVisible()) {
			activityProgressBar.setVisible(true);
		}

		int counter = 1;

		counter = pdfPagesArray.size();
		p("counter value " + counter);
		p("");
		boolean odd = true;
		PDPage templatepage = null;
		if (counter > 0) {
			try {
				for (int i = 0; i < counter; i++) {

					float creepAdjust = 0;
					if (SharedData.getFullCropArray() != null) {
						creepAdjust = SharedData.getFullCropArray()[i];
					}

					p("Creep adjust value is " + creepAdjust);

					lblProgressInformation.setText("Cropping page " + (i + 1));

					templatepage = (PDPage) originalFile.getDocumentCatalog().getAllPages().get((pagesToPlace[i]));
					PDRectangle originalCropBox = templatepage.findCropBox();
					float urx = 0;
					float llx = 0;

					urx = originalCropBox.getUpperRightX();
					llx = originalCropBox.getLowerLeftX();

					PDRectangle cropped = null;
					if (odd != true) {// base the creep upon the line being aligned with the left hand side
						p("adjusting odd page "+((llx + cropMM) - (creepAdjust/2)));
						cropped = originalCropBox;
						cropped.setLowerLeftX((llx + cropMM) - (creepAdjust/2));
						odd = true;
					} else {
						p("adjusting even page "+(urx + cropMM - (creepAdjust*1.5)));
						cropped = originalCropBox;
				
						float cropUrx = (float) (urx - cropMM + (creepAdjust *1.5));
						cropped.setUpperRightX(cropUrx);
						odd = false;
					}

					templatepage.setCropBox(cropped);

				}

			} catch (Exception e) {
				e.printStackTrace();
				// After an exception the document is closed here and the failure passed on, so no
				// broken cropped file is saved.
				originalFile.close();
				throw new IOException(e);
			}
			PDDocumentInformation docInfo = new PDDocumentInformation();
			docInfo.setProducer("Pyxis PDF Numbering Engine 2.1");

			originalFile.save(bookletCropped);
			originalFile.close();

		} else {
			showWarningMessage("Error occured during the booklet spine cropping process . . . ", "Cropping Error");
		}
		originalFile.close();

	}
	private static JLabel lblCopies;
	private static JPanel panelSheetSize;
	
	
	
	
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

		ArrayList<Integer> sortedPages = new ArrayList<Integer>();
		sortedPages.clear();

		int lastPage = sourceDocument.size() -1;
		int firstPage = 0;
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
		if (chckbxBorderMarks.isSelected() == false){
			Number bleedNumber = (Number)bleedModel.getValue();
			float bleedValue = bleedNumber.floatValue();
			Number offsetNumber = (Number)offsetModel.getValue();
			double offsetValue = offsetNumber.floatValue();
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

		// The progress bar is shown only when a file is loaded, the only case in which cropping
		// starts.
		activityProgressBar.setVisible(fileLoaded);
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
	static Runnable radioButtonRunnable = new Runnable() {
		public void run() {

			try {

				chckbxAutoPreview.setEnabled(true);
				chckbxAutoPreview.setSelected(false);
				chckbxAutoPreview.setEnabled(false);
				btnPreviewNumExternal.setEnabled(false);
				showProgress();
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
					autoCropHiddenAlready = false;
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
					for (Component c : panelNumberPosition.getComponents()) {
						c.setEnabled(true);
					}
					for (Component c : panelNumberSettings.getComponents()) {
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
					
					for (Component c : panelNumberPosition.getComponents()) {
						c.setEnabled(false);
					}
					for (Component c : panelNumberSettings.getComponents()) {
						c.setEnabled(false);
					}
					
					lblStackedNumbers.setEnabled(false);
					lblUnStackedNumbers.setEnabled(false);
					unStackedRadio.setEnabled(false);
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
	    	
	        float w = (float) (incomingWidth / SharedData.getUnitsMultiplier());
	        float h = (float) (incomingHeight / SharedData.getUnitsMultiplier());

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
	 * Copies the original file back for the reverts. When copying fails, the error is shown, the
	 * progress bar hidden and false returned, so nothing is reloaded.
	 */
	private boolean duplicateOriginalForRevert() {
		try {
			new PyxisNumbersAdvanced().duplicateTheOriginalDocument(SharedData.getPathToTheOriginalFile());
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			activityProgressBar.setVisible(false);
			showErrorMessage("Error reverting to the original file. " + newLine + e.getMessage(), "File Error");
			return false;
		}
	}

		Runnable revertToOriginalRunnable = new Runnable() {
	
			@SuppressWarnings("deprecation")
			public void run() {
	
		
			activityProgressBar.setVisible(true);
			if (!duplicateOriginalForRevert()) return;
		
			SharedData.setDirection("NONE");
						
			loadPage("NONE");
				
			fileLoaded = true;
			activityProgressBar.setVisible(false);
			setPagesLabel();
			btnMergePdf.setEnabled(true);
			btnCrop.setEnabled(true);
			
		}
	};
	
	Runnable revertToOriginalRunnableDirect = new Runnable() {

		@SuppressWarnings("deprecation")
		public void run() {

		imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/Loading.gif")));
		activityProgressBar.setVisible(true);


		if (!duplicateOriginalForRevert()) return;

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

	private void revertToCroppedFileFile() {
		activityProgressBar.setVisible(true);
		if (!duplicateOriginalForRevert()) return;
		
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

	Runnable doStandardBackWork = new Runnable() {
		  public void run() {
			  try {
				insertStandardBack(sbSource, sbDestination, sbQtyRotation);
			} catch (IOException e) {
				e.printStackTrace();
			}  
			  }
	 };


	
	
	
	/*************************************************************************
	 * insertStandardBack 
	 * Takes a page from the source file and then creates the required
	 * PDFPages in a new temp PDF file ready to be imported into the Numbered PDF
	 * 
	 * @param source
	 * @param blankPdf
	 * @param quantityAndRotation
	 * @throws IOException
	 */
	private void insertStandardBack(String source, String blankPdf,float[] quantityAndRotation) throws IOException{
		
		int pageToUse = 1;//the default
		
		if(rdbtnNumber.isSelected()){// each set of back pages will come from unique parts of the file
			Pages pgs = new Pages();
			
			String txt = selectedPagesTxt.getText();
			if(txt.trim().length() != 0){// it appears we have a user number
				int[] selectedPages = pgs.getPagesArray(selectedPagesTxt.getText());
				if(selectedPages.length > 1){// we have at least two page entries, so long as they are valid we accept them
					pageToUse = selectedPages[1]-1;//notice backpg is zero indexed
				}else{//the user is probably using simple mode
					pageToUse = 1;
				}
			}

			
			PDDocument countDoc = null; 
			countDoc = PDDocument.load(source); 
			int totalPages = countDoc.getNumberOfPages();
			countDoc.close();  
			if(totalPages < pageToUse-1){ 
				return;
			}
			
			
			PDDocument original = null; 
			original = PDDocument.load(source); // open closed before we save

			PDDocument doc = null;
			
			try {
				


				int layerCounter =0;//to count how many layers we added - this uniques the names of the layers
				String pp = homePath + fileSeparator + pyxisPath + fileSeparator;
				String StandardBack = pp + "Doc_Standard_Back.pdf";
				
				float leftRightMargin = quantityAndRotation[2];
				float topBottomMargin = quantityAndRotation[3];
				
				PDPage templatepage = (PDPage) original.getDocumentCatalog().getAllPages().get(pageToUse);
				PDRectangle originalCropBox = templatepage.findCropBox();
				float llx = originalCropBox.getLowerLeftX();
				float lly = originalCropBox.getLowerLeftY();

				String destPdf = pp + "SizedFile.pdf";

			
				
				PyxisNumbersAdvanced pna2 = new PyxisNumbersAdvanced();
				pna2.duplicateSinglePage(destPdf, "Doc_Std_Back_blank.pdf");
				doc = PDDocument.load(pp+ "Doc_Std_Back_blank.pdf");
				
				
				
				
				
				LayerUtility lu = new LayerUtility(original);
				
				SharedData.setProgressInformation("Creating and adding PDF Pages to document . . . ");
				if(!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);


				for (int pageCount = 0; pageCount < 1; pageCount++) {
					PDPage page = (PDPage) doc.getDocumentCatalog().getAllPages().get(0);
					lu.wrapInSaveRestore(page);
					AffineTransform transform = new AffineTransform();
					

					for (int horizontalIndex=0; horizontalIndex < FitQuantity.spacingHorizontal.length; horizontalIndex++ ) {
						for(int verticalIndex=0; verticalIndex < FitQuantity.spacingVertical.length;verticalIndex++){
							
							lblProgressInformation.setText(
									new StringBuilder("Adding pages: ").append(pageCount).toString());// FOR THE TEXT AREA
							
							
							
							PDXObjectForm form = lu.importPageAsForm(original, pageToUse);
							//Translate
									transform.setToTranslation(
											FitQuantity.spacingHorizontal[horizontalIndex] * SharedData.getUnitsMultiplier() 
											+ leftRightMargin * SharedData.getUnitsMultiplier()
											+ llx,
			
											FitQuantity.spacingVertical[FitQuantity.spacingVertical.length-verticalIndex-1] * SharedData.getUnitsMultiplier() 
											+ topBottomMargin  * SharedData.getUnitsMultiplier()
											+lly
											);
			
			
			
			
							lu.appendFormAsLayer(page, form, transform,"layer "+ layerCounter);//each form goes on its own uniquely named layer
							layerCounter++;
							       
						} 
					}
				}
				
				doc.save(StandardBack);
				doc.close();
				original.close();
				
			} catch (Exception e) {
				SharedData.setActionProgress(false);// we stop the progress as it has failed
			}
			finally{
				if(original != null){original.close();}
				if(doc != null){doc.close();}
			}
			
			if(original != null){original.close();}
			if(doc != null){doc.close();}
		}else{
			showErrorMessage(errorMessage, "Data Input Errors");
		}
	}
	
	
	
	/**
	 * 
	 * returns the standard back checkbox
	 * 
	 * @return
	 */
	protected JCheckBox getChckAddStandardBack(){
		return chckAddStandardBack;
	}




	/*************************************************************************
	 * createNumberedFile 
	 * this does the actual construction of the imposed numbered PDF
	 * there are various checks to make sure everything has been inputted properly
	 * 
	 * @param pdfDocsource
	 * @param destination
	 * @throws IOException
	 * @throws COSVisitorException
	 */
	protected void createNumberedFile(String pdfDocsource, String destination) throws IOException, COSVisitorException {
		PDDocument doc = null;
		PDDocument source = null;
		PDDocument backPagePdfDoc = null;// may be used to add a set of backpages to the file
		float printPageWidth = 0f;//if the user is not rolling these will store the sheet size
		float printPageHeight = 0f;
		
		if(!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
		

		String pp = homePath + fileSeparator + pyxisPath + fileSeparator;
		String destPdf = pp + "SizedFile.pdf";
		

		lblProgressInformation.setText("Creating numbered file.");
		String tempNumberedForward = pp + SharedData.getOriginalFileName() + "Numbered.pdf";
		String tempNumberedReversed = pp + SharedData.getOriginalFileName() + "Reversed.pdf";

		// ALWAYS CHECK THAT ALL FORM DATA IS VALID
		if(checkData() && setPrintSheetSizes() && !SharedData.isFitQuantitySizeError()){// checkData makes sure that all the fields land in SharedData correctly
																// setPrintSheetSizes() works out what width and height are needed
			SharedData.setNumDistanceFromLeft1((Double)n1FromLeftSpin.getValue());
			SharedData.setNumDistanceFromBottom1((Double)n1FromBottomSpin.getValue());
			
			SharedData.setReverseNumbers(chckbxReverseNumbers.isSelected());

			if(chckbxAddSecondLocation.isSelected()){
				SharedData.setAddSecondLocation(true);
				SharedData.setNumDistanceFromLeft2((Double)n2FromLeftSpin.getValue());
				SharedData.setNumDistanceFromBottom2((Double)n2FromBottomSpin.getValue());
			}
			else{
				SharedData.setAddSecondLocation(false);
			}
			
			SharedData.setProgressInformation("Setting the number locations now . . . .  ");
			
			if(chckbxRoll.isSelected() ){// here we work out the size sheet for the running sheet
										//if the user is not rolling we simply grab the width and height from the print sheet 

				float[] widthAndHeightOfPdf = (new PyxisNumbersAdvanced()).getArtWidthAndHeight(PyxisImposed2014.getPathToFile());
				SheetLength sheetLength = new SheetLength();
				double[] sheetLengthArray = {0.0, 0.0, 0.0, 0.0};
				boolean number_Job = true;
				int qtyNumbersRequired = (Integer)quantityRequiredSpin.getValue();
				int[] pagesArray = new int[1];
				sheetLengthArray = sheetLength.getSheetLengthandWidth(
						qtyNumbersRequired * pagesArray.length,
						widthAndHeightOfPdf[0],
						widthAndHeightOfPdf[1],
						(float) (printSheetWidth * SharedData.getUnitsMultiplier()),
						number_Job);
				
				printPageWidth = (float) ((float) sheetLengthArray[1]/SharedData.getUnitsMultiplier());
				printPageHeight = (float) ((float) sheetLengthArray[0]/SharedData.getUnitsMultiplier());
				
			}else{//NO ROLLING
				printPageWidth = printSheetWidth;
				printPageHeight = printSheetHeight;
			}
			
			if(printPageHeight > 5075.0 ){// the maximum sheet height
				printPageHeight = 5075.0f;
			}
			
			

			
			if(!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);

			SharedData.setProgressInformation("Number Locations now set . . . .  ");
			

			
			
			// COUPLE OF CHECKS FOR THE USER
			FitQuantity fQuantity = new FitQuantity();
			PDDocument originalDocToGetHowManyWillFitONly = null; //opened and closed just for this count
			originalDocToGetHowManyWillFitONly = PDDocument.load(getPathToFile());
			 
			int numPerPage =0;
			float[] numberPerPage = fQuantity.getQuantityAndRotation(originalDocToGetHowManyWillFitONly, printPageWidth, printPageHeight);
			float num = Math.round(numberPerPage[0]);
			int nmbr = (int)num;
			if(nmbr < 1){// the sheet size is too small
				showWarningMessage("The chosen sheet size is too small. " + PyxisImposed2014.newLine
						+ "The artwork will not fit!\t" + PyxisImposed2014.newLine
						+ "Either crop the artwork or choose a larger" + PyxisImposed2014.newLine
						+ "output sheet size.",
						"Sheet Size Warning");
				originalDocToGetHowManyWillFitONly.close();
				return;
			}
			numPerPage = nmbr;
			setNumberPerPage(numPerPage);
			
			if(numPerPage == 0){
				numPerPage = 1;// to avoid division by zero below
			}
			/////////////Here we use these numbers to check them out for the user /////////////////
			int numbersRequired = ((Integer)quantityRequiredSpin.getValue()).intValue();
			double pagesNeeded = numbersRequired/numPerPage;
			if(numbersRequired%numPerPage > 0){//we have to round up the value 
				pagesNeeded += 1.0;
			}

			SharedData.setTotalNumbersGenerated((int) pagesNeeded * numPerPage);
			if(originalDocToGetHowManyWillFitONly != null) originalDocToGetHowManyWillFitONly.close(); //close it immediately



			SharedData.setProgressInformation("Locatons set . . . ");
			
			SharedData.setProgressInformation("Creating the numbers file now . . . ");

			createNumberFileThread = new Thread(createNumbersFileRunnable);
			createNumberFileThread.start();
			if(!activityProgressBar.isVisible()) PyxisImposed2014.showProgress();
			try{
				createNumberFileThread.join();
			}catch(InterruptedException ex){
				SharedData.setActionProgress(false);
				ex.printStackTrace();
			}
			if(!activityProgressBar.isVisible()) PyxisImposed2014.showProgress();
			
			
			SharedData.setThePageInView(currentImageIndex);//we do this to track which page the document is on

			if(!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
		
			
			
			int pageToUse = 0;
			if(rdbtnNumber.isSelected()){//each set of numbers and back pages will come from unique parts of the file
				Pages pgs = new Pages();
				String txt = selectedPagesTxt.getText();
				
				if(txt.trim().length() != 0){// it appears we have a user selection
					int[] selectedPages = pgs.getPagesArray(selectedPagesTxt.getText());
					if(pgs.areNumbersOk()){
						pageToUse = selectedPages[0] - 1;
						
						SharedData.setThePageInView(pageToUse);
						
						if(selectedPages.length > 1){// we have at least two page entries, so long as they are valid we accept them
							SharedData.setBack_page_number(selectedPages[1]-1);//notice backpg is zero indexed
						}else{// the user is in one page mode
							SharedData.setBack_page_number(1);
						}
					}else{// we are using simple mode because there are no back pages associated with the selection
						pageToUse = SharedData.getThePageInView();
						SharedData.setBack_page_number(1);
					}
				}else{// the user is using simple mode
					pageToUse = SharedData.getThePageInView();
				}
			}

			// WE DUPLICATE THE FILE AND ADD THE NUMBER ON THE SECOND SET AS A SECOND LAYER
			PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();
			pna.duplicateOriginal(PyxisImposed2014.getPathToFile(), SharedData.getTotalNumbersGenerated());//just adds the set with numbers
			SharedData.setProgressInformation("Adding numbers to origina file . . . ");
			try{
				p("checking progress at 5884");
				if(!activityProgressBar.isVisible()) showProgress();
				
				int layerCounter =0;//to count how many layers we added - this uniques the names of the layers

				String sourcePdf = pp + "Doc_Numbered.pdf";
				source = PDDocument.load(sourcePdf);

				PDDocument useThisToGetQtyPerPageOnlyAsAbove = null; //opened and closed just for this count
				useThisToGetQtyPerPageOnlyAsAbove = PDDocument.load(PyxisImposed2014.getPathToFile());

				float[] quantityAndRotation = fQuantity.getQuantityAndRotation(
						useThisToGetQtyPerPageOnlyAsAbove,
						printPageWidth,
						printPageHeight
						);
				
				if(useThisToGetQtyPerPageOnlyAsAbove != null) useThisToGetQtyPerPageOnlyAsAbove.close();


				float artPerPage = quantityAndRotation[0];
				float rotation = quantityAndRotation[1];
				float leftRightMargin = quantityAndRotation[2];
				float topBottomMargin = quantityAndRotation[3];
				float imposedPagesRequired = (float)pagesNeeded;
				
				if(chckAddStandardBack.isSelected()){
					//we need to double the pages required because we will need a backpage for each sheet
					imposedPagesRequired *= 2;
				}
				
				PDPage templatepage = (PDPage) source.getDocumentCatalog().getAllPages().get(SharedData.getThePageInView());//crop box of the page in view is needed for the offsets
				PDRectangle originalCropBox = templatepage.findCropBox();
				float llx = originalCropBox.getLowerLeftX();
				float lly  = originalCropBox.getLowerLeftY();
				
				

				if(!pyxisAppUser.isPaidUser()){
					// trial users are limited to 100 pages
					if(imposedPagesRequired > 100){
						imposedPagesRequired = 100;
						showMessage("Pyxis Imposed trial users are limited to creating " + newLine
								+ "numbered documents up to a maximum of 100 pages.", "Trial Behaviour");
						
					}
				}
				
				
				
				
				if(rotation == 0){
					pna.createDestinationPdfFile(imposedPagesRequired, printPageWidth, printPageHeight, destPdf);
				}else{// rotated, so width and height are swapped
					pna.createDestinationPdfFile(imposedPagesRequired, printPageHeight, printPageWidth, destPdf);
				}
				
				p("Loading destination file");
				doc = PDDocument.load(destPdf);
				
				
				int counter = 0;
				int sourcePages = source.getNumberOfPages();
				
				backPagePdfDoc = PDDocument.load(PyxisImposed2014.getPathToFile());// we may not use this but its here
				p("Loading back-page  file");
				
				
				LayerUtility lu = new LayerUtility(source);
				
				if(!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
				SharedData.setProgressInformation("Creating and adding PDF Pages to document . . . ");

				for (int pageCount = 0; pageCount < imposedPagesRequired; pageCount++) {
																							
					PDPage page = (PDPage) doc.getDocumentCatalog().getAllPages().get(pageCount);
	
					lu.wrapInSaveRestore(page);
					
					lblProgressInformation.setText(
							new StringBuilder("Adding pdf page ").append(pageCount+1).toString());// FOR THE TEXT AREA

							AffineTransform transform = new AffineTransform();
							for (int horizontalIndex=0; horizontalIndex < FitQuantity.spacingHorizontal.length; horizontalIndex++ ) {
								for(int verticalIndex=0; verticalIndex < FitQuantity.spacingVertical.length;verticalIndex++){
									
									PDXObjectForm form = lu.importPageAsForm(source, counter);
									//Translate
									transform.setToTranslation(
											FitQuantity.spacingHorizontal[horizontalIndex] + leftRightMargin  +llx ,
											FitQuantity.spacingVertical[FitQuantity.spacingVertical.length-verticalIndex-1] + topBottomMargin +lly
											);
									
		
									lu.appendFormAsLayer(page, form, transform,"layer "+ layerCounter);
									layerCounter++;
									
									counter++;
									//the counter has reached the number of source pages
									if(counter >= sourcePages){
										counter = 0;
									}
	
									
									if(!chckAddStandardBack.isSelected()){
										if(chckbxRoll.isSelected()){
											if(counter >= numbersRequired){
												break;//leaves the vertical loop only
											}
										}else{
											if(counter >= sourcePages){
												counter = 0;
											}
										}
									}
								}// for vertical
							}// for horizontal
							
							if(!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
							if(chckAddStandardBack.isSelected()){// we add the back pages
								lblProgressInformation.setText(
										new StringBuilder("Adding standard back ").append(pageCount+1).toString());// FOR THE TEXT AREA
								pageCount++; //the back page is the next page, so the page counter is advanced here
								
								float[] adjustArray = PyxisNumbersAdvanced.getSide2Positions();
								
								float llxBack = adjustArray[0];
								float llyBack = adjustArray[1];
	
								
								PDPage backPage = (PDPage) doc.getDocumentCatalog().getAllPages().get(pageCount);
	
								lu.wrapInSaveRestore(backPage);
								AffineTransform transformBackPage = new AffineTransform();
								for (int horizontalIndex=0; horizontalIndex < FitQuantity.spacingHorizontal.length; horizontalIndex++ ) {
									for(int verticalIndex=0; verticalIndex < FitQuantity.spacingVertical.length;verticalIndex++){
										
										PDXObjectForm form2 = lu.importPageAsForm(backPagePdfDoc, SharedData.getBack_page_number());	
										//Translate
										transformBackPage.setToTranslation(
												FitQuantity.spacingHorizontal[horizontalIndex] + leftRightMargin + llxBack,
												FitQuantity.spacingVertical[FitQuantity.spacingVertical.length-verticalIndex-1] + topBottomMargin + llyBack
												);
		
										lu.appendFormAsLayer(backPage, form2, transformBackPage,"layer "+ layerCounter);
										layerCounter++;
	
									}
								}
							}// end of back pages when selected
				}
				
				SharedData.setProgressInformation("Saving the file . . . . ");
				doc.save(tempNumberedForward);
				

			}catch(Exception e){
				SharedData.setActionProgress(false);// we stop the progress as it has failed
				e.printStackTrace();
				showErrorMessage("Error creating the file. " + newLine + e.getMessage(), "File Error");
				activityProgressBar.setVisible(false);
				return;
			}finally{
				if(doc != null){doc.close();}
				if(source != null) source.close();
				if (backPagePdfDoc != null) backPagePdfDoc.close();
			}


			String completeFile3 = getFileDirectory() + SharedData.getOriginalFileName() + "Reversed.pdf";
			
				SharedData.setTaskComplete(false);
				if(SharedData.isReverseNumbers()){

						copyFileThread = new Thread(reverseNumbersRunnable);
						copyFileThread.start();
						
						try{
							copyFileThread.join();
						}catch(InterruptedException e){
							e.printStackTrace();
						}
						
						moveFileViaStream(tempNumberedReversed, getFileDirectory() + SharedData.getOriginalFileName() + "Reversed.pdf");
				}else{// no reversing, the forward file is moved as it is
					moveFileViaStream(tempNumberedForward, getFileDirectory() + SharedData.getOriginalFileName() + "Numbered.pdf");
				}
			
			
			
			if(!activityProgressBar.isVisible()) activityProgressBar.setVisible(true);
				if(chckbxOpenWhenImposed.isSelected()){
					if(SharedData.isReverseNumbers()){
						p("completeFile3 path " + completeFile3);
						displayPDFFile(tempNumberedReversed);
					}
					else{
						displayPDFFile(tempNumberedForward);
					}
				}
	
		}else{
			showErrorMessage(errorMessage, "Data Input Errors");
		}
		
		
		
		//throw in a forced clean up here
		try{
			if (doc != null) doc.close();
			if(source != null) source.close();
			if (backPagePdfDoc != null) backPagePdfDoc.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		
		
		
		
	}
	

	
	

    /**
     * This will compress a pdf file.
     * @param pathToFile
     * @param savePathAndName
     * @throws IOException
     * @throws COSVisitorException
     */
	protected void compressFile(String pathToFile, String savePathAndName) throws IOException, COSVisitorException {
		
		PDDocument newDoc = null;
		PDDocument originalPdf= null;

		
		try {
			 
			originalPdf = PDDocument.load(pathToFile);
			newDoc = new PDDocument();
			originalPdf.getDocumentCatalog().getAllPages();
			
			// Get the number of pages in the original PDF file.
			int noPages = originalPdf.getNumberOfPages();
			PDPage pagex = (PDPage) originalPdf.getDocumentCatalog().getAllPages().get(0);
			
			// Get the resources from the first page.
			PDResources res = pagex.getResources(); 
			
			 // Re-add every page with the shared resources.
            for (int i = 0; i < noPages; i++) {
                PDPage page = (PDPage) originalPdf.getDocumentCatalog().getAllPages().get(i);
                
                PDResources newres = new PDResources();
                // The shared font map is copied into a new dictionary and back, so the shared
                // resources keep their fonts when set on each page.
                newres.setFonts(res.getFonts());
                res.setFonts(newres.getFonts());
                page.setResources(res);
                // Each page goes into the new document once, in the original order.
                newDoc.addPage(page);
            }
            
            // Save the document.
            newDoc.save(savePathAndName);
			
				
		
		} catch (IOException e) {
			e.printStackTrace();
		} catch (COSVisitorException e) {
			e.printStackTrace();
		}finally{
			if (newDoc != null) newDoc.close();
			if(originalPdf != null) originalPdf.close();
			}
        
    }
	
	
	protected void moveFileViaStream(String sourceFile, String destinationFolder) throws IOException {
		File fromCur = new File(sourceFile);
		File toNew = new File(destinationFolder);

		FileInputStream from = null;
		FileOutputStream to = null;
	     to = new FileOutputStream(toNew);
	     
	        byte[] buffer = new byte[4096];

	        if(fromCur.isFile()){
		        from = new FileInputStream(fromCur);
		        
		        int bytesRead;

		         while ((bytesRead = from.read(buffer)) != -1) {
		             to.write(buffer, 0, bytesRead);
		         }
	        }

	        if (from != null) {from.close();}
	        to.close();
     
	}
	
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
	


	protected JPanel getPanelNumberPosition() {
		return panelNumberPosition;
	}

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
	
	
	Runnable applyBleedSettingsRunnable = new Runnable() { 
		@Override
		public void run() {
			
			if (!activityProgressBar.isVisible()){activityProgressBar.setVisible(true);}
			
		
			double bleed = (Double) bleedWidthSpin.getValue();
			float unitsMultiplier = (float) PyxisPaths.MM_TO_POINTS;
			if (SharedData.getUnits().contains("INCH")) {
				unitsMultiplier = (float) SharedData.getUnitsMultiplier();
			}
			float bleed1 = (float) bleed;
			float bleedArea = (float) (bleed * 2.0);
			if (!fileLoaded) {
				return;
			}
			lblProgressInformation.setText("Applying bleed settings ");
			imageLabel.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/Loading.gif")));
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
				// If loading fails, the error is shown and the bleed is not applied.
				originalDoc = PDDocument.load(getPathToFile());
			} catch (IOException e) {
				e.printStackTrace();
				showErrorMessage("Error applying the bleed. " + newLine + e.getMessage(), "File Error");
				activityProgressBar.setVisible(false);
				return;
			}
			if (!activityProgressBar.isVisible()){activityProgressBar.setVisible(true);}
			// take the first page of the loaded pdf
			PDPage page = (PDPage) originalDoc.getDocumentCatalog().getAllPages().get(0);

	        PDRectangle pRect = page.findCropBox();
			//get the orig pdf height and width
			float pageWidth = (float) (pRect.getWidth() / SharedData.getUnitsMultiplier());
			float pageHeight = (float) (pRect.getHeight() / SharedData.getUnitsMultiplier());
			
			lblProgressInformation.setText("Creating destination file");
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
				lblProgressInformation.setText("Adding crop marks");
				try {

				p("Marks offset " + mO + " bleed1 + " + bleed1);
				pna.addCropMarks(fileWithWhiteSpace, mO, bleed1, fileWithCrops);
				} catch (COSVisitorException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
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
	
	private void closeFile() {
		if (fileLoaded) {
			imageLabel.setBackground(Color.white);
			
			try {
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
							
				for(Component c : panelBleedSettings.getComponents()) {
				    c.setEnabled(false);
				}
				
				for(Component c : panelNumberPosition.getComponents()) {
				    c.setEnabled(false);
				}
				
				for(Component c : panelNumberSettings.getComponents()) {
				    c.setEnabled(false);
				}
				

				btnRevert.setEnabled(false);
				frmPyxisnumbersplus.setTitle("Pyxis Imposed");
				rdbtnImpose.setSelected(true);
				btnExternalPreview.setEnabled(false);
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
	
	

	protected JPanel getPanelBleedSettings() {
		return panelBleedSettings;
	}


	
	private void setupShortcut() {
	    
	    String OS = System.getProperty("os.name");
	    
	    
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
	
	
	protected JButton getBtnExternalPreview() {
		return btnExternalPreview;
	}
	
	
	
	Runnable externalPreview = new Runnable() {

		@Override
		public void run() {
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
	private JLabel versionLabel;
	private JLabel lblLogo;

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

    protected JLabel getLblHeight() {
        return lblHeight;
    }

    protected JLabel getLblWidth() {
        return lblWidth;
    }

    protected JPanel getPanelSheetSize() {
        return panelSheetSize;
    }

    protected JLabel getVersionLabel() {
        return versionLabel;
    }

    Runnable reverseNumbersRunnable = new Runnable() {

        @Override
        public void run() {
            String pp = homePath + fileSeparator + pyxisPath + fileSeparator;

            String tempNumberedForward = pp + SharedData.getOriginalFileName() + "Numbered.pdf";

            PyxisNumbersAdvanced pna = new PyxisNumbersAdvanced();

            p("reverse numbers chosen . . .");

            // An IOException is printed and shown, so the user learns that the reversal failed.
            try {
                pna.reverseDocumentPages(tempNumberedForward);

            } catch (IOException e) {
                e.printStackTrace();
                showErrorMessage("Error reversing the numbered file. " + newLine + e.getMessage(), "File Error");
            }

        }

    };
    private static JCheckBox chckEnablePreview;

    protected JLabel getLblProgressInformation() {
        return lblProgressInformation;
    }

    private void doCustomSizeWork() {

        if (chckbxCustomSize.isSelected()) {
            customHeightSpin.setEnabled(true);
            customWidthSpin.setEnabled(true);
            sheetSizeCombo.setEnabled(false);
            switchMeasurementUnits((String) unitsCombo.getSelectedItem());
        } else {
            customHeightSpin.setEnabled(false);
            customWidthSpin.setEnabled(false);
            sheetSizeCombo.setEnabled(true);
            showRelatedPageSizeInCustomCombos();
        }


    }

    private BufferedImage processImage(BufferedImage old, double xLocation, double yLocation) {
        int w = old.getWidth();
        int h = old.getHeight();
        BufferedImage img = new BufferedImage(
                w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = img.createGraphics();
        g2d.drawImage(old, 0, 0, null);
        g2d.setPaint(Color.red);
        g2d.setFont(new Font("Serif", Font.BOLD, 20));
        g2d.drawRect((int) xLocation, (int) yLocation, 200, 100);
        String s = "Hello, world!";
        FontMetrics fm = g2d.getFontMetrics();
        int x = img.getWidth() - fm.stringWidth(s) - 5;
        int y = fm.getHeight();
        g2d.drawString(s, (int) xLocation - fm.stringWidth(s) - 5, (int) yLocation);
        g2d.dispose();
        BufferedImage img2 = (BufferedImage) getScaledImage(img);
        return img2;
    }

    private void applyBleedCheckBoxSettings() {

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

        if (fileLoaded) {

            if (chckbxApplyBleedSettings.isSelected()) {
                applyBleedSettings();
                try {
                    applyCustomBleedThread.join();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            } else {
                revertThread = new Thread(revertToOriginalRunnable);
                revertThread.start();
                try {
                    revertThread.join();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            externalPath = pathToFile;
            externPreviewThread = new Thread(externalPreview);

            externPreviewThread.start();

        }

    }

    protected JLabel getLblBleedOn() {
        return lblBleedOn;
    }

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
            growSpin.setValue(0d);
        }

        if (SharedData.getUnits().contains("MM")) {

            bleedModel = new SpinnerNumberModel(7.5d, 0d, 50d / SharedData.getUnitsMultiplier(), 0.01d);
            offsetModel = new SpinnerNumberModel(2.1d, 0d, 50d / SharedData.getUnitsMultiplier(), 0.01d);

            bleedWidthSpin.setModel(bleedModel);
            offsetSpin.setModel(offsetModel);

            offsetSpin.setValue(2.1d);
            bleedWidthSpin.setValue(5d);

        } else {

            offsetSpin.setValue(0.015d);

            borderCropsSpin.setValue(0.00787401586628735d);
        }

        multiPartCheck.setSelected(false);
        setsPerSheetSpin.setValue(1);

        applyBleedCheckBoxSettings();

    }

    protected JComboBox getUnitsCombo() {
        return unitsCombo;
    }

    protected void switchMeasurementUnits(String units) {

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
                pp.changeUnits((String) unitsCombo.getSelectedItem());
                SharedData.setUnits((String) unitsCombo.getSelectedItem());
            }

            changeCropSpinnerModels();
        }

        sheetSizeCombo.removeAllItems();

        if (chckbxCustomSize.isSelected()) {
            SpinnerModel customPageWModel = new SpinnerNumberModel(2d, 2d, (5075d / SharedData.getUnitsMultiplier()), 0.1d);
            SpinnerModel customPageHModel = new SpinnerNumberModel(2d, 2d, (5075d / SharedData.getUnitsMultiplier()), 0.1d);
            customWidthSpin.setModel(customPageWModel);
            customHeightSpin.setModel(customPageHModel);
            if (chckbxRoll.isSelected() && units.contains("INCH")) {
                SpinnerModel customPageWModel2 = new SpinnerNumberModel(56d, .5d, 199.8d, 0.01d);
                customWidthSpin.setModel(customPageWModel2);
            } else if (chckbxRoll.isSelected() && units.contains("MM")) {
                SpinnerModel customPageWModel2 = new SpinnerNumberModel(1300d, 2d, 5075d, 0.1d);
                customWidthSpin.setModel(customPageWModel2);
            }
        }


        if (unitsCombo.getSelectedIndex() == 0) {

            for (String s : euroPaperSizesString) {
                sheetSizeCombo.addItem(s);
            }

            if (chckbxCustomSize.isSelected()) {// don't change limits
                return;
            } else {
                customWidthSpin.setModel(pageWidthModel);
                customHeightSpin.setModel(pageHeightModel);
            }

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

            if (chckbxCustomSize.isSelected()) {// don't change limits
                return;
            } else {
                customWidthSpin.setModel(pageWidthModelAmerica);
                customHeightSpin.setModel(pageHeightModelAmerica);
            }

            SharedData.setUnits("INCH");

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

        showRelatedPageSizeInCustomCombos();

    }

    protected void showRelatedPageSizeInCustomCombos() {

        if (sheetSizeCombo.getItemCount() == 0) {
            return;
        }

        int paperNameIndex = Integer.valueOf(sheetSizeCombo.getSelectedIndex());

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

    protected float[] getSheetWidthAndHeight() {

        float[] wh = new float[]{0f, 0f};

        if (chckbxCustomSize.isSelected()) {
            Number width = (Number) customWidthSpin.getValue();
            Number height = (Number) customHeightSpin.getValue();

            String widths = String.valueOf(width);
            String heights = String.valueOf(height);

            wh[0] = Float.valueOf(widths);
            wh[1] = Float.valueOf(heights);

        } else {

            int paperNameIndex = Integer.valueOf(sheetSizeCombo.getSelectedIndex());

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
            SpinnerModel fromBottomModel2 = new SpinnerNumberModel(starting, minValue, maxValue, stepSize);
            starting = starting + 40d;
            SpinnerModel fromLeftModel2 = new SpinnerNumberModel(starting, minValue, maxValue, stepSize);

            n1FromLeftSpin.setModel(fromLeftModel1);
            n2FromLeftSpin.setModel(fromLeftModel2);
            n1FromBottomSpin.setModel(fromBottomModel1);
            n2FromBottomSpin.setModel(fromBottomModel2);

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
            SpinnerModel fromBottomModel2 = new SpinnerNumberModel(starting, minValue, maxValue, stepSize);
            starting = starting + 1.2d;
            SpinnerModel fromLeftModel2 = new SpinnerNumberModel(starting, minValue, maxValue, stepSize);

            n1FromLeftSpin.setModel(fromLeftModel1);
            n2FromLeftSpin.setModel(fromLeftModel2);
            n1FromBottomSpin.setModel(fromBottomModel1);
            n2FromBottomSpin.setModel(fromBottomModel2);

        }

    }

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
        PDRectangle originalCropBox = templatepage.findCropBox();
        float rightCrop = originalCropBox.getUpperRightX();
        float leftCrop = originalCropBox.getLowerLeftX();
        Number visibleWidth = rightCrop - leftCrop;
        float visWidth = visibleWidth.floatValue();

        return visWidth;
    }

}
