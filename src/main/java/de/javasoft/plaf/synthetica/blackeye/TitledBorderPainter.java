/*
 * Paints a titled-group border as a rounded rectangle whose outline is shaded top to bottom by a
 * five-stop translucent gradient, then covers the inside with a faint translucent black. Borders
 * no taller than the scaled arc are skipped. The graphics context comes from prepareGraphics2D at
 * the start and goes back through restoreGraphics2D at the end, with drawing between them.
 */
package de.javasoft.plaf.synthetica.blackeye;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.RoundRectangle2D;

public class TitledBorderPainter extends de.javasoft.plaf.synthetica.painter.TitledBorderPainter {

    /**
     * Corner arc before scaleArc; it is used both as the early-return height limit and as the
     * corner size.
     */
    private final static float ARC          = 8;
    //
    // APIs
    //
    @Override
    public void paintBorder(Component c, Graphics g, int x, int y, int w, int h) {

        // Heights up to the corner arc return early; there the stop offsets would run out of
        // order, since the shade shift reaches 0.5 as h shrinks to the arc.
        if(h <= scaleArc(ARC))
            return;

        Graphics2D g2 = prepareGraphics2D(null, g, x, y, true);

        float arc                           = scaleArc(ARC);
        // Half the arc as a fraction of the height fixes where the top and bottom shading bands
        // end; with arc 8 and h 40 it is 0.1, giving stops 0, 0.1, 0.9, 0.95, 1.
        float shadeShift                    = (arc / 2) / h;

        Shape shape                         = createShape(0, 0, calcRelativeLength( g2, w, 0),
                                                                calcRelativeLength( g2, h, 0),
                                                          arc);
        //
        // border
        //
        g2.setPaint(createLinearGradientPaint(0,
                                              calcRelativeGradientPos(g2, 0, 0),
                                              0,
                                              calcRelativeGradientPos(g2, (float) (h - 1), 0),
                                              new float[] {0,
                                                           shadeShift,
                                                           1- shadeShift,
                                                           1- shadeShift/2,
                                                           1},
                                              new Color[] {
                                                           new Color(0x4F000000, true),
                                                           new Color(0x2F000000, true),
                                                           new Color(0x2F000000, true),
                                                           new Color(0x80404040, true),
                                                           new Color(0x40808080, true)}));

        // The outline is drawn before the fill, so the background comes second.
        g2.draw(shape);

        //
        // background
        //
        g2.setPaint(new Color(0x0F000000, true));
        // The faint black fills the area subtractStroke derives from the same shape.
        g2.fill     (subtractStroke(g2, shape));

        restoreGraphics2D(g2);
    }
    //
    // helpers
    //
    private Shape createShape(float x, float y, float w, float h, float arc) {
        // The same value goes in as arc width and arc height, so each corner is a circular
        // quarter.
        return new RoundRectangle2D.Float(x, y, w, h, arc, arc);
    }
}
