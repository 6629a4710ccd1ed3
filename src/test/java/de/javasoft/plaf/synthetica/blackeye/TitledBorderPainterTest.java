/*
 * Paints a TitledBorderPainter border onto a transparent 200 x 60 ARGB image and reads the alpha
 * down the middle column. The inside must be exactly 0x0F, the top and bottom rows more opaque
 * than that, and the corner pixel fully transparent. The test then paints a border only 5 px tall
 * and passes as long as nothing is thrown.
 */
package de.javasoft.plaf.synthetica.blackeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class TitledBorderPainterTest {

	@Test
	public void paintsARoundedShadedBorderOverATranslucentInside() {
		BufferedImage image = new BufferedImage(200, 60, BufferedImage.TYPE_INT_ARGB);
		Graphics g = image.getGraphics();
		// No component is passed; the painter is given only the graphics and the bounds.
		new TitledBorderPainter().paintBorder(null, g, 0, 0, 200, 60);
		g.dispose();

		int top = alpha(image, 100, 0);
		int inside = alpha(image, 100, 30);
		int bottom = alpha(image, 100, 59);
		assertEquals(0x0F, inside);
		assertTrue("top " + top, top > inside);
		assertTrue("bottom " + bottom, bottom > inside);
		// the corners are rounded off
		assertEquals(0, alpha(image, 0, 0));

		// a border no taller than its corners paints without failing
		g = image.getGraphics();
		new TitledBorderPainter().paintBorder(null, g, 0, 0, 200, 5);
		g.dispose();
	}

	private static int alpha(BufferedImage image, int x, int y) {
		// The unsigned shift yields the alpha byte as 0 to 255; a signed shift would make any
		// alpha of 128 or more negative.
		return image.getRGB(x, y) >>> 24;
	}
}
