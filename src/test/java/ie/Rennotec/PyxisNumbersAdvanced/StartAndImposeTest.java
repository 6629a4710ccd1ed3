/*
 * Tests the window as it starts, without resetting controls between tests. The first test starts
 * the window if needed and looks for the trial message among every message recorded since
 * start-up, so it passes even if another test started the window first; it also checks that Open
 * is enabled. The second imposes a two-page 100 x 50 mm card at the window's start-up settings.
 */
package ie.Rennotec.PyxisNumbersAdvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import javax.swing.JButton;

import org.junit.Test;

public class StartAndImposeTest {

	@Test
	public void startShowsTheTrialAndEnablesOpen() throws Exception {
		WindowDriver.window();
		assertTrue(WindowDriver.messages.toString(),
				WindowDriver.messages.stream().anyMatch(m -> m.startsWith("You have 30 days left in your trial.")));
		assertTrue(WindowDriver.<JButton>field("btnOpen").isEnabled());
	}

	@Test
	public void imposeRepeatsEachPageOnSra3Sheets() throws Exception {
		File original = WindowDriver.open(new File("impose"), "card", 2, 100, 50);
		WindowDriver.impose();

		// One SRA3 sheet per page: 450 x 320 mm is 1275.6 x 907.1 pt, rounded.
		assertEquals(Arrays.asList("1276 x 907", "1276 x 907"), WindowDriver.pageSizes(WindowDriver.output(original, "Imposed")));
	}
}
