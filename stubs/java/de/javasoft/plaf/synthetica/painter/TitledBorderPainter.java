/*
 * STAND-IN for the base titled-border painter of the commercial Synthetica look and feel, which no
 * package registry serves. It holds only the members that the project's
 * de.javasoft.plaf.synthetica.blackeye.TitledBorderPainter calls, doing plain Java2D work: the
 * subclass paints its border onto any Graphics through it.
 */
package de.javasoft.plaf.synthetica.painter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LinearGradientPaint;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Area;

public class TitledBorderPainter {

	/** Paints nothing; subclasses paint the border. */
	public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {
	}

	/**
	 * Returns a copy of g moved to x, y (and clipped to clip where one is given), antialiased when
	 * asked; restoreGraphics2D releases it.
	 */
	protected Graphics2D prepareGraphics2D(Rectangle clip, Graphics g, int x, int y, boolean antialias) {
		Graphics2D g2 = (Graphics2D) g.create();
		if (clip != null) {
			g2.clip(clip);
		}
		g2.translate(x, y);
		if (antialias) {
			g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		}
		return g2;
	}

	protected void restoreGraphics2D(Graphics2D g2) {
		g2.dispose();
	}

	/** Arcs are not scaled: the stand-in paints at a scale of 1. */
	protected float scaleArc(float arc) {
		return arc;
	}

	/**
	 * A length of size pixels less the given inset, less the stroke's width, so that a shape of
	 * that size drawn with the stroke stays inside size pixels.
	 */
	protected float calcRelativeLength(Graphics2D g2, int size, int inset) {
		return size - inset - strokeWidth(g2);
	}

	/** A gradient position at pos, moved to the middle of the stroke's line. */
	protected float calcRelativeGradientPos(Graphics2D g2, float pos, int inset) {
		return pos + inset + strokeWidth(g2) / 2;
	}

	protected Paint createLinearGradientPaint(float x1, float y1, float x2, float y2, float[] fractions, Color[] colors) {
		return new LinearGradientPaint(x1, y1, x2, y2, fractions, colors);
	}

	/** The inside of shape, less the area that its stroke covers. */
	protected Shape subtractStroke(Graphics2D g2, Shape shape) {
		Area inside = new Area(shape);
		inside.subtract(new Area(g2.getStroke().createStrokedShape(shape)));
		return inside;
	}

	private float strokeWidth(Graphics2D g2) {
		Stroke s = g2.getStroke();
		return s instanceof BasicStroke ? ((BasicStroke) s).getLineWidth() : 1;
	}
}
