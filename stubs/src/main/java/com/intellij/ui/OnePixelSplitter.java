/*
 * Stand-in for IntelliJ's OnePixelSplitter: a Swing split pane with a one-pixel divider; the
 * proportion is the first component's share (side by side unless vertical).
 */
package com.intellij.ui;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class OnePixelSplitter extends JPanel {
    private final JSplitPane mySplitPane;
    private float myProportion = 0.5f;
    private Insets myBlindZone;

    public OnePixelSplitter() {
        this(false);
    }

    public OnePixelSplitter(boolean vertical) {
        this(vertical, 0.5f);
    }

    public OnePixelSplitter(boolean vertical, float proportion) {
        super(new BorderLayout());
        mySplitPane = new JSplitPane(vertical ? JSplitPane.VERTICAL_SPLIT : JSplitPane.HORIZONTAL_SPLIT);
        mySplitPane.setDividerSize(1);
        mySplitPane.setBorder(null);
        mySplitPane.setContinuousLayout(true);
        add(mySplitPane, BorderLayout.CENTER);
        setProportion(proportion);
        // the divider can only be placed by proportion once the pane has a size
        mySplitPane.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e) {
                mySplitPane.setDividerLocation((double) myProportion);
                mySplitPane.removeComponentListener(this);
            }
        });
    }

    public JComponent getFirstComponent() {
        return (JComponent) (mySplitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT
                ? mySplitPane.getLeftComponent() : mySplitPane.getTopComponent());
    }

    public void setFirstComponent(JComponent component) {
        mySplitPane.setLeftComponent(component);
    }

    public JComponent getSecondComponent() {
        return (JComponent) (mySplitPane.getOrientation() == JSplitPane.HORIZONTAL_SPLIT
                ? mySplitPane.getRightComponent() : mySplitPane.getBottomComponent());
    }

    public void setSecondComponent(JComponent component) {
        mySplitPane.setRightComponent(component);
    }

    public float getProportion() {
        return myProportion;
    }

    public void setProportion(float proportion) {
        myProportion = proportion;
        mySplitPane.setResizeWeight(proportion);
        if (mySplitPane.getWidth() > 0 || mySplitPane.getHeight() > 0) {
            mySplitPane.setDividerLocation((double) proportion);
        }
    }

    public boolean isVertical() {
        return mySplitPane.getOrientation() == JSplitPane.VERTICAL_SPLIT;
    }

    /** The margins within which the divider cannot be grabbed (none unless set). */
    public Insets getBlindZone() {
        return myBlindZone;
    }

    /**
     * The insets are only stored: unlike IntelliJ, the divider stays grabbable over its whole
     * length.
     */
    public void setBlindZone(Insets blindZone) {
        myBlindZone = blindZone;
    }
}
