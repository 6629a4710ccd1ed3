/*
 * Drives the main window through its own controls on the Swing event thread and checks three
 * things. The units choice swaps the sheet-size list and spinner models and is saved for the next
 * start. The page buttons, Crop, Revert and Close change the labels, the enabled states and the
 * crop box written to disk. Ctrl W still reaches Close while a spinner's editor has focus. The
 * last two tests load their input through WindowDriver.open under DIR, and the crop checks join
 * the worker threads before reading the file.
 */
package ie.Rennotec.PyxisNumbersAdvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.EventQueue;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JSpinner;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.Test;

/** Units, page navigation, Close and Revert, and the keyboard shortcuts of the main window. */
public class WindowTest extends WindowCase {

	/**
	 * Folder handed to WindowDriver.open for the files the navigation and shortcut tests load.
	 */
	static final File DIR = new File("window");

	@Test
	public void unitsSwitchTheSizesAndAreRememberedForTheNextStart() throws Exception {
		WindowDriver.onEdt(() -> w.getUnitsCombo().setSelectedItem("INCH"));
		// The finally block puts the units back to MM even if an inch assertion fails, so later
		// tests and the saved setting start from millimetres.
		try {
			// A fresh AppProperties reads the stored value, so this checks that the choice was
			// saved and not only shown.
			assertEquals("INCH", new AppProperties().getUnits());
			assertEquals("LEDGER_TABLOID", w.getSheetSizeCombo().getItemAt(0));
			assertEquals(w.pageWidthModelAmerica, w.getCustomWidthSpin().getModel());
			assertEquals(0.35, (Double) w.getBleedWidthSpin().getValue(), 0.0001);
			WindowDriver.onEdt(() -> w.getSheetSizeCombo().setSelectedItem("SIZE_17_HALF_X_11_HALF"));
			// Picking a named sheet fills the custom width from that size: SIZE_17_HALF_X_11_HALF
			// gives 17.5 inches.
			assertEquals(17.5, ((Number) w.getCustomWidthSpin().getValue()).doubleValue(), 0);
		} finally {
			WindowDriver.onEdt(() -> w.getUnitsCombo().setSelectedItem("MM"));
		}
		assertEquals("MM", new AppProperties().getUnits());
		assertEquals("SRA3", w.getSheetSizeCombo().getItemAt(0));
		assertEquals(w.pageWidthModel, w.getCustomWidthSpin().getModel());
		WindowDriver.onEdt(() -> w.getSheetSizeCombo().setSelectedItem("SRA1"));
		// Back in millimetres, SRA1 sets the custom spinners to 900 by 640.
		assertEquals(900, ((Number) w.getCustomWidthSpin().getValue()).doubleValue(), 0);
		assertEquals(640, ((Number) w.getCustomHeightSpin().getValue()).doubleValue(), 0);
	}

	@Test
	public void pagesCloseAndRevert() throws Exception {
		WindowDriver.open(DIR, "nav", 3, 100, 50);
		assertEquals("Page 1 of 3", w.getLblTotalPages().getText());
		// Two clicks from page 1 reach page 3 of 3, where Next must be disabled.
		WindowDriver.onEdt(() -> w.getNextPageBtn().doClick());
		WindowDriver.onEdt(() -> w.getNextPageBtn().doClick());
		assertEquals("Page 3 of 3", w.getLblTotalPages().getText());
		assertFalse(w.getNextPageBtn().isEnabled());
		WindowDriver.onEdt(() -> w.getPreviousPageBtn().doClick());
		assertEquals("Page 2 of 3", w.getLblTotalPages().getText());

		WindowDriver.onEdt(() -> w.getCropTopSpin().setValue(10.0));
		WindowDriver.onEdt(() -> w.getBtnCrop().doClick());
		// Cropping runs on its own thread, so the test waits up to a minute for it before reading
		// the file back.
		w.directCroppingThread.join(60000);
		// After the crop the first page is 227 points wide, and Revert must bring it back to 283,
		// each within one point.
		assertEquals(227, cropWidth(), 1);
		WindowDriver.onEdt(() -> w.getBtnRevert().doClick());
		w.radioButtonThread.join(60000);
		assertEquals(283, cropWidth(), 1);

		// Close has no getter, so it is reached by reflection; afterwards the title is the bare
		// program name and merging and paging are off.
		WindowDriver.<JButton>field("btnClose").doClick();
		assertEquals("Pyxis Imposed", WindowDriver.<JFrame>field("frmPyxisnumbersplus").getTitle());
		assertFalse(w.getBtnMergePdf().isEnabled());
		assertFalse(w.getNextPageBtn().isVisible());
	}

	/** The width of the first page of the file the window works on. */
	private static float cropWidth() throws Exception {
		PDDocument doc = PDDocument.load(PyxisImposed2014.getPathToFile());
		// The crop box of page 0 is read from the file on disk, not from the window's state.
		float width = ((PDPage) doc.getDocumentCatalog().getAllPages().get(0)).findCropBox().getWidth();
		doc.close();
		return width;
	}

	@Test
	public void shortcutsReachTheirButtonsWhileASpinnerHasFocus() throws Exception {
		WindowDriver.open(DIR, "keys", 1, 100, 50);
		JSpinner spinner = w.getStartNumSpin();
		java.awt.Component editor = ((JSpinner.DefaultEditor) spinner.getEditor()).getTextField();
		// Focus goes to the spinner's text field, which takes keystrokes itself, so the test shows
		// the shortcut is not swallowed there.
		WindowDriver.onEdt(() -> editor.requestFocusInWindow());
		// Ctrl W: Close
		EventQueue.invokeAndWait(() -> editor.dispatchEvent(new KeyEvent(editor, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_W, KeyEvent.CHAR_UNDEFINED)));
		// An empty task on the event thread runs only after whatever the key handler queued, so
		// the checks see its result.
		WindowDriver.onEdt(() -> { });
		assertEquals("Pyxis Imposed", WindowDriver.<JFrame>field("frmPyxisnumbersplus").getTitle());
		assertTrue(!w.getBtnMergePdf().isEnabled());
	}
}
