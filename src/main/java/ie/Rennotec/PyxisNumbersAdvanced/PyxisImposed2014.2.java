package ie.Rennotec.PyxisNumbersAdvanced;

import de.javasoft.plaf.synthetica.SyntheticaBlackStarLookAndFeel;
import ie.Rennotec.Registration.InitialRegister;
import ie.Rennotec.Registration.PyxisAppName;
import ie.Rennotec.Registration.PyxisConnection;
import ie.Rennotec.Registration.RegistrationView;
import ie.Rennotec.Registration.User;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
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

public class PyxisImposed2014 extends InputStream implements PyxisPaths{
            
    static boolean autoCropHiddenAlready = true;
    static boolean stopTheTrial = false;
    private HashMap<KeyStroke,Action> actionMap = new HashMap<KeyStroke,Action>();
    static User pyxisAppUser;
    
    CreepView cV;
   
    static String externalPath;
	
	Thread externPreviewThread;
	Thread revertDirectThread;
	Thread radioButtonThread;
	Thread applyCustomBleedThread;
	Thread revertThread;
	Thread directCroppingThread;
	
	static ProgressDialog pDialog;
	
	static boolean fileLoaded = false;
	
	 /**
	  * units
	  */
	 String[] units = {"MM", "INCH"};
	 
	 boolean initialised = false;
        
    static String newLine = String.format("%n");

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
	
	ArrayList<String> fontList = new ArrayList<String>();
	ArrayList<String> fontColours = new ArrayList<String>();
	
	private JLabel lblColour;
	private JComboBox fontColorCombo;
	private JButton btnOpen;
	
        private static String pathToFile;
	
	private static JButton previousPageBtn;
	private static JButton nextPageBtn;
	private static JLabel lblTotalPages;
	private static JLabel fileDimensionsLbl;
	
	/**
	 * paths
	 */
	
	static String homePath = System.getProperty("user.home");
	static String pyxisPath = "PDFTempFiles/PyxisImposedWorkingDirectroy";
        static String fileSeparator = System.getProperty("file.separator");
	
	static int currentImageIndex;
	
	SpinnerModel pageWidthModel;
	SpinnerModel pageHeightModel;
	
	SpinnerModel pageWidthModelAmerica;
	SpinnerModel pageHeightModelAmerica;
	
	SpinnerModel bleedModel = null;
	SpinnerModel offsetModel = null;
	SpinnerModel growSpinModel = null;	
	
    private static JCheckBox multiPartCheck;
    private static JSpinner setsPerSheetSpin;
    private static JLabel lblFromLeft_1;
    private static JLabel lblFromBottom_1;
    private static JButton btnPreviewNumber;
    private static JSpinner cropLeftSpin;
    private JButton btnCrop;
    private JButton button;
    private static JButton n2LeftRotateBtn;
    private JButton button_2;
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
    private static JPanel panel_4;
    private JLabel lblCrop;
    private static JSpinner cropRightSpin;
    private static JSpinner cropTopSpin;
    private static JSpinner cropBottomSpin;
    private static JLabel lblRight;
    private static JLabel lblBot;
    private static JLabel lblTop;
    private static JCheckBox chckbxLink;
    private JPanel panel_5;
    private static JRadioButton radioButtonBooklet2UP;
    private JSeparator separator_1;
    private static JCheckBox chckAutoCropBooklet;
    private JButton btnClose;
    private JLabel stackLbl;
    private JButton btnRevert;
    private static JCheckBox chckAddStandardBack;
    private JButton btnMergePdf;
    private static JPanel panel_1;
    private static JPanel panel_2;
    private JCheckBox chckbxApplyBleedSettings;
    private static JLabel lblStackedNumbers;
    private static JLabel lblUnStackedNumbers;
    private static JButton btnApply;
    private JButton btnRegister;
    private JLabel lblNewLabel;
    private JButton btnE;
    
    private static JButton btnPreviewNumExternal;
    private static JCheckBox chckbxBorderMarks;
    private JSpinner borderCropsSpin;
    private JLabel lblBCLength;

    /**
     * Builds the whole main window and then runs start-up checks. Widgets are created in a fixed
     * order because later listeners and calls use fields set earlier. The order is: look and feel,
     * frame, panels, keyboard routing, registration, trial and licence state, temp directory
     * clean-up, and finally the stored measurement units. Many widgets are static fields, so only
     * one window of this class can be set up at a time.
     */
    private void initialize()  {
        
         try{
                
                String osName = System.getProperty("os.name");
                // The Synthetica look and feel is installed only when the OS name starts with
                // "Windows". Other systems keep the default look and feel. Any failure is
                // swallowed, so the window is still built without it.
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
        
        activityProgressBar = new JProgressBar();
        activityProgressBar.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
        
        frmPyxisnumbersplus = new JFrame();
        frmPyxisnumbersplus.getContentPane().setForeground(Color.LIGHT_GRAY);
        frmPyxisnumbersplus.setResizable(false);
        frmPyxisnumbersplus.setSize(new Dimension(1024, 768));
        frmPyxisnumbersplus.setMaximumSize(new Dimension(1024, 768));
        frmPyxisnumbersplus.setMinimumSize(new Dimension(1024, 768));
        frmPyxisnumbersplus.setIconImage(Toolkit.getDefaultToolkit().getImage(PyxisImposed2014.class.getResource("/images/PyxisImposed128x128.png")));
        frmPyxisnumbersplus.setTitle("Pyxis Imposed");
        frmPyxisnumbersplus.setBounds(100, 100, 1024, 768);
        frmPyxisnumbersplus.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        // The frame is fixed at 1024 x 768: size, minimum and maximum are equal and resizing is
        // off. The MigLayout cell indices used below, such as "cell 8 4", refer to the columns and
        // rows declared in this constraint string.
        frmPyxisnumbersplus.getContentPane().setLayout(new MigLayout("", "[:20px:200px,grow][][][322px:n][8px:20px,growprio 20,grow,shrinkprio 15,shrink 15,center][][::165px][20px:20px,growprio 20,grow][][::150px][:20px:200px,grow]", "[1px:n][10px:n][::21px][][200px][][][][grow][10px:n][][][][::80px][][][::50px][][::50px,grow]"));
        
        fontList.add("TIMES_ROMAN");
        fontList.add("TIMES_BOLD");
        fontList.add("TIMES_ITALIC");
        fontList.add("TIMES_BOLD_ITALIC");
        fontList.add("HELVETICA");
        fontList.add("HELVETICA_BOLD");
        fontList.add("HELVETICA_ITALIC");
        fontList.add("HELVETICA_BOLD_ITALIC");
        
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
		offsetModel = new SpinnerNumberModel(2.1d, 0.1d, 20d, 0.1d);
		
		growSpinModel = new SpinnerNumberModel(0.6d, 0.1d, 100d, 0.1d);
		
		SpinnerModel fontSizeModel = new SpinnerNumberModel(15, 6, 300, 1);
                
                // Millimetre page models, 30 to 5075 with a 0.1 step. The America models below
                // hold inch sizes from 2 to 199.5 with a 0.01 step.
                pageWidthModel = new SpinnerNumberModel (450.0,  30.0,   5075.0,  0.1);
		pageHeightModel = new SpinnerNumberModel (320.0,  30.0,   5075.0,  0.1);
		
		pageWidthModelAmerica =  new SpinnerNumberModel (17.5,  2.0,   199.5,  0.01);
		pageHeightModelAmerica = new SpinnerNumberModel (11.5,  2.0,   199.5,  0.01);
		
		Double current = new Double(0.0);
	    Double min = new Double(0.0);
	    Double max = new Double(2000.0);
	    Double step = new Double(0.1);
                
                // The four crop models share the same range, 0 to 2000 with a 0.1 step. Left is
                // built from boxed Doubles and the others from primitive doubles; both hold Double
                // values, so the (double) casts in the listeners work for all four.
                SpinnerModel cropModelLeft = new SpinnerNumberModel(current, min, max, step);
		SpinnerModel cropModelRight = new SpinnerNumberModel(0d, 0d, 2000d, 0.1d);
		SpinnerModel cropModelTop = new SpinnerNumberModel(0d, 0d, 2000d, 0.1d);
		SpinnerModel cropModelBottom = new SpinnerNumberModel(0d, 0d, 2000d, 0.1d);
		
		// Start number and quantity both allow 0 as a value.
		SpinnerModel startNumberModel = new SpinnerNumberModel(0, 0, 1000000, 1);
		SpinnerModel quantityModel = new SpinnerNumberModel(0, 0, 10000000, 1);
		// Numeral width is 1 to 50 digits. A width of 3 pads 1 to "001", per the tooltip.
		SpinnerModel numeralModel = new SpinnerNumberModel(1, 1, 50, 1);
		
		SpinnerModel fromLeftModel1 = new SpinnerNumberModel(10, 0, 5000, 1);
		SpinnerModel fromLeftModel2 = new SpinnerNumberModel(40, 0, 5000, 1);
		
		SpinnerModel fromBottomModel1 = new SpinnerNumberModel(10, 0, 5000, 1);
		SpinnerModel fromBOttomModel2 = new SpinnerNumberModel(10, 0, 5000, 1);
		
		// Sets per sheet is limited to 1 to 12.
		SpinnerModel setsModel = new SpinnerNumberModel(1, 1, 12, 1);
		
		SpinnerModel borderCropsModel = new SpinnerNumberModel(10d, 0d, 500d, 0.1d);
		
		SpinnerModel copiesModel = new SpinnerNumberModel(1, 1, 10000, 1);
		 
		final ButtonGroup stackingGroup = new ButtonGroup();	
		final ButtonGroup imposeOptionsBtnGroup = new ButtonGroup();	 
	
		unitsCombo = new JComboBox<String>(units);
		
		unitsCombo.setToolTipText("Choose units of measurement.");
		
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
        
        fileDimensionsLbl = new JLabel("Dimensions: ");
        fileDimensionsLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
        fileDimensionsLbl.setToolTipText("Image dimensions.");
        fileDimensionsLbl.setHorizontalAlignment(SwingConstants.CENTER);
        fileDimensionsLbl.setMinimumSize(new Dimension(200, 16));
        frmPyxisnumbersplus.getContentPane().add(fileDimensionsLbl, "cell 8 2 2 1,growx");
        fileDimensionsLbl.setForeground(new Color(70, 130, 180));
        
        panel_2 = new JPanel();
        
        panel_2.setPreferredSize(new Dimension(285, 10));
        panel_2.setMaximumSize(new Dimension(285, 185));
        panel_2.setForeground(Color.RED);
        panel_2.setBorder(new TitledBorder(null, "Number Settings", TitledBorder.LEADING, TitledBorder.TOP, null, null));
        frmPyxisnumbersplus.getContentPane().add(panel_2, "cell 8 4 2 1,grow");
        panel_2.setLayout(new MigLayout("", "[][::150px]", "[:16px:16px][::24px][::24px][::24px][::24px]"));
        
        chckbxAutoPreview = new JCheckBox("Enable Auto Preview");
        chckbxAutoPreview.setSelected(true);
        panel_2.add(chckbxAutoPreview, "cell 0 0 2 1");
        chckbxAutoPreview.setIconTextGap(2);
        
         chckbxAutoPreview.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                
                // Toggling auto preview marks the shared preview state as complete. A preview that
                // was running when the box was changed does not leave later previews waiting.
                SharedData.setPreviewComplete(true);
            }
        });
        
        chckbxAutoPreview.setToolTipText("<html>\nTick to auto update the number position<br>\nif you have a multi-core or multi-processor<br>\ncomputer. For older, slower computers, best<br>\nto leave this unchecked as it may slow down <br>\nyour computer significantly.\n</html>");
        chckbxAutoPreview.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
        
		final JLabel lblStartNumber = new JLabel("Start Number");
		panel_2.add(lblStartNumber, "cell 0 1,alignx right");
		lblStartNumber.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		startNumSpin = new JSpinner(startNumberModel);
		
		startNumSpin.setToolTipText("Enter the start number here.");
		panel_2.add(startNumSpin, "cell 1 1");
		startNumSpin.setMaximumSize(new Dimension(100, 29));
		startNumSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		startNumSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				autoUpdatePreview();
			}
		});
		startNumSpin.setMinimumSize(new Dimension(100, 28));
		
		final JLabel lblQuantityRequired = new JLabel("Quantity Required");
		panel_2.add(lblQuantityRequired, "cell 0 2,alignx right");
		lblQuantityRequired.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		quantityRequiredSpin = new JSpinner(quantityModel);
		quantityRequiredSpin.setToolTipText("<html>\nEnter the total numbers required. For example <br>\nif your are printing 1000 tickets, enter 1000 here.<br>\nNote that PyxisImposed will automatically add<br>\nan additional row if required to ensure all of <br>\nyour numbers are included.\n</html>");
		panel_2.add(quantityRequiredSpin, "cell 1 2");
		quantityRequiredSpin.setMaximumSize(new Dimension(100, 29));
		quantityRequiredSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		quantityRequiredSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				autoUpdatePreview();
			}
		});
		quantityRequiredSpin.setMinimumSize(new Dimension(100, 28));
		
		final JLabel lblNumeralWidth = new JLabel("Numeral Width");
		panel_2.add(lblNumeralWidth, "cell 0 3,alignx right");
		lblNumeralWidth.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		minWidthSpin = new JSpinner(numeralModel);
		minWidthSpin.setToolTipText("<html>\nTo pad your number with leading zeros enter<br>\nthe minimum digit width for your number here.<br>\nFor example, to start with 001, enter 3 here, <br>\nyour number will be 3 digits wide!\n</html>");
		panel_2.add(minWidthSpin, "cell 1 3");
		minWidthSpin.setMaximumSize(new Dimension(100, 29));
		minWidthSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		minWidthSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				autoUpdatePreview();
			}
		});
		minWidthSpin.setMinimumSize(new Dimension(120, 28));
		
		JLabel lblLeadingText = new JLabel("Leading Text");
		panel_2.add(lblLeadingText, "cell 0 4,alignx trailing");
		lblLeadingText.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		leadingTextTxt = new JTextField();
		leadingTextTxt.setToolTipText("<html>\nTo enter a word or letters before your number<br>\nenter them here. Note that white space is accepted.<br>\nFor example, you can enter NO. followed by a single<br>\nspace, so your number would be NO. 001 \n</html>");
		panel_2.add(leadingTextTxt, "cell 1 4,growx");
		leadingTextTxt.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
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
		
		stackLbl = new JLabel("");
		stackLbl.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/stackedRed.png")));
		frmPyxisnumbersplus.getContentPane().add(stackLbl, "cell 9 5 1 2");
		
		lblUnStackedNumbers = new JLabel("Un Stacked");
		lblUnStackedNumbers.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		frmPyxisnumbersplus.getContentPane().add(lblUnStackedNumbers, "flowx,cell 8 6,alignx right,aligny top");
		
		 multiPartCheck = new JCheckBox("MultiPart");
         multiPartCheck.setToolTipText("<html>\nTick this check-box to place sets of unstacked<br>\nnumbers on the same sheet. Enter the number of <br>\nsets in the fiels opposite.\n</html>");
         
         multiPartCheck.setVisible(false);
                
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
				
				// The page index moves before the preview or page load runs. Those calls read the
				// new value; no bounds check is made here.
				currentImageIndex --;
                                
                                 if(rdbtnNumber.isSelected()){
                                 
                                     if(chckbxAutoPreview.isSelected()){
                                         
                                         try {
                                            // The direction is stored in SharedData before
                                            // startPreviewProcess so the preview knows which way
                                            // to page. Without auto preview only the page image is
                                            // loaded, with no numbering overlay.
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
		panelSheetSize.setMaximumSize(new Dimension(405, 110));
		panelSheetSize.setBorder(new TitledBorder(null, "Output Sheet Size", TitledBorder.LEADING, TitledBorder.TOP, null, null));
                
               frmPyxisnumbersplus.getContentPane().add(panelSheetSize, "cell 1 11 3 2,grow");
                
		panelSheetSize.setLayout(new MigLayout("", "[][grow]", "[][]"));
		
		sheetSizeCombo = new JComboBox<String>(euroPaperSizesSTtring);
		
		sheetSizeCombo.setMaximumSize(new Dimension(170, 27));
		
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
		
		customWidthSpin = new JSpinner(pageWidthModel);
		
		customWidthSpin.setToolTipText("Enter custom width here.");
		customWidthSpin.setEnabled(false);
		
		panelSheetSize.add(customWidthSpin, "cell 0 1");
		
		customWidthSpin.setMinimumSize(new Dimension(80, 28));
		
		chckbxCustomSize = new JCheckBox("Custom Size");
		chckbxCustomSize.setToolTipText("<html>\nTick this check-box to use a custom size.<br>\nThen enter your desired width and height!</html>");
		chckbxCustomSize.setForeground(new Color(70, 130, 180));
		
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
		chckbxRoll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                           
                            doRollShowHideWork();

			}
		});
		chckbxRoll.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		panelSheetSize.add(chckbxRoll, "cell 0 0");
		
		copiesSpin = new JSpinner(copiesModel);
		copiesSpin.setVisible(false);
		copiesSpin.setMinimumSize(new Dimension(70, 28));
		panelSheetSize.add(copiesSpin, "cell 1 0,alignx right");
		
		panel_1 = new JPanel();
		panel_1.setMaximumSize(new Dimension(285, 320));
		panel_1.setBorder(new TitledBorder(null, "Number Position and Style", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		frmPyxisnumbersplus.getContentPane().add(panel_1, "cell 8 8 2 9,grow");
		
		panel_1.setLayout(new MigLayout("", "[][][][]", "[::24px][][][::24px][30px][][][][][]"));
		
		final JLabel lblFromLeft = new JLabel("<html>From<br> Left</html>");	
		panel_1.add(lblFromLeft, "flowx,cell 0 0");
		lblFromLeft.setFont(new Font("Helvetica Neue LT Std", Font.PLAIN, 10));
		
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
		panel_1.add(n1FromLeftSpin, "cell 0 0");
		
		final JLabel lblFromBottom = new JLabel("<html>From<br> Bottom</html>");
		
		panel_1.add(lblFromBottom, "flowx,cell 1 0");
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
		panel_1.add(n1FromBottomSpin, "cell 1 0");
		
		chckbxAddSecondLocation = new JCheckBox("Add Second Location");
		chckbxAddSecondLocation.setToolTipText("Tick to add a second number.");
		chckbxAddSecondLocation.setIconTextGap(1);
		chckbxAddSecondLocation.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {		
				doAddSecondLocationWork();
			}
		});
		button = new JButton("");
		button.setToolTipText("Rotate left.");
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setImageRotation("lr1");
			}
		});
		button.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/rotateLeft.png")));
		button.setMaximumSize(new Dimension(40, 29));
		button.setFont(new Font("Lucida Grande", Font.PLAIN, 9));		
		
		panel_1.add(button, "flowx,cell 1 1");
		
		panel_1.add(chckbxAddSecondLocation, "cell 0 2 2 1");
		chckbxAddSecondLocation.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		lblFromLeft_1 = new JLabel("<html>From<br> Left</html>");
		lblFromLeft_1.setEnabled(false);
		
		panel_1.add(lblFromLeft_1, "flowx,cell 0 3");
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
		panel_1.add(n2FromLeftSpin, "cell 0 3");
		
		lblFromBottom_1 = new JLabel("<html>From<br> Bottom</html>");
		lblFromBottom_1.setEnabled(false);
		
		panel_1.add(lblFromBottom_1, "flowx,cell 1 3");
		lblFromBottom_1.setFont(new Font("Helvetica Neue LT Std", Font.PLAIN, 10));
		
		n2FromBottomSpin = new JSpinner(fromBOttomModel2);
		n2FromBottomSpin.setToolTipText("Place the number at this distance from the bottom.");
		n2FromBottomSpin.setMaximumSize(new Dimension(78, 28));
		
		n2FromBottomSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				autoUpdatePreview();
			}
		});
		n2FromBottomSpin.setEnabled(false);
		n2FromBottomSpin.setMinimumSize(new Dimension(78, 28));
		panel_1.add(n2FromBottomSpin, "cell 1 3");
		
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
		
		panel_1.add(n2LeftRotateBtn, "flowx,cell 1 4,aligny top");
		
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
		
		panel_1.add(lblFont, "flowx,cell 0 5,alignx right");
		fontCombo.setMinimumSize(new Dimension(127, 27));
		panel_1.add(fontCombo, "cell 1 5");
		
		final JLabel lblSize = new JLabel("Font Size");
		lblSize.setIconTextGap(1);
		lblSize.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_1.add(lblSize, "flowx,cell 0 6,alignx right");
		
		fontSizeSpin = new JSpinner(fontSizeModel);
		fontSizeSpin.setToolTipText("Choose / enter font szie here in points.");
		fontSizeSpin.setPreferredSize(new Dimension(55, 28));
		fontSizeSpin.setMaximumSize(new Dimension(65, 28));
		
		fontSizeSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				autoUpdatePreview();
			}
		});
		
		panel_1.add(fontSizeSpin, "cell 0 6");
		
		lblColour = new JLabel("Colour");
		lblColour.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		panel_1.add(lblColour, "flowx,cell 1 6");
		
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
		
		panel_1.add(fontColorCombo, "cell 1 6");
		
		button_2 = new JButton("");
		button_2.setToolTipText("Rotate Right");
		button_2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				setImageRotation("rr1");
			}
		});
		button_2.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/rotateRight.png")));
		button_2.setMaximumSize(new Dimension(40, 29));
		button_2.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		panel_1.add(button_2, "cell 1 1");
		
		n1RotateLbl = new JLabel("00");
		n1RotateLbl.setForeground(Color.GRAY);
		n1RotateLbl.setHorizontalAlignment(SwingConstants.CENTER);
		n1RotateLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		n1RotateLbl.setMinimumSize(new Dimension(45, 16));
		n1RotateLbl.setMaximumSize(new Dimension(45, 16));
		panel_1.add(n1RotateLbl, "cell 1 1");
		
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
		
		panel_1.add(n2RightRotateBtn, "cell 1 4,aligny top");
		
		n2RotateLbl = new JLabel("00");
		n2RotateLbl.setMinimumSize(new Dimension(45, 16));
		n2RotateLbl.setMaximumSize(new Dimension(45, 16));
		n2RotateLbl.setHorizontalAlignment(SwingConstants.CENTER);
		n2RotateLbl.setForeground(Color.GRAY);
		n2RotateLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_1.add(n2RotateLbl, "cell 1 4");
		
		btnPreviewNumber = new JButton("Preview Number");
		btnPreviewNumber.setVisible(false);
		btnPreviewNumber.setToolTipText("<html>\nClick to peview your number. If you do not <br>\nhave number details entered, a default number will<br>\nbe displayed at the selected location or locations. <br>\nNOTE: The pdf view may not display all artwork fonts<br>\ncorrectly.\n</html>");
		btnPreviewNumber.setMaximumSize(new Dimension(115, 29));
		btnPreviewNumber.setMinimumSize(new Dimension(120, 29));
		btnPreviewNumber.setEnabled(false);
		panel_1.add(btnPreviewNumber, "cell 0 8");
		
		btnPreviewNumber.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				// Direction "NONE" and the current index are stored before the preview. The
				// numbered preview then redraws the page already in view instead of paging.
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
		
		chckAddStandardBack = new JCheckBox("Add Standard Back");
		chckAddStandardBack.setToolTipText("<html>\nIf the original file has multiple pages, it is<br>\npossible to merge page 2 as the back of <br>\nthe original. This is ideal for duplex printing.<br>\nNote that this will increase the file size and<br>\nalso increase print processing times for <br>\nlong run number jobs. For these bigger jobs<br>\nyou should consider printing the reverse, non<br>\nnumbered side first and then when this is<br>\ncomplete, printing the merged numbered <br>\ndocument on the reverse.\n</html>");
		chckAddStandardBack.setEnabled(false);
		chckAddStandardBack.setVisible(false);
		
		chckbxReverseNumbers = new JCheckBox("Reverse Numbers");
		chckbxReverseNumbers.setToolTipText("<html>\nWhen printing numbered jobs face up, you can reverse the page order<br>\nby simply ticking this box. This could save considerable processing time<br>\nand delays at your digital printer. On some printers this replaces the<br>\noption of choosing <b>Number to One</b> (N - 1).<br>\nNote: the original file is saved in the correct order and a new file<br>\nwith an appropriate name is automatically created and saved.\n</html>");
		chckbxReverseNumbers.setEnabled(false);
		panel_1.add(chckbxReverseNumbers, "cell 0 9");
		chckbxReverseNumbers.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		chckAddStandardBack.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		panel_1.add(chckAddStandardBack, "cell 1 9");
		
		btnPreviewNumExternal = new JButton("Preview Number");
		btnPreviewNumExternal.setEnabled(false);
		
		btnPreviewNumExternal.setToolTipText("Preview numbered PDF page externally.");
		btnPreviewNumExternal.setMinimumSize(new Dimension(85, 25));
		btnPreviewNumExternal.setMaximumSize(new Dimension(150, 25));
		btnPreviewNumExternal.setPreferredSize(new Dimension(150, 25));
		btnPreviewNumExternal.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		panel_1.add(btnPreviewNumExternal, "cell 1 8,alignx right");
		
		btnPreviewNumExternal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                                // Does nothing until a file is loaded. The external viewer opens
                                // the numbered preview file in the working directory, not the
                                // user's original.
                                if(fileLoaded == true){
                                    
                                    String filePath = homePath + fileSeparator + pyxisPath + fileSeparator + "Doc_Preview_Numbered.pdf";
                                    PyxisImposed2014.externalPath = filePath;
                                    // externalPath is static and is set before the thread starts,
                                    // because the externalPreview runnable takes no arguments.
                                    externPreviewThread = new Thread(externalPreview);
                                    externPreviewThread.start();
                                    
                                }
			}
		});
		
		panel_5 = new JPanel();
		panel_5.setMaximumSize(new Dimension(255, 165));
		panel_5.setBorder(new TitledBorder(null, "Crop Settings", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		frmPyxisnumbersplus.getContentPane().add(panel_5, "cell 5 11 2 3,growx,aligny top");
		panel_5.setLayout(new MigLayout("", "[][][]", "[][][][]"));
		
		lblCrop = new JLabel("Left");
		panel_5.add(lblCrop, "flowx,cell 0 0,alignx right,aligny center");
		lblCrop.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		cropLeftSpin = new JSpinner(cropModelLeft);
		
		cropLeftSpin.setMaximumSize(new Dimension(75, 28));
		cropLeftSpin.setToolTipText("Enter crop amount for image left side.");
		
		cropLeftSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				
				// Setting the other three spinners fires their own listeners, which set this
				// spinner again. The chain ends because SpinnerNumberModel fires a change only
				// when the new value differs from the current one.
				if (chckbxLink.isSelected()){
					
					double b = (double) cropLeftSpin.getValue();	
                                        
                                        cropTopSpin.setValue(b);
                                        cropBottomSpin.setValue(b);
                                        cropRightSpin.setValue(b);
				}
			}
		});
		panel_5.add(cropLeftSpin, "cell 0 0");
		
		cropLeftSpin.setPreferredSize(new Dimension(75, 28));
		
		cropLeftSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		cropLeftSpin.setMinimumSize(new Dimension(75, 28));
		
		lblRight = new JLabel("Right");
		panel_5.add(lblRight, "flowx,cell 2 0,alignx right");
		lblRight.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		cropRightSpin = new JSpinner(cropModelRight);
		cropRightSpin.setToolTipText("Enter crop amount for image Right side.");
		
		cropRightSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				
				// Same linked copy as the left spinner. It relies on unchanged values not firing
				// events, so the mutual updates stop after one round.
				if (chckbxLink.isSelected()){
					
					double b = (double) cropRightSpin.getValue();	
                                        
                                        cropTopSpin.setValue(b);
                                        cropBottomSpin.setValue(b);
                                        cropLeftSpin.setValue(b);
				}
				
			}
		});
		cropRightSpin.setMaximumSize(new Dimension(75, 28));
		panel_5.add(cropRightSpin, "cell 2 0,alignx right");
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
		panel_5.add(chckbxLink, "cell 0 1,alignx right");
		chckbxLink.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		lblTop = new JLabel("Top");
		panel_5.add(lblTop, "flowx,cell 0 2,alignx right");
		lblTop.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		cropTopSpin = new JSpinner(cropModelTop);
		cropTopSpin.setMaximumSize(new Dimension(75, 28));
		cropTopSpin.setToolTipText("Enter crop amount for image top.");
		
		cropTopSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				
				// Same linked copy. The top value is pushed to bottom, right and left.
				if (chckbxLink.isSelected()){
					
					double b = (double) cropTopSpin.getValue();	
                                        
                                        cropBottomSpin.setValue(b);
                                        cropRightSpin.setValue(b);
                                        cropLeftSpin.setValue(b);
				}
			}
		});
		panel_5.add(cropTopSpin, "cell 0 2,alignx right");
		cropTopSpin.setPreferredSize(new Dimension(75, 28));
		cropTopSpin.setMinimumSize(new Dimension(75, 28));
		cropTopSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		lblBot = new JLabel("Bottom");
		panel_5.add(lblBot, "flowx,cell 2 2,alignx right");
		lblBot.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		cropBottomSpin = new JSpinner(cropModelBottom);
		
		cropBottomSpin.setMaximumSize(new Dimension(75, 28));
		cropBottomSpin.setToolTipText("Enter crop amount for image bottom.");
		
		cropBottomSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				
				if (chckbxLink.isSelected()){
					
					double b = (double) cropBottomSpin.getValue();	
                                        
                                        // With Link ticked, a zero bottom crop is not copied to
                                        // the other three sides. Clearing the bottom value alone
                                        // therefore leaves left, right and top as they were. Each
                                        // other crop spinner copies its value to all sides,
                                        // including zero.
                                        if(b == 0){return;}
				
                                        cropTopSpin.setValue(b);
                                        cropRightSpin.setValue(b);
                                        cropLeftSpin.setValue(b);
				}
			}
		});
		panel_5.add(cropBottomSpin, "cell 2 2,alignx right");
		cropBottomSpin.setPreferredSize(new Dimension(75, 28));
		cropBottomSpin.setMinimumSize(new Dimension(75, 28));
		cropBottomSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		btnCrop = new JButton("Preveiw Crop Settings");
		panel_5.add(btnCrop, "cell 0 3 3 1,alignx right");
		btnCrop.setToolTipText("<html>\nPreview Crop Settings. Settings are automatically applied<br>\nwhen the <b>Impose Artwork</b> button is clicked.<br>\n<hr>\nCrop values are reset when another imposition type <br>\nis selected.\n</html>");
		btnCrop.setEnabled(false);
		
		btnCrop.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		btnCrop.setPreferredSize(new Dimension(135, 25));
                btnCrop.setMaximumSize(new Dimension(140, 33));
                btnCrop.setMinimumSize(new Dimension(125, 25));
		btnCrop.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                             
                             // Cropping runs on its own thread so the event thread stays free
                             // while the crop preview is produced.
                             directCroppingThread = new Thread(croppingRunnable);
                             directCroppingThread.start();
                            
			}
		});
		
		separator_1 = new JSeparator();
		separator_1.setOrientation(SwingConstants.VERTICAL);
		
		frmPyxisnumbersplus.getContentPane().add(separator_1, "cell 7 4 1 13,alignx center,growy");
		
		panel_4 = new JPanel();
		panel_4.setToolTipText("<html>\nBleed settings here are independent of any settings<br>\napplied to the original file. They are included as a <br>\nconvenient way of adding crop marks to a document,<br>\nwhite space around the document, or enlarging the<br>\noriginal document with the specified amount of bleed.\n</html>");
		panel_4.setEnabled(false);

		panel_4.setMaximumSize(new Dimension(405, 150));
		panel_4.setBorder(new TitledBorder(null, "Bleed Settings", TitledBorder.LEADING, TitledBorder.TOP, null, null));
		frmPyxisnumbersplus.getContentPane().add(panel_4, "cell 1 13 3 4,grow");
		panel_4.setLayout(new MigLayout("", "[::200px][][][][]", "[][][][]"));
		
		chckbxGrowForBleed = new JCheckBox("Grow Art");
		chckbxGrowForBleed.setIconTextGap(1);
		chckbxGrowForBleed.setToolTipText("<html>\nAdd bleed to artwork by enlarging the image<br>\nby the specified amount. The image will be enlarged<br>\nby this value on the left and right side (width). Note <br>\nthat artwork height will be enlarged in proportion. \n</html>");
		
		chckbxGrowForBleed.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
                                if(chckbxGrowForBleed.isSelected()){

                                    growSpin.setEnabled(true);

                                }
                                else{

                                    growSpin.setEnabled(false);
                                    // Unticking Grow Art forces the grow amount to 0.0 so no
                                    // enlargement is carried into the bleed settings.
                                    growSpin.setValue(0.0d);

                                }
                                
                                applyBleedCheckBoxSettings();
			}
		});
		
		bleedWidthSpin = new JSpinner(bleedModel);
		
		bleedWidthSpin.setToolTipText("Enter bleed area for each image side.");
		bleedWidthSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				
                            // The offset check runs before the bleed value check. Per the offset
                            // tooltip, the bleed area must stay larger than the marks offset.
                            checkBleedOffsetValues(); 
                            checkBleedValue();
			}
		});
		
		lblBleedOn = new JLabel("ON");
		lblBleedOn.setVisible(false);
		lblBleedOn.setHorizontalAlignment(SwingConstants.CENTER);
		lblBleedOn.setPreferredSize(new Dimension(30, 20));
		lblBleedOn.setOpaque(true);
		lblBleedOn.setBackground(new Color(0, 128, 0));
		lblBleedOn.setForeground(new Color(248, 248, 255));
		
		panel_4.add(lblBleedOn, "cell 0 0,alignx left");
		lblBleedWidth = new JLabel("Bleed Area");
		
		panel_4.add(lblBleedWidth, "cell 1 0,alignx right");
		lblBleedWidth.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		panel_4.add(bleedWidthSpin, "cell 2 0,alignx center");
		bleedWidthSpin.setMinimumSize(new Dimension(75, 25));
		bleedWidthSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		panel_4.add(chckbxGrowForBleed, "flowx,cell 4 0,alignx center");
		chckbxGrowForBleed.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		chckbxMarks = new JCheckBox("Std. Marks");
		chckbxMarks.setIconTextGap(1);
		chckbxMarks.setToolTipText("Tick to add standard crop marks.");
		
		chckbxMarks.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(chckbxMarks.isSelected()){
					
                                        prepareForStandardCrops();

                                }
                                else{
                                        lblOffset.setEnabled(false);
                                        offsetSpin.setEnabled(false);
                                        // With standard marks off, the offset is forced to 0.0
                                        // before the bleed settings are re-applied.
                                        offsetSpin.setValue(0.0);
                                        applyBleedCheckBoxSettings();
			
                                }
			}
		});
		panel_4.add(chckbxMarks, "flowx,cell 0 2,alignx left");
		chckbxMarks.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		growSpin = new JSpinner(growSpinModel);
		growSpin.setToolTipText("<html>\nThe image will be enlarged by the value entered<br>\nhere. It will be applied to the left and right side (width). <br>\nNote that the artwork height will be enlarged in proportion. \n</html>");
		
		growSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				
                                checkBleedValue();
				
			}
		});
		growSpin.setEnabled(false);
		panel_4.add(growSpin, "cell 4 0,alignx center");
		growSpin.setMinimumSize(new Dimension(75, 25));
		growSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		chckbxBorderMarks = new JCheckBox("Border Mks");
		chckbxBorderMarks.setIconTextGap(1);
		chckbxBorderMarks.setToolTipText("<html>\nTick to add border crop marks.<br>\n<hr><br>\n<b>Note</b><br>\n1)  You may want to reduce the bleed area to 0 ?<br>\n</html>\n");
		
		chckbxBorderMarks.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
                            if(chckbxBorderMarks.isSelected()){
                                
                                  // Border marks exclude both the standard back and standard
                                  // marks. The offset controls are disabled because the offset
                                  // only applies to standard marks.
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
                            
                              // The border-mark length model is swapped on every toggle so its
                              // range and step match the current units. A value entered before a
                              // unit change is not kept, because a fresh or shared model replaces
                              // it.
                              if(SharedData.getUnits().contains("MM")){

                                  // borderCropsModel is the same instance the spinner was created
                                  // with. Switching back to millimetres therefore restores
                                  // whatever value that model last held.
                                  borderCropsSpin.setModel(borderCropsModel);
                                  
                              }
                              else{
                                  
                                  // Inch model with a step of 0.001 and an upper bound far below
                                  // the millimetre model's 500. A new instance is built on each
                                  // toggle, unlike the shared millimetre model.
                                  SpinnerModel borderCropsModel1 = new SpinnerNumberModel(0.19685039665718373d, 0d, 19.685039665718374d, 0.001d);
                                  borderCropsSpin.setModel(borderCropsModel1);

                              }
                                
                            applyBleedCheckBoxSettings();
			}
		});
                
		offsetSpin = new JSpinner(offsetModel);
		offsetSpin.setToolTipText("<html>\nThis is the distance between the edge of the image,<br>\nexcluding bleed, and the end of the crop marks.<br>\nThe Bleed area must always be larger that the <br>\nmarks offset distance. \n</html>");
		offsetSpin.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				
                            checkBleedOffsetValues();
				
			}
		});
		offsetSpin.setEnabled(false);
		
		lblOffset = new JLabel("Offset");
		lblOffset.setEnabled(false);
		
		panel_4.add(lblOffset, "cell 1 2,alignx right");
		lblOffset.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		panel_4.add(offsetSpin, "cell 2 2,alignx right");
		offsetSpin.setMinimumSize(new Dimension(75, 25));
		offsetSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		chckbxApplyBleedSettings = new JCheckBox("Apply");
		chckbxApplyBleedSettings.setVisible(false);
		chckbxApplyBleedSettings.setIconTextGap(1);
		chckbxApplyBleedSettings.setToolTipText("");
		
		panel_4.add(chckbxApplyBleedSettings, "flowx,cell 4 2,alignx left");
		
		chckbxApplyBleedSettings.addActionListener(new ActionListener(){
               public void actionPerformed(ActionEvent e) {
                   
                   // Unticking Apply with a file loaded reverts to the original file. Ticking it
                   // does nothing here.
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
		
		panel_4.add(chckbxBorderMarks, "flowx,cell 0 3,alignx left");
		
		btnApply = new JButton("Preview");
		
		btnApply.setToolTipText("<html>\nClick to preview the image in your default  <br>\nPDF application using the selected bleed <br>\nsettings. The internal view is also updated.\n</html>");
		
		btnApply.addActionListener(new ActionListener(){
               public void actionPerformed(ActionEvent e) {
                   
                   // Preview is ignored until a file has been loaded.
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
		
		panel_4.add(lblBCLength, "cell 1 3,alignx right");
		
		borderCropsSpin.setMinimumSize(new Dimension(75, 25));
		borderCropsSpin.setFont(new Font("Lucida Grande", Font.PLAIN, 11));
		
		panel_4.add(borderCropsSpin, "cell 2 3,alignx center");
		btnApply.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
		
		panel_4.add(btnApply, "flowx,cell 4 3,alignx right");
		
		rdbtnNumber = new JRadioButton("Number");
		rdbtnNumber.setEnabled(false);
        		
                rdbtnNumber.setToolTipText("Tick to activate the numbering options.");
		
		rdbtnNumber.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
	  			
                                // The button-group update is skipped before a file is open. The
                                // Impose radio button instead always starts radioButtonRunnable on
                                // its own thread.
                                if(fileLoaded == true){
                                 
                                    doButtonGroupStuff();

                                }
			}
		});
		 
		lblPageRange = new JLabel("Page Range");
		lblPageRange.setEnabled(false);
		lblPageRange.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		
		frmPyxisnumbersplus.getContentPane().add(lblPageRange, "cell 5 14,alignx right");
		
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
	    	   
		       // The flag makes the crop reset happen once per arming. Something must set
		       // autoCropHiddenAlready back to false before a later hide clears the left crop
		       // again. It starts as true, so hiding the box during start-up does not touch the
		       // crop.
		       if (autoCropHiddenAlready == false){
			    	   
                	   if(chckAutoCropBooklet.isVisible() == false){

                		   cropLeftSpin.setValue(0.0d);

                        }	
			    	   
			    	   autoCropHiddenAlready = true;
		       }
	       }
        });
        
        chckAutoCropBooklet.addPropertyChangeListener(new PropertyChangeListener() {
            
        	public void propertyChange(PropertyChangeEvent pce) {
        	    
        		p("crop left property changed");
        		
        	   // Performs the same one-shot check as componentHidden, but for any property change
        	   // on the check box. Whichever listener runs first does the reset and sets the flag.
        	   // The flag is set to true even when the box is still visible, so nothing is cleared
        	   // in that case.
        	   if (autoCropHiddenAlready == false){

                     if(chckAutoCropBooklet.isVisible() == false){
                    
                       cropLeftSpin.setValue(0.0d);
                       
                     }	
                	  
                    autoCropHiddenAlready = true;
                    
                    // Auto Crop and Creep are kept mutually exclusive. Ticking one clears the
                    // other; the Creep listener below clears Auto Crop the same way.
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
                
		activityProgressBar.setPreferredSize(new Dimension(146, 10));
                activityProgressBar.setMaximumSize(new Dimension(32767, 15));
                activityProgressBar.setMinimumSize(new Dimension(10, 10));
                activityProgressBar.setIndeterminate(true);
                activityProgressBar.setVisible(false);
                
                btnRegister = new JButton("REG");
                
                btnRegister.setToolTipText("<html>\nEnter or update your registration details.<hr>\nEnter your validation code here, when registered.\n</html>");
                
                btnRegister.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent ae) {
                        
                        try {
                            
                            PyxisConnection pcon = new PyxisConnection();
                            User testUser = new User();
                            testUser = pcon.checkUserStatus();
                            
                            // Registered users see their details. Anyone else is sent to the
                            // initial registration dialog. Any failure is only printed.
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
		
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                            
                            closeFile();
                        }
		});
		
		btnClose.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		
		frmPyxisnumbersplus.getContentPane().add(btnClose, "flowx,cell 3 10,aligny top");
                
		lblNewLabel = new JLabel("");
                
                frmPyxisnumbersplus.getContentPane().add(lblNewLabel, "flowx,cell 3 17");
               
		lblNewLabel_1 = new JLabel("");
		lblNewLabel_1.setIcon(new ImageIcon(PyxisImposed2014.class.getResource("/images/pyxisImposed_25.png")));
		
		frmPyxisnumbersplus.getContentPane().add(lblNewLabel_1, "cell 3 17");
		
		versionLabel = new JLabel("");
		versionLabel.setForeground(Color.GRAY);
                versionLabel.setMinimumSize(new Dimension(60, 16));
		frmPyxisnumbersplus.getContentPane().add(versionLabel, "cell 3 17,aligny center");
		
		btnE = new JButton("External Preview");
                
                btnE.setToolTipText("Preview the PDF externally.");
                btnE.setEnabled(false);
        	
        	btnE.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
                
                btnE.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
                            if (!fileLoaded){
                            	  return;}
                            
                            if(chckbxApplyBleedSettings.isSelected()){
				
                                  applyBleedSettings();
                                  
                                  try{
                                      // Blocks the event thread until the bleed work thread ends.
                                      // The external preview started below then opens the file
                                      // only after that work is complete. The join needs
                                      // applyCustomBleedThread to be non-null by this point.
                                      applyCustomBleedThread.join();
                                   }catch(InterruptedException ex){ex.printStackTrace();}
	          
                             }
                            else{
                                   
                                     revertThread =  new Thread(revertToOriginalRunnable);
                                   
                                     revertThread.start(); 

                                     // Waits for the revert thread for the same reason: the
                                     // preview must not start before the original file is back in
                                     // place.
                                     try{ revertThread.join();}
                                     catch(InterruptedException ex){ ex.printStackTrace(); }
                             }
                    
                            // This button previews pathToFile, after bleed settings are applied or
                            // the original is restored above.
                            externalPath = pathToFile;
                               
                            externPreviewThread = new Thread(externalPreview);
                            externPreviewThread.start();
			
			}
		});
        	
        btnRevert = new JButton("Revert");
		btnRevert.setEnabled(false);
		btnRevert.setToolTipText("<html>\nClick to reopen the original file.<br>\n</html>\n");
		btnRevert.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
                              revertDirectThread = new Thread(revertToOriginalRunnableDirect);
                              revertDirectThread.start();
                
                            // The revert must finish before radioButtonRunnable starts. The
                            // radio-button work then sees the reopened original and not the file
                            // being replaced. The join blocks the event thread while the revert
                            // runs.
                            try{ revertDirectThread.join();}
                            catch(InterruptedException ex){ ex.printStackTrace(); }
                
                            radioButtonThread = new Thread(radioButtonRunnable);  
                            radioButtonThread.start();
			}
		});
		
		btnRevert.setFont(new Font("Lucida Grande", Font.PLAIN, 10));
		frmPyxisnumbersplus.getContentPane().add(btnRevert, "cell 3 10,aligny top");
		
		frmPyxisnumbersplus.getContentPane().add(btnE, "cell 3 10,aligny top");
        
                // Set before createDirectory and the registration checks. Any code that tests
                // initialised during those steps sees the widgets as already built.
                initialised = true;
                
        createDirectory();
        
        // Both number rotations start at 0 degrees, and no rectangle is marked as set.
        SharedData.setImageRotation(0);
        SharedData.setImageRotation2(0);
        SharedData.setRectSet(false);
        
       pDialog = new ProgressDialog();
        
        /**
         * disable bleed settings here
         */
        
         Component[] panel4Components = panel_4.getComponents();
        
            // Every child of the bleed panel, including the check boxes, starts disabled. Only
            // panel_4.setEnabled(false) would not cascade to children in Swing.
            for (Component c : panel4Components) {
                c.setEnabled(false);
            }
        
        // Route registered shortcuts globally so they also work while spinners and text fields have focus
        final KeyboardFocusManager kfm = KeyboardFocusManager.getCurrentKeyboardFocusManager();
		// A KeyEventDispatcher sees key events before the focused component does. Returning true
		// consumes the keystroke, so a spinner or text field with focus never receives a mapped
		// shortcut. Unmapped keys return false and are delivered normally.
		kfm.addKeyEventDispatcher(new KeyEventDispatcher() {
		    public boolean dispatchKeyEvent(KeyEvent e) {
		        final KeyStroke keyStroke = KeyStroke.getKeyStrokeForEvent(e);
		        if (actionMap.containsKey(keyStroke)) {
		            final Action a = actionMap.get(keyStroke);
		            final ActionEvent ae = new ActionEvent(e.getSource(), e.getID(), null);
		            // The action is queued with invokeLater rather than run inline. It then
		            // executes after the current key dispatch has finished, on the event thread.
		            SwingUtilities.invokeLater(new Runnable() {
		                public void run() {
		                    a.actionPerformed(ae);
		                }
		            });
		            return true;
		        }
		        return false;
		    }
		});
		
		setupShortcut();
		
		// The tooltip background is set after the look and feel is chosen. Setting it earlier
		// could be replaced when the look and feel installs its own defaults.
		UIManager.put("ToolTip.background", new ColorUIResource(255, 255, 250));
                
		// Runs once with no file loaded, so the radio-dependent controls start in the state
		// matching the default Impose selection. The radio listeners themselves skip this call
		// while fileLoaded is false.
		doButtonGroupStuff();
		
		PyxisAppName.setAppName("PyxisImposed");
                PyxisAppName.setAppSupplier("Pyxis");
                PyxisAppName.setAppMainWindow(frmPyxisnumbersplus);
                
                PyxisConnection pCon = new PyxisConnection();
                
                pCon.createRegistrationTable();
                
                /**
                 * Initialize License 
                 */
                
                 User user1 = new User();
                
                 user1 = pCon.checkUserStatus();
                 
                 pyxisAppUser = user1;
                 
                 if (pyxisAppUser.isRegistered()) {
                         	 
                         pyxisAppUser = pCon.loadFullUserDetails();
                         
                  }
                 
                 // Starting the trial comes before reading the trial status. A fresh AppProperties
                 // instance is then used to read back what startTrial stored.
                 AppProperties appProps = new AppProperties(SharedData.getUnits(), 32);
         		 appProps.startTrial();
         		 
         		 AppProperties loadedProps = new AppProperties();
         		 boolean stop = loadedProps.getTrialStatus();
         		 
         		 // An expired trial disables Open, so no file can be loaded and the file-dependent
         		 // buttons stay disabled.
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
	    				 
	    				 // The warning shows for 2 to 30 days left. A value of exactly 1, or 31 or
	    				 // more, matches no branch, so the label, Open button and stopTheTrial
	    				 // keep their earlier values.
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
	    				 
	    				 // Paid users are warned from 20 down to 2 days. 11 to 20 and 2 to 10 show
	    				 // the same text in separate branches. Exactly 1 day matches neither
	    				 // branch nor the expiry branch below.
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
                 
                 // A paid user with more than 90 days left has the stored trial reset to that day
                 // count. This runs after the checks above, so it affects later starts, not this
                 // one.
                 if (pyxisAppUser.isPaidUser() == true){
    				 
    				 if(user1.getDaysLeft() > 90){
    					 
    					 AppProperties appProps1 = new AppProperties();
    					 appProps1.resetTrial(user1.getDaysLeft());
    				 }
    				 	
    			 }
                 
                // The version text is fixed here and is shown in the status row at cell 3 17.
                versionLabel.setText("\t2.2.0.0");
                
                lblProgreessInformation = new JLabel("");
                
                lblProgreessInformation.setFont(new Font("Lucida Grande", Font.PLAIN, 8));
                lblProgreessInformation.setForeground(Color.RED);
                lblProgreessInformation.setHorizontalAlignment(SwingConstants.RIGHT);
                lblProgreessInformation.setMinimumSize(new Dimension(155, 16));
                lblProgreessInformation.setMaximumSize(new Dimension(155, 16));
                frmPyxisnumbersplus.getContentPane().add(lblProgreessInformation, "cell 3 17,aligny center");
		 
		 chckbxCreep = new JCheckBox("Creep");
		 chckbxCreep.setToolTipText("<html>\nThis setting allows you adjust the position of each <br>\npage to allow for the thickness of the spine. <br>\nYou can specify the paper weight in gsm<br>\nor lbs.<br>\n</html>");
		 chckbxCreep.setVisible(false);
                 chckbxCreep.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                       
                        if(chckbxCreep.isSelected()){
                            
                            // Creep needs at least four pages. Otherwise the box is unticked again
                            // and a warning is shown.
                            if(SharedData.getNumberOfPages() < 4){
                                chckbxCreep.setSelected(false);
                                
                                 showWarningMessage("There must be 4 or more pages in the "+ newLine +"original document to use this feature.", "Not Enough Pages");
                                 return;
                            }
                                
                            // When a page range is entered, the page count is replaced by the
                            // length of the selected pages array. The creep settings then work on
                            // that subset.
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
                            // Unticking Creep clears the page and crop arrays in SharedData so
                            // stale creep data is not reused.
                            SharedData.setPagesArray(null);
                            SharedData.setFullCropArray(null);
                        }
                    }
                 });
                 chckbxCreep.setFont(new Font("Lucida Grande", Font.PLAIN, 9));
                frmPyxisnumbersplus.getContentPane().add(chckbxCreep, "cell 6 16");
       
       // The working directory is created again before its contents are deleted.
       // deleteTemporaryFiles is then given a path that exists. The path is user home + separator
       // + pyxisPath, with the separator from the platform.
       createDirectory();
       
       String theTempDirectory = homePath + fileSeparator + pyxisPath;
       deleteTemporaryFiles(theTempDirectory);
           
       // Applying the saved units is the last step, so every spinner and model a unit switch may
       // touch already exists. The string passed here is the stored unit value, whereas the combo
       // listener passes "change".
       String mmOrInches = new AppProperties().getUnits();
       switchMeasurementUnits(mmOrInches);
      
    }
    
}
