package com.alibaba.bizworks.ide.plugin.idea.dsl.editor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

/**
 * A panel whose background is painted with rounded corners, each corner with its own radius (0
 * keeps it square). The panel itself is not opaque, so the parent shows outside the corners.
 */
public class PanelRound extends JPanel {

    private int roundTopLeft;
    private int roundTopRight;
    private int roundBottomLeft;
    private int roundBottomRight;

    public PanelRound() {
        setOpaque(false);
    }

    public void setRoundTopLeft(int roundTopLeft) {
        this.roundTopLeft = roundTopLeft;
        repaint();
    }

    public void setRoundTopRight(int roundTopRight) {
        this.roundTopRight = roundTopRight;
        repaint();
    }

    public void setRoundBottomLeft(int roundBottomLeft) {
        this.roundBottomLeft = roundBottomLeft;
        repaint();
    }

    public void setRoundBottomRight(int roundBottomRight) {
        this.roundBottomRight = roundBottomRight;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(getBackground());
        Area area = new Area(corner(roundTopLeft, 0, 0));
        area.intersect(new Area(corner(roundTopRight, 1, 0)));
        area.intersect(new Area(corner(roundBottomLeft, 0, 1)));
        area.intersect(new Area(corner(roundBottomRight, 1, 1)));
        g2.fill(area);
        g2.dispose();
        super.paintComponent(g);
    }

    /**
     * The whole panel with only one corner rounded; (right, bottom) pick the corner. Intersecting
     * the four gives every corner its own radius.
     */
    private Shape corner(int radius, int right, int bottom) {
        int width = getWidth();
        int height = getHeight();
        int r = Math.min(radius, Math.min(width, height));
        Area area = new Area(new RoundRectangle2D.Double(0, 0, width, height, r, r));
        // Square off the three other corners by covering the two half-strips away from this one.
        area.add(new Area(new Rectangle2D.Double(right == 0 ? r / 2.0 : 0, 0, width - r / 2.0, height)));
        area.add(new Area(new Rectangle2D.Double(0, bottom == 0 ? r / 2.0 : 0, width, height - r / 2.0)));
        return area;
    }
}
