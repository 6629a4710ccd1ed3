package ie.Rennotec.PyxisNumbersAdvanced;

import org.junit.Before;

/** A test of the one main window: each test starts with its controls as the window starts. */
abstract class WindowCase {

	PyxisImposed2014 w;

	@Before
	public void resetWindow() throws Exception {
		// window() starts the window only in the first test of the JVM; reset() undoes what
		// earlier tests changed.
		w = WindowDriver.window();
		WindowDriver.reset();
	}
}
