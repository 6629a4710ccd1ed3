package ie.Rennotec.PyxisNumbersAdvanced;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.FileDialog;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;

import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.pdfparser.PDFStreamParser;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.edit.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObject;
import org.apache.pdfbox.pdmodel.graphics.xobject.PDXObjectForm;
import org.apache.pdfbox.util.PDFOperator;
import org.apache.pdfbox.util.PDFTextStripper;

/**
 * Starts the main window once per test JVM through main, answers its message dialogs and file
 * dialog from another thread, as a user would, and drives its buttons.
 */
public final class WindowDriver {

	/**
	 * Points per millimetre, about 2.835, so 100 mm is 283.5 pt.
	 */
	static final float MM = 72f / 25.4f;
	/** Every message a JOptionPane showed, in order. */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	/** The last message a dialog showed. */
	public static String lastMessage() {
		// Throws if no message has been shown yet.
		return messages.get(messages.size() - 1);
	}

	/**
	 * Volatile because the test thread sets it and the answerer thread reads and clears it.
	 */
	static volatile File nextFile;
	private static PyxisImposed2014 window;
	private static Thread answerer;
	/**
	 * Weak keys let panes of closed dialogs drop out. putIfAbsent on the synchronized map is
	 * atomic.
	 */
	private static final Map<Object, Long> firstSeen = Collections.synchronizedMap(new WeakHashMap<Object, Long>());

	/**
	 * Synchronized so two callers can never run main twice.
	 */
	static synchronized PyxisImposed2014 window() throws Exception {
		if (window == null) {
			// Started before main so that dialogs shown during start-up are answered too.
			startAnswering();
			PyxisImposed2014.main(new String[0]);
			// Polls for up to 60 s until the static window is set.
			waitFor(() -> PyxisImposed2014.staticPyxisNumbering != null);
			window = PyxisImposed2014.staticPyxisNumbering;
			onEdt(() -> window.getChckbxOpenWhenImposed().setSelected(false));
		}
		return window;
	}

	/** Answers every message dialog with OK from now on, as a user reading it would. */
	public static synchronized void startAnswering() {
		if (answerer == null) {
			answerer = new Thread(WindowDriver::answerDialogs, "dialog answerer");
			// A daemon thread, so the endless loop never keeps the test JVM alive.
			answerer.setDaemon(true);
			answerer.start();
		}
	}

	private static void answerDialogs() {
		while (true) {
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) {
					answer(w);
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	private static void answer(Window w) {
		// While nextFile is null, a file dialog is left alone.
		if (w instanceof FileDialog && nextFile != null) {
			// AWT's own file dialog (sun.awt.disableGtkFileDialogs): once it has settled, type the
			// path into its file name field and press OK
			try {
				Thread.sleep(300);
			} catch (InterruptedException e) {
				return;
			}
			List<TextField> fields = all(w, TextField.class, new ArrayList<TextField>());
			for (Button ok : all(w, Button.class, new ArrayList<Button>())) {
				if (ok.getLabel().equals("OK") && fields.size() > 0) {
					// The last text field is taken as the file name field. nextFile is cleared so
					// the next poll does not type into the dialog again.
					fields.get(fields.size() - 1).setText(nextFile.getAbsolutePath());
					nextFile = null;
					EventQueue.invokeLater(() -> ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK")));
				}
			}
		} else if (w instanceof JDialog && all(w, JOptionPane.class, new ArrayList<JOptionPane>()).size() > 0) {
			JOptionPane pane = all(w, JOptionPane.class, new ArrayList<JOptionPane>()).get(0);
			// a dialog shown from another thread than the event thread is answered once it has
			// settled, as a reader would, so that its modal wait has begun
			Long seen = firstSeen.putIfAbsent(pane, System.currentTimeMillis());
			if (seen != null && System.currentTimeMillis() - seen > 200 && pane.getValue() == JOptionPane.UNINITIALIZED_VALUE) {
				messages.add(String.valueOf(pane.getMessage()));
				EventQueue.invokeLater(() -> pane.setValue(JOptionPane.OK_OPTION));
			}
		}
	}

	/** Every component of that type inside c, added to found. */
	public static <T> List<T> all(Container c, Class<T> type, List<T> found) {
		// Depth first, so components are found in the order they appear.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				all((Container) child, type, found);
			}
		}
		return found;
	}

	/** Makes a PDF as pdf() does, opens it and puts the controls back to how the window starts. */
	static File open(File dir, String name, int pages, float wMm, float hMm) throws Exception {
		File f = pdf(dir, name, pages, wMm, hMm);
		open(f);
		reset();
		return f;
	}

	/** Opens the file with the Open button, answering the file dialog with it. */
	static void open(File pdf) throws Exception {
		PyxisImposed2014 w = window();
		// Set before the click, so the answerer already has the file when the dialog appears.
		nextFile = pdf;
		AbstractButton open = field("btnOpen");
		onEdt(() -> open.doClick());
		// onEdt returns only after the click is handled. join returns quietly after 60 s, so a
		// stalled load shows up only as a later failing assertion.
		w.loadThread.join(60000);
	}

	/** Clicks IMPOSE ARTWORK and waits for the job to end. */
	static void impose() throws Exception {
		PyxisImposed2014 w = window();
		onEdt(() -> w.getBtnMergePdf().doClick());
		// Waits up to 120 s and does not throw on timeout.
		w.mainActionThread.join(120000);
	}

	/** A private field of the window: a widget that has no getter. */
	@SuppressWarnings("unchecked")
	static <T> T field(String name) throws Exception {
		// The name must match the declared field exactly. A wrong T fails at the caller's cast,
		// not here.
		java.lang.reflect.Field f = PyxisImposed2014.class.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(window());
	}

	public static void onEdt(Runnable r) throws Exception {
		// Must not be called from the event thread. An exception inside r comes back wrapped in
		// InvocationTargetException.
		EventQueue.invokeAndWait(r);
	}

	static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(50);
		}
	}

	/** A PDF of the given pages, each w x h mm and marked PAGEn, with no outputs beside it yet. */
	static File pdf(File dir, String name, int pages, float wMm, float hMm) throws Exception {
		dir.mkdirs();
		// After mkdirs, listFiles returns a list. Outputs named name- are deleted so a check
		// cannot see a file left by an earlier run.
		for (File old : dir.listFiles()) {
			if (old.getName().startsWith(name + "-")) {
				old.delete();
			}
		}
		File f = new File(dir, name + ".pdf");
		PDDocument doc = new PDDocument();
		for (int i = 1; i <= pages; i++) {
			// Page size converted from mm: 100 x 50 mm is 283.5 x 141.7 pt.
			PDPage page = new PDPage(new PDRectangle(wMm * MM, hMm * MM));
			doc.addPage(page);
			PDPageContentStream cs = new PDPageContentStream(doc, page);
			cs.beginText();
			cs.setFont(PDType1Font.HELVETICA, 12);
			cs.moveTextPositionByAmount(10, 10);
			cs.drawString("PAGE" + i);
			cs.endText();
			cs.close();
		}
		doc.save(f);
		doc.close();
		return f;
	}

	/** The PAGEn marks on each page of a PDF, in the order the pieces were placed. */
	static List<String> pageMarks(File pdf) throws Exception {
		return pageTexts(pdf, "PAGE\\d+");
	}

	/** What matches the pattern on each page of a PDF, in the order it was placed. */
	static List<String> pageTexts(File pdf, String pattern) throws Exception {
		PDDocument doc = PDDocument.load(pdf);
		List<String> texts = new ArrayList<String>();
		PDFTextStripper stripper = new PDFTextStripper();
		for (int i = 1; i <= doc.getNumberOfPages(); i++) {
			stripper.setStartPage(i);
			stripper.setEndPage(i);
			Matcher m = Pattern.compile(pattern).matcher(stripper.getText(doc));
			StringBuilder page = new StringBuilder();
			while (m.find()) {
				// Marks are joined by single spaces; a page with no match gives "".
				page.append(page.length() == 0 ? "" : " ").append(m.group());
			}
			texts.add(page.toString());
		}
		doc.close();
		return texts;
	}

	/** The size in points of each page of a PDF, as "w x h", rounded. */
	static List<String> pageSizes(File pdf) throws Exception {
		PDDocument doc = PDDocument.load(pdf);
		List<String> sizes = new ArrayList<String>();
		for (Object page : doc.getDocumentCatalog().getAllPages()) {
			PDRectangle box = ((PDPage) page).findMediaBox();
			sizes.add(Math.round(box.getWidth()) + " x " + Math.round(box.getHeight()));
		}
		doc.close();
		return sizes;
	}

	/** The bounding box of each piece of art placed on the first page, as "w x h" in points. */
	static List<String> placedSizes(File pdf) throws Exception {
		PDDocument doc = PDDocument.load(pdf);
		List<String> sizes = new ArrayList<String>();
		PDPage page = (PDPage) doc.getDocumentCatalog().getAllPages().get(0);
		for (PDXObject x : page.getResources().getXObjects().values()) {
			// Assumes every XObject on the page is a form; any other kind throws
			// ClassCastException.
			PDRectangle box = ((PDXObjectForm) x).getBBox();
			sizes.add(Math.round(box.getWidth()) + " x " + Math.round(box.getHeight()));
		}
		doc.close();
		return sizes;
	}

	/**
	 * The drawing operations of the first piece of art placed on the first page, and of the forms
	 * it draws, as text.
	 */
	static String placedDrawing(File pdf) throws Exception {
		PDDocument doc = PDDocument.load(pdf);
		PDPage page = (PDPage) doc.getDocumentCatalog().getAllPages().get(0);
		StringBuilder text = new StringBuilder();
		// Takes the first form in the map's iteration order.
		drawing((PDXObjectForm) page.getResources().getXObjects().values().iterator().next(), text);
		doc.close();
		return text.toString();
	}

	private static void drawing(PDXObjectForm form, StringBuilder text) throws Exception {
		PDFStreamParser parser = new PDFStreamParser(form.getPDStream().getStream());
		parser.parse();
		for (Object token : parser.getTokens()) {
			if (token instanceof PDFOperator) {
				// Each operator ends a line, with its numeric operands before it separated by
				// spaces. The cm pattern in ImposeJobsTest relies on this; operands of other kinds
				// are dropped.
				text.append(((PDFOperator) token).getOperation()).append('\n');
			} else if (token instanceof COSNumber) {
				text.append(((COSNumber) token).floatValue()).append(' ');
			}
		}
		// Nested forms are appended after the outer form's own operations.
		if (form.getResources() != null) {
			for (PDXObject inner : form.getResources().getXObjects().values()) {
				drawing((PDXObjectForm) inner, text);
			}
		}
	}

	/** Clicks a mode's radio button and waits for the window to set itself up for that mode. */
	static void choose(JRadioButton mode) throws Exception {
		PyxisImposed2014 w = window();
		onEdt(() -> mode.doClick());
		// radioButtonThread is null until some click has started it. This join has no timeout.
		if (w.radioButtonThread != null) {
			w.radioButtonThread.join();
		}
	}

	/** Puts every control a job test may change back to how the window starts. */
	static void reset() throws Exception {
		PyxisImposed2014 w = window();
		choose(w.getRdbtnImpose());
		onEdt(() -> {
			// doClick fires the box's action listeners as a user's click would; setSelected does
			// not.
			if (w.getChckbxRoll().isSelected()) {
				w.getChckbxRoll().doClick();
			}
			for (JCheckBox box : new JCheckBox[] {w.getChckbxMarks(), w.getChckbxBorderMarks(), w.getChckbxGrowForBleed(), w.getChckbxCustomSize()}) {
				if (box.isSelected()) {
					box.doClick();
				}
			}
			w.getSelectedPagesTxt().setText("");
			// Link is cleared while the four crops are zeroed one by one, then turned back on.
			w.getChckbxLink().setSelected(false);
			for (JSpinner crop : new JSpinner[] {w.getCropSpin(), w.getCropRightSpin(), w.getCropTopSpin(), w.getCropBottomSpin()}) {
				crop.setValue(0.0);
			}
			w.getChckbxLink().setSelected(true);
			w.getSheetSizeCombo().setSelectedItem("SRA3");
		});
	}

	static File output(File original, String suffix) {
		// replace changes every ".pdf" in the name; each name used here has only one.
		return new File(original.getParent(), original.getName().replace(".pdf", "-" + suffix + ".pdf"));
	}
}
