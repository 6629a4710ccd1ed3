/*
 * Calls each of the three getSheetLengthandWidth overloads with the same numbers, as ints, as
 * floats and as floats with true, and expects -1 in the first slot of each result.
 */
package ie.Rennotec.AutoSheetSize;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SheetLengthTest {

	@Test
	public void artWiderThanTheRollBothWaysIsFlaggedWithMinusOne() {
		SheetLength sheetLength = new SheetLength();
		// A delta of 0 asks for exactly -1.
		assertEquals(-1, sheetLength.getSheetLengthandWidth(10, 600, 500, 400)[0], 0);
		assertEquals(-1, sheetLength.getSheetLengthandWidth(10, 600f, 500f, 400f)[0], 0);
		assertEquals(-1, sheetLength.getSheetLengthandWidth(10, 600f, 500f, 400f, true)[0], 0);
	}
}
