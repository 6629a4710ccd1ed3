/*
 * Each test writes a small PDF whose pages are marked PAGEn, opens it through the window, sets
 * controls on the event thread and presses IMPOSE ARTWORK, then reads back the output file named
 * after the source with a suffix. The checks cover the order of the PAGEn marks, sheet and
 * placed-art sizes in points, the number of stroked lines, and the messages the dialog answerer
 * recorded. Controls are reset before each test and again by each open, but within a test the
 * settings made before one impose still hold for the next.
 */
package ie.Rennotec.PyxisNumbersAdvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;

import org.junit.Test;

/** Proof, booklet, roll, crop and bleed, each run from the window as a user runs it. */
public class ImposeJobsTest extends WindowCase {

	/**
	 * Relative to the working directory; each pdf() call deletes the outputs left there by an
	 * earlier run of the same name.
	 */
	static final File DIR = new File("jobs");

	@Test
	public void proofPlacesThePagesOneAfterTheOther() throws Exception {
		File f = WindowDriver.open(DIR, "proof", 3, 100, 50);
		WindowDriver.choose(w.getRdbtnProof());
		WindowDriver.impose();
		String sheet = WindowDriver.pageMarks(WindowDriver.output(f, "Consecutive_Imposed")).get(0);
		// Only the start of the sheet is checked: the three pages in order, then again.
		assertTrue(sheet, sheet.startsWith("PAGE1 PAGE2 PAGE3 PAGE1 PAGE2 PAGE3"));

		// a refused range proofs nothing
		assertTrue(WindowDriver.output(f, "Consecutive_Imposed").delete());
		// A range that runs backwards.
		WindowDriver.onEdt(() -> w.getSelectedPagesTxt().setText("3-1"));
		WindowDriver.impose();
		assertFalse(WindowDriver.output(f, "Consecutive_Imposed").exists());
	}

	@Test
	public void artThatFitsTheSheetNeitherWayIsRefused() throws Exception {
		// A 148 x 210 mm page on a custom 220 x 140 mm sheet fits neither way: upright its 210 mm
		// height exceeds 140, and turned its 148 mm height still exceeds 140.
		File f = WindowDriver.open(DIR, "nofit", 1, 148, 210);
		WindowDriver.onEdt(() -> {
			w.getChckbxCustomSize().doClick();
			w.getCustomWidthSpin().setValue(220.0);
			w.getCustomHeightSpin().setValue(140.0);
		});
		WindowDriver.impose();
		assertTrue(WindowDriver.messages.toString(), WindowDriver.lastMessage().contains("Art Size Error"));
		assertFalse(WindowDriver.output(f, "Imposed").exists());
	}

	@Test
	public void bookletPutsThePagesInBookletOrderAndPadsToFour() throws Exception {
		File f = WindowDriver.open(DIR, "booklet6", 6, 148, 210);
		WindowDriver.choose(w.getRadioButtonBooklet2UP());
		WindowDriver.impose();
		// Six pages are padded to eight, so pages 7 and 8 are blank: the first sheet, pages 8 and
		// 1, shows only PAGE1, and the second, pages 2 and 7, only PAGE2.
		assertEquals(Arrays.asList("PAGE1", "PAGE2", "PAGE6 PAGE3", "PAGE4 PAGE5"),
				WindowDriver.pageMarks(WindowDriver.output(f, "Booklet_Imposed")));

		f = WindowDriver.open(DIR, "booklet8", 8, 148, 210);
		WindowDriver.choose(w.getRadioButtonBooklet2UP());
		WindowDriver.impose();
		// With eight pages each sheet pairs pages from the outside in: 8 and 1, 2 and 7, 6 and 3,
		// 4 and 5.
		assertEquals(Arrays.asList("PAGE8 PAGE1", "PAGE2 PAGE7", "PAGE6 PAGE3", "PAGE4 PAGE5"),
				WindowDriver.pageMarks(WindowDriver.output(f, "Booklet_Imposed")));
	}

	@Test
	public void rollSheetIsAsWideAsTheRollAllowsAndHoldsEveryCopy() throws Exception {
		// A5 lying on its side, 210 x 148 mm, on a roll 1300 mm wide, ten copies.
		File f = WindowDriver.open(DIR, "roll", 1, 210, 148);
		WindowDriver.onEdt(() -> {
			w.getChckbxRoll().doClick();
			w.getCustomWidthSpin().setValue(1300.0);
			w.getCopiesSpin().setValue(10);
		});
		WindowDriver.impose();
		File out = WindowDriver.output(f, "Imposed");
		// 5 A5 pages of 595 x 420 pt across, 2 rows along the roll, and the margin: 1051 x 298 mm
		assertEquals(Arrays.asList("2980 x 845"), WindowDriver.pageSizes(out));
		// placedSizes lists each placed piece on the first page, so ten entries means every copy
		// went onto the one sheet.
		assertEquals(10, WindowDriver.placedSizes(out).size());

		// 17 rows of 420 pt along the roll hold all 100 on one sheet
		WindowDriver.onEdt(() -> w.getCopiesSpin().setValue(100));
		WindowDriver.impose();
		assertEquals(1, WindowDriver.pageSizes(out).size());
		assertEquals(100, WindowDriver.placedSizes(out).size());
	}

	@Test
	public void cropShrinksEveryCopy() throws Exception {
		// Link is cleared before the four crop sides are given different values.
		File f = WindowDriver.open(DIR, "crop", 1, 100, 50);
		WindowDriver.onEdt(() -> {
			w.getChckbxLink().setSelected(false);
			w.getCropSpin().setValue(10.0);
			w.getCropRightSpin().setValue(5.0);
			w.getCropTopSpin().setValue(4.0);
			w.getCropBottomSpin().setValue(6.0);
		});
		WindowDriver.impose();
		List<String> copies = WindowDriver.placedSizes(WindowDriver.output(f, "Imposed"));
		// 85 x 40 mm
		assertEquals("241 x 113", copies.get(0));
	}

	@Test
	public void bleedAddsCropMarksBorderMarksAndGrowsTheArt() throws Exception {
		File f = WindowDriver.open(DIR, "bleed", 1, 100, 50);
		WindowDriver.onEdt(() -> {
			w.getChckbxMarks().doClick();
			w.getBleedWidthSpin().setValue(5.0);
		});
		WindowDriver.impose();
		File out = WindowDriver.output(f, "Imposed");
		// the page and 5 mm of bleed on each side, with 8 crop marks
		assertEquals("312 x 170", WindowDriver.placedSizes(out).get(0));
		// Each crop mark is drawn as one straight line.
		assertEquals(8, lines(WindowDriver.placedDrawing(out)));

		// Crop marks are turned off and border marks on, which should also draw eight lines.
		WindowDriver.onEdt(() -> {
			w.getChckbxMarks().doClick();
			w.getChckbxBorderMarks().doClick();
		});
		WindowDriver.impose();
		assertEquals(8, lines(WindowDriver.placedDrawing(out)));

		WindowDriver.onEdt(() -> {
			w.getChckbxBorderMarks().doClick();
			w.getChckbxGrowForBleed().doClick();
			w.getGrowSpin().setValue(2.0);
		});
		WindowDriver.impose();
		// 2 mm more on each side of 100 mm
		Matcher scale = Pattern.compile("([0-9.]+) 0.0 0.0 \\1 \\S+ \\S+ cm").matcher(WindowDriver.placedDrawing(out));
		assertTrue(scale.find());
		assertEquals(1.04, Float.parseFloat(scale.group(1)), 0.001);
	}

	/** How many straight lines the drawing strokes. */
	private static int lines(String drawing) {
		// Multiline mode lets $ match at each newline; placedDrawing ends each operator with one,
		// so this counts the l (lineto) operators.
		Matcher line = Pattern.compile("(?m) l$").matcher(drawing);
		int count = 0;
		while (line.find()) {
			count++;
		}
		return count;
	}

	@Test
	public void bookletKeepsTheChosenRange() throws Exception {
		// Four of the six pages need no padding: 4 and 1, then 2 and 3.
		File f = WindowDriver.open(DIR, "range6", 6, 148, 210);
		WindowDriver.choose(w.getRadioButtonBooklet2UP());
		WindowDriver.onEdt(() -> w.getSelectedPagesTxt().setText("1-4"));
		WindowDriver.impose();
		assertEquals(Arrays.asList("PAGE4 PAGE1", "PAGE2 PAGE3"),
				WindowDriver.pageMarks(WindowDriver.output(f, "Booklet_Imposed")));
	}

	@Test
	public void bookletCreepCoversThePaddedPages() throws Exception {
		File f = WindowDriver.open(DIR, "creep6", 6, 148, 210);
		WindowDriver.choose(w.getRadioButtonBooklet2UP());
		// The creep check box has no getter and is read through reflection.
		JCheckBox creep = WindowDriver.field("chckbxCreep");
		WindowDriver.onEdt(() -> creep.doClick());
		WindowDriver.onEdt(() -> {
			// Presses each button labelled Save in the creep settings frame the check box opened.
			for (JButton save : WindowDriver.all(w.cV.frmCreepSettings, JButton.class, new ArrayList<JButton>())) {
				if (save.getText().equals("Save")) {
					save.doClick();
				}
			}
		});
		WindowDriver.impose();
		// Creep is turned off again here because reset() does not touch it.
		WindowDriver.onEdt(() -> creep.doClick());
		// Creep still keeps all eight padded pages, which make four sheets.
		assertEquals(4, WindowDriver.pageMarks(WindowDriver.output(f, "Booklet_Imposed")).size());
	}

	@Test
	public void creepSettingsOpenForAPageOver1000mmWide() throws Exception {
		WindowDriver.open(DIR, "wide", 4, 1100, 100);
		WindowDriver.choose(w.getRadioButtonBooklet2UP());
		JCheckBox creep = WindowDriver.field("chckbxCreep");
		WindowDriver.onEdt(() -> creep.doClick());
		// The finally clause turns creep off even when the assertion fails, since reset() leaves
		// it alone.
		try {
			assertEquals(1100, ((Number) w.cV.getPageWidthSpin().getValue()).doubleValue(), 0.1);
		} finally {
			WindowDriver.onEdt(() -> creep.doClick());
		}
	}

	@Test
	public void imposeAfterBookletDropsTheBookletsAutoCrop() throws Exception {
		// A5 with 3 mm of bleed, which Auto Crop takes off the spine
		File f = WindowDriver.open(DIR, "after-booklet", 4, 154, 216);
		WindowDriver.choose(w.getRadioButtonBooklet2UP());
		WindowDriver.impose();
		WindowDriver.choose(w.getRdbtnImpose());
		WindowDriver.impose();
		// The full 154 x 216 mm, 436.5 x 612.3 pt, rounded: nothing was cropped off.
		assertEquals("437 x 612", WindowDriver.placedSizes(WindowDriver.output(f, "Imposed")).get(0));
	}

	@Test
	public void pageRangeImposesItsPagesOnlyAndARefusedRangeCanBeCleared() throws Exception {
		File f = WindowDriver.open(DIR, "range", 3, 100, 50);
		File out = WindowDriver.output(f, "Imposed");
		WindowDriver.onEdt(() -> w.getSelectedPagesTxt().setText("1,3"));
		WindowDriver.impose();
		List<String> sheets = WindowDriver.pageMarks(out);
		assertEquals(2, sheets.size());
		// Each sheet holds copies of a single page, the first of page 1 and the second of page 3.
		assertTrue(sheets.get(0), sheets.get(0).matches("PAGE1( PAGE1)*"));
		assertTrue(sheets.get(1), sheets.get(1).matches("PAGE3( PAGE3)*"));

		// Deleted so that the existence checks after the refused ranges below mean something.
		assertTrue(out.delete());
		WindowDriver.onEdt(() -> w.getSelectedPagesTxt().setText("3-1"));
		WindowDriver.impose();
		assertTrue(WindowDriver.lastMessage().contains("error in the selected page range"));
		assertFalse(out.exists());

		// a range with no end, and a page past the last, are refused the same way
		int shown = WindowDriver.messages.size();
		WindowDriver.onEdt(() -> w.getSelectedPagesTxt().setText("2-"));
		WindowDriver.impose();
		// Checks the first message that the 2- range showed, not the last one.
		assertTrue(WindowDriver.messages.toString(), WindowDriver.messages.get(shown).startsWith("An error exists in the page range selected."));
		// Page 4 is past the last of three pages.
		WindowDriver.onEdt(() -> w.getSelectedPagesTxt().setText("4"));
		WindowDriver.impose();
		assertTrue(WindowDriver.lastMessage().contains("error in the selected page range"));
		assertFalse(out.exists());

		// An empty range means every page: one sheet each for the three pages.
		WindowDriver.onEdt(() -> w.getSelectedPagesTxt().setText(""));
		WindowDriver.impose();
		assertEquals(3, WindowDriver.pageSizes(out).size());
	}

	@Test
	public void previewCropSettingsWorksOnALaterPage() throws Exception {
		WindowDriver.open(DIR, "later", 2, 100, 50);
		WindowDriver.onEdt(() -> w.getNextPageBtn().doClick());
		int shown = WindowDriver.messages.size();
		// Cropping runs on its own thread, which is waited for before counting messages; any new
		// message fails the test and is listed in its failure text.
		WindowDriver.onEdt(() -> w.getBtnCrop().doClick());
		w.directCroppingThread.join(60000);
		assertEquals(WindowDriver.messages.subList(shown, WindowDriver.messages.size()).toString(), shown, WindowDriver.messages.size());
	}
}
