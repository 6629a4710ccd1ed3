package ie.Rennotec.PyxisNumbersAdvanced;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JButton;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.junit.Test;

public class StartAndImposeTest {

	@Test
	public void startShowsTheTrialAndEnablesOpen() throws Exception {
		WindowDriver.window();
		assertTrue(WindowDriver.messages.toString(),
				WindowDriver.messages.get(0).startsWith("You have 30 days left in your trial."));
		assertTrue(WindowDriver.<JButton>field("btnOpen").isEnabled());
	}

	@Test
	public void imposeRepeatsEachPageOnSra3Sheets() throws Exception {
		File original = WindowDriver.pdf(new File("impose"), "card", 2, 100, 50);
		WindowDriver.open(original);
		WindowDriver.reset();
		WindowDriver.impose();

		PDDocument out = PDDocument.load(WindowDriver.output(original, "Imposed"));
		List<?> pages = out.getDocumentCatalog().getAllPages();
		assertEquals(2, pages.size());
		PDRectangle box = ((PDPage) pages.get(1)).findMediaBox();
		assertEquals(1276, box.getWidth(), 1);
		assertEquals(907, box.getHeight(), 1);
		out.close();
	}
}
