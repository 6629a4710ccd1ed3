/*
 * number() opens a PDF, chooses Number mode and sets numbering 1 to 30 with four digits, the
 * prefix "No. " and stacked order, with the second location, reverse order and standard back
 * cleared. Each test changes one option, imposes, and reads the numbers back from each output page
 * with a regular expression. numbers() builds the expected text of a sheet, so each check compares
 * whole sheets of numbers.
 */
package ie.Rennotec.PyxisNumbersAdvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Numbering from the window: Number, its options and IMPOSE ARTWORK. */
public class NumberingTest extends WindowCase {

	static final File DIR = new File("numbering");

	/** Opens the file and sets up numbering 1 to 30, 4 wide, "No. " in front, stacked. */
	private File number(String name, int pages, float wMm, float hMm) throws Exception {
		File f = WindowDriver.open(DIR, name, pages, wMm, hMm);
		WindowDriver.choose(w.getRdbtnNumber());
		WindowDriver.onEdt(() -> {
			w.getStartNumSpin().setValue(1);
			w.getQuantityRequiredSpin().setValue(30);
			// The numeral width spinner is reached through a static method of the window class,
			// not through the window.
			PyxisImposed2014.numeralWidthSpin().setValue(4);
			w.getLeadingTextTxt().setText("No. ");
			w.getStackedRadio().doClick();
			w.getChckbxAddSecondLocation().setSelected(false);
			w.getChckbxReverseNumbers().setSelected(false);
			w.getChckAddStandardBack().setSelected(false);
		});
		return f;
	}

	/** "No. 0001 No. 0003 …": the numbers from first to last in steps. */
	private static String numbers(int first, int last, int step) {
		StringBuilder s = new StringBuilder();
		for (int n = first; n <= last; n += step) {
			// %04d pads to the four digits set above, so 7 becomes "No. 0007".
			s.append(s.length() == 0 ? "" : " ").append(String.format("No. %04d", n));
		}
		return s.toString();
	}

	@Test
	public void stackedNumbersFillWholeSheetsAndRunOnFromTheSheetBefore() throws Exception {
		File f = number("stacked", 1, 100, 50);
		WindowDriver.impose();
		// Each 100 x 50 mm sheet holds 24 numbers, so the 30 asked for fill two whole sheets, 48
		// numbers; stacked, each position on the second sheet is one past the first: 1, 3 to 47,
		// then 2, 4 to 48.
		assertEquals(Arrays.asList(numbers(1, 47, 2), numbers(2, 48, 2)),
				WindowDriver.pageTexts(WindowDriver.output(f, "Numbered"), "No. \\d+"));
	}

	@Test
	public void unStackedNumbersAreConsecutiveAndASecondLocationRepeatsThem() throws Exception {
		File f = number("unstacked", 1, 100, 50);
		WindowDriver.onEdt(() -> w.getUnStackedRadio().doClick());
		WindowDriver.impose();
		// Unstacked, the first sheet runs 1 to 24 and the second 25 to 48.
		assertEquals(Arrays.asList(numbers(1, 24, 1), numbers(25, 48, 1)),
				WindowDriver.pageTexts(WindowDriver.output(f, "Numbered"), "No. \\d+"));

		WindowDriver.onEdt(() -> w.getChckbxAddSecondLocation().doClick());
		WindowDriver.impose();
		String sheet = WindowDriver.pageTexts(WindowDriver.output(f, "Numbered"), "No. \\d+").get(0);
		// Splitting on the prefix gives one piece more than it occurs: 48 numbers means each of
		// the 24 places is numbered twice, and "No. 0007" appears twice.
		assertEquals(48, sheet.split("No. ").length - 1);
		assertEquals(2, sheet.split("No. 0007").length - 1);
	}

	@Test
	public void reverseNumbersWritesTheSheetsLastFirst() throws Exception {
		File f = number("reversed", 1, 100, 50);
		WindowDriver.onEdt(() -> w.getChckbxReverseNumbers().doClick());
		WindowDriver.impose();
		// Same numbers as stacked, written to the Reversed file with the second sheet first.
		assertEquals(Arrays.asList(numbers(2, 48, 2), numbers(1, 47, 2)),
				WindowDriver.pageTexts(WindowDriver.output(f, "Reversed"), "No. \\d+"));
	}

	@Test
	public void autoPreviewWritesTheNumberedPreview() throws Exception {
		number("preview", 1, 100, 50);
		WindowDriver.onEdt(() -> {
			if (!w.getChckbxAutoPreview().isSelected()) {
				w.getChckbxAutoPreview().doClick();
			}
			// Changing the start number with auto preview on starts the preview thread, which is
			// then waited on.
			w.getStartNumSpin().setValue(5);
		});
		PyxisImposed2014.createThePreviewImage.join(60000);
		// The preview is written under the window's home and Pyxis paths, not beside the source
		// file.
		File preview = new File(PyxisImposed2014.homePath, PyxisImposed2014.pyxisPath + "/Doc_Preview_Numbered.pdf");
		// the widest number of the run, 5 + 30 - 1, shows where the numbers will stand
		assertEquals("No. 0034", WindowDriver.pageTexts(preview, "No. \\d+").get(0));
		assertTrue(w.getBtnPreviewNumExternal().isEnabled());
	}

	@Test
	public void unpaidUsersAreCappedAt100Sheets() throws Exception {
		File f = number("capped", 1, 400, 300);
		WindowDriver.onEdt(() -> w.getQuantityRequiredSpin().setValue(101));
		WindowDriver.impose();
		// A 400 x 300 mm page fits once on a 450 x 320 mm SRA3 sheet, so 101 numbers would take
		// 101 sheets; only 100 are written and a message names the limit.
		assertEquals(100, WindowDriver.pageSizes(WindowDriver.output(f, "Numbered")).size());
		assertTrue(WindowDriver.messages.toString(), WindowDriver.lastMessage()
				.contains("maximum of 100 pages"));
	}

	@Test
	public void standardBackFollowsEachNumberedSheet() throws Exception {
		File f = number("back", 2, 100, 50);
		WindowDriver.onEdt(() -> w.getChckAddStandardBack().doClick());
		WindowDriver.impose();
		List<String> sheets = WindowDriver.pageMarks(WindowDriver.output(f, "Numbered"));
		// Thirty numbers at 24 a sheet need two numbered sheets, each followed by a back, so four
		// in all.
		assertEquals(4, sheets.size());
		for (int i = 0; i < 4; i++) {
			// Even sheets start with PAGE1 and odd ones with PAGE2, and each holds no mark from
			// the other page.
			assertEquals(sheets.get(i), (i % 2 == 0 ? "PAGE1" : "PAGE2") + " ", sheets.get(i).substring(0, 6));
			assertTrue(sheets.get(i), !sheets.get(i).contains(i % 2 == 0 ? "PAGE2" : "PAGE1"));
		}
	}
}
