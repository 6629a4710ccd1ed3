/*
 * Shows a borderless, always-on-top window where the user sets a single page's trimmed width and a
 * paper weight, then turns them into per-page creep offsets stored in SharedData. Construction
 * builds the controls, decides from SharedData's page counts whether the job is a single sheet,
 * replaces the spinner models with unit-specific ranges and pre-fills the width from the known
 * image width. Save scales both values, pads the page count to a multiple of four and hands them
 * to CropArray, whose results go to SharedData before the window hides. Close hides it without
 * writing anything.
 */
package ie.Rennotec.PyxisNumbersAdvanced;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

public class CreepView implements PyxisPaths {

	JFrame frmCreepSettings;
	private JSpinner pageWidthSpin;
	private JSpinner paperSpin;
	ButtonGroup bGroup;
	JFrame parentFrame;
	private JLabel headingLbl;
	boolean singleSheet = false;
	/**
	 * Extra thickness added to the default paper value for a single sheet, in mm and in inches;
	 * initialize sets both to zero when the job is a booklet.
	 */
	float   singleSheetValueMM  = 0.25f;
	float 	singleSheetValueINCH  = 0.011f;

	public CreepView(JFrame parent) {
		this.parentFrame = parent;
		initialize();
	}

	private void initialize() {
		frmCreepSettings = new JFrame();
		// With no decoration there is no title bar or close box, so the Save and Close buttons are
		// the only controls that hide the window.
		frmCreepSettings.setAlwaysOnTop(true);
		frmCreepSettings.setUndecorated(true);
		frmCreepSettings.setResizable(false);

		bGroup = new ButtonGroup();

		frmCreepSettings.setTitle("Creep Settings");
		frmCreepSettings.setBounds(100, 100, 286, 366);
		frmCreepSettings.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frmCreepSettings.getContentPane()
				.setLayout(
						new MigLayout("", "[grow][][][grow]",
								"[25px:n][][20px:n][][25px:n][35px:n][][][][grow][][]"));

		headingLbl = new JLabel("Booklet - Page Creep Settings");
		headingLbl.setForeground(Color.RED);
		headingLbl.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
		frmCreepSettings.getContentPane().add(headingLbl,
				"cell 1 1 2 1,alignx left");

		JLabel lblPageWidth = new JLabel("Trimmed Single Page Width");
		lblPageWidth.setForeground(new Color(0, 0, 0));
		frmCreepSettings.getContentPane().add(lblPageWidth,
				"cell 1 3 2 1,alignx left");

		pageWidthSpin = new JSpinner();
		pageWidthSpin
				.setToolTipText("<html>\nEnter the page width of a single page, <br>\nexcluding any bleed. This is the finished,<br>\nsize of you magazine, booklet or single<br>\nfolded sheet.\n</html>");
		pageWidthSpin.setMinimumSize(new Dimension(225, 50));
		// A placeholder model: setModel, called at the end of initialize, replaces it with a
		// unit-specific Float model.
		pageWidthSpin
				.setModel(new SpinnerNumberModel(
						new Float(1), new Float(1),
						new Float(500), new Float(0)));
		frmCreepSettings.getContentPane()
				.add(pageWidthSpin, "cell 1 4 2 1");

		JLabel lblPaperWeight = new JLabel("Paper Weight");
		lblPaperWeight.setForeground(new Color(0, 0, 0));
		frmCreepSettings.getContentPane().add(lblPaperWeight,
				"cell 1 6,alignx left");

		paperSpin = new JSpinner();
		paperSpin
				.setToolTipText("<html>\nEnter the weight of the paper here in your <br>\nchosen unit of measurement (lb or gsm). <br>\n<hr><br>\nNOTE: If you think additional creep is <br>\nrequired, enter a higher paper weight.<br>\nEnter a lower weight, to reduce the<br>\ncreep distance.\n\n</html>");
		paperSpin.setMinimumSize(new Dimension(225, 50));
		paperSpin.setModel(new SpinnerNumberModel(
				new Float(0), new Float(0), new Float(
						450), new Float(0)));
		frmCreepSettings.getContentPane().add(paperSpin,
				"cell 1 7 2 1");

		JSeparator separator = new JSeparator();
		frmCreepSettings.getContentPane().add(separator,
				"cell 1 10 2 1,growx");

		JButton btnSave = new JButton("Save");
		btnSave.setToolTipText("Save page creep settings.");
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				createCropArray();
			}
		});

		JButton btnClose = new JButton("Close");
		btnClose.setToolTipText("Exit leaving settings unchanged.");
		btnClose.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frmCreepSettings.setVisible(false);
			}
		});
		btnClose.setFont(new Font("Lucida Grande", Font.PLAIN, 11));

		frmCreepSettings.getContentPane().add(btnClose, "cell 1 11");
		frmCreepSettings.getContentPane().add(btnSave,
				"cell 2 11,alignx right");
		frmCreepSettings.setLocationRelativeTo(parentFrame);

		// Falls back to 10 when no page array is present, so the single-sheet test then rests on
		// getNumberOfPages alone.
		int totPages = 10;
		if (SharedData.getPagesArray() != null) {
			totPages = SharedData.getPagesArray().length;
		}

		int numPages = SharedData.getNumberOfPages();

		// Fewer than five pages from either source counts as a single sheet, so a count of 4 with
		// a 12-entry array is still treated as one sheet.
		if (numPages < 5 | totPages < 5) {
			singleSheet = true;
			headingLbl.setText("Single Sheet Creep Adjustment");
		} else {
			singleSheet = false;
			singleSheetValueMM  = 0.00F;
			singleSheetValueINCH  = 0.000F;
		}

		// setModel must run first: JSpinner.setModel rebuilds a default editor, which would drop a
		// font set on the old text field.
		setModel();
		setModelSizes(pageWidthSpin);
		setModelSizes(paperSpin);

	}

	@SuppressWarnings("static-access")
	protected float setOriginalImageWidth(float numberToRound) {

		log("getting number to round ->>> " + numberToRound);
		log("the full image dimensions " + SharedData.getImageDimensions()[0]);
		// Divides by the units multiplier to bring the stored width into display units, then
		// truncates rather than rounds to at most three decimals: 210.4567 becomes 210.456 and
		// 1.9999 becomes 1.999.
		numberToRound = (float) (numberToRound / SharedData
				.getUnitsMultiplier());

		NumberFormat df = DecimalFormat.getInstance(Locale.ROOT);
		df.setGroupingUsed(false);
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(3);
		df.setRoundingMode(RoundingMode.DOWN);
		String formattedFloat = df.format(numberToRound);
		// The root locale and no grouping give a string such as "1500.25" that Float.valueOf
		// reads.
		return Float.valueOf(formattedFloat);

	}

	/**
	 * Discards its text; callers still evaluate their arguments, including the SharedData reads in
	 * setOriginalImageWidth.
	 */
	private void log(String text) {
	}

	@SuppressWarnings("static-access")
	protected void setDefaultThicknessValueBasedOnUnits() {

		// Any unit name containing M, in either case, takes the metric branch, whereas setModel
		// and createCropArray test for MM. For a single sheet in mm the default is 0.110 + 0.25,
		// about 0.36; for a booklet the added value is 0, giving 0.110.
		String unit = SharedData.getUnits().toUpperCase();
		if (unit.contains("M")) {
			paperSpin.setValue(0.110 + singleSheetValueMM);
		} else {
			paperSpin.setValue(0.004 + singleSheetValueINCH);

		}

	}

	protected JSpinner getPageWidthSpin() {
		return pageWidthSpin;
	}

	protected JSpinner getPaperSpin() {
		return paperSpin;
	}

	private void createCropArray() {

		String units = SharedData.getUnits().toUpperCase();
		int pageCount = SharedData.getNumberOfPages();
		// The page array length replaces getNumberOfPages only when the array exists and isPagesOk
		// reports true.
		if (SharedData.getPagesArray() != null && SharedData.isPagesOk())
			pageCount = SharedData.getPagesArray().length;
		// The booklet pads its pages to a multiple of 4, and every padded position needs a value.
		pageCount += (4 - pageCount % 4) % 4;

		// The cast holds because setModel gives this spinner a Float model; the paper spinner is
		// read as Number since setDefaultThicknessValueBasedOnUnits can store a Double in it.
		float pWidth = (Float) pageWidthSpin.getValue();

		Number thicknessValue = (Number) paperSpin.getValue();
		float pThickness = thicknessValue.floatValue();

		// Paper weight divided by 1000 becomes a per-page thickness: in mm, 170 becomes 0.17 and
		// is then scaled by the units multiplier; otherwise 24 becomes 0.024 × 4.546, about
		// 0.1091, with no multiplier applied.
		if (SharedData.getUnits().toUpperCase().contains("MM")) {

			pThickness = pThickness / 1000;

			Number thicknessInUnits = pThickness
					* SharedData.getUnitsMultiplier();

			pThickness = thicknessInUnits.floatValue();

		} else {

			pThickness = (pThickness / 1000) * 4.546f;

		}

		log("Units " + units + "  - Thickness" + pThickness);
		log("Page Width " + pWidth);

		// The scaled width, not the value typed in, is what SharedData.setPageWidth receives.
		Number widthInUnits = pWidth * SharedData.getUnitsMultiplier();
		pWidth = widthInUnits.floatValue();

		log("Units " + units + "  - Page Width " + pWidth);

		// getFullCropArray gives every padded page a value in groups of four: with 12 pages and
		// thickness t it yields 2t for pages 1–4, t for 5–8 and 0 for 9–12, while a 4-page job
		// gets t, t, 0, 0.
		CropArray cropArrayObj = new CropArray(pageCount, pWidth, "units",
				pThickness);
		float[] cropArray = cropArrayObj.getCropArray();

		SharedData.setCropArray(cropArray);
		SharedData.setPageWidth(pWidth);
		SharedData.setFullCropArray(cropArrayObj.getFullCropArray());
		// Only Save writes to SharedData; the window is hidden rather than disposed, so its
		// controls keep their values.
		frmCreepSettings.setVisible(false);
	}

	protected JLabel getHeadingLbl() {
		return headingLbl;
	}

	/**
	 * sets the correct defaults based on the current units of measurement
	 */
	@SuppressWarnings("static-access")
	private void setModel() {

		String units = SharedData.getUnits().toUpperCase();

		// MM units get a width of 10–1500 in 0.01 steps defaulting to 210 and a paper weight of
		// 40–600 defaulting to 170; any other unit gets 0.5–100 in 0.001 steps defaulting to 8.5
		// and 10–200 defaulting to 24.
		if (units.contains("MM")) {

			pageWidthSpin.setModel(new SpinnerNumberModel(new Float(210),
					new Float(10), new Float(1500), new Float(0.01)));

			paperSpin.setModel(new SpinnerNumberModel(new Float(170),
					new Float(40), new Float(600), new Float(1)));
		} else {
			pageWidthSpin.setModel(new SpinnerNumberModel(new Float(8.5),
					new Float(0.5), new Float(100), new Float(0.001)));
			paperSpin.setModel(new SpinnerNumberModel(new Float(24), new Float(
					10), new Float(200), new Float(1)));

		}

		log("units " + SharedData.getUnits());

		// prefer the guessed original image width when one is known
		if (SharedData.getGuessedOriginalImageWidth() != 0) {

			pageWidthSpin.setValue(setOriginalImageWidth(SharedData
					.getGuessedOriginalImageWidth()));

			log("getting guessed original image width "
					+ SharedData.getGuessedOriginalImageWidth());

		} else {

			// Otherwise the first image dimension goes through the same unit conversion and
			// truncation.
			pageWidthSpin.setValue(setOriginalImageWidth(SharedData
					.getImageDimensions()[0]));
			log("getting image dimensions "
					+ SharedData.getImageDimensions()[0]);

		}

	}

	private void setModelSizes(JSpinner spin) {

		// The cast relies on the spinner having a DefaultEditor, which the NumberEditor installed
		// by setModel is.
		JComponent editor = spin.getEditor();
		JFormattedTextField tf = ((JSpinner.DefaultEditor) editor)
				.getTextField();

		// A 30-point font on the editor's text field, sized to fit the 225 × 50 minimum given to
		// both spinners.
		Font font = new Font("Helvetica", Font.PLAIN, 30);
		tf.setFont(font);

	}
}
