/*
 * Builds a settings panel of checkboxes for enabling BizWorks support and for choosing
 * inspections, and copies their state to and from a BaseInfoConfigFormVO through setData, getData
 * and isModified. The constructor wires item listeners that tie the two dependent inspections to
 * the basic one: clearing the basic checkbox clears and disables both, and checking either
 * dependent checks the basic one. Because setSelected fires these listeners, values loaded by
 * setData can be adjusted by the rules before the user sees them.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.base;

import com.intellij.uiDesigner.core.GridConstraints;
import com.intellij.uiDesigner.core.GridLayoutManager;
import com.intellij.uiDesigner.core.Spacer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ItemListener;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.plaf.FontUIResource;
import javax.swing.text.StyleContext;

/** 设置-插件-基本配置页 */
public class BaseInfoConfigForm {
    private JPanel rootPanel;
    private JCheckBox enableBizWorksCheckBox;
    private JCheckBox basicInspectionCheckBox;
    private JCheckBox enableBwfCheckBox;
    private JCheckBox bwfInspectionCheckBox;
    private JCheckBox syncInspectionCheckBox;

    /** 构造函数，完成一些初始化设置 */
    public BaseInfoConfigForm() {
        // Must run before the listeners are added, because it is what assigns the checkbox fields.
        $$$setupUI$$$();
        // Checking the basic box again only re-enables the dependents; it does not restore their
        // earlier selection.
        basicInspectionCheckBox.addItemListener(e -> {
            JCheckBox item = (JCheckBox)e.getItem();
            if (!item.isSelected()) {
                bwfInspectionCheckBox.setSelected(false);
                syncInspectionCheckBox.setSelected(false);
                bwfInspectionCheckBox.setEnabled(false);
                syncInspectionCheckBox.setEnabled(false);
                return;
            }
            bwfInspectionCheckBox.setEnabled(true);
            syncInspectionCheckBox.setEnabled(true);
        });
        // One listener shared by both dependents; unchecking a dependent never touches the basic
        // box.
        ItemListener depBasicItemListener = e -> {
            JCheckBox item = (JCheckBox)e.getItem();
            if (item.isSelected()) {
                basicInspectionCheckBox.setSelected(true);
            }
        };
        bwfInspectionCheckBox.addItemListener(depBasicItemListener);
        syncInspectionCheckBox.addItemListener(depBasicItemListener);
    }

    public void setData(BaseInfoConfigFormVO data) {
        enableBizWorksCheckBox.setSelected(data.isEnableBizWorks());
        enableBwfCheckBox.setSelected(data.isEnableBwf());
        basicInspectionCheckBox.setSelected(data.isBasicInspection());
        bwfInspectionCheckBox.setSelected(data.isBwfInspection());
        syncInspectionCheckBox.setSelected(data.isSyncInspection());
    }

    /**
     * Dependents that were disabled by clearing the basic box are also unchecked, so they are read
     * back as false.
     */
    public void getData(BaseInfoConfigFormVO data) {
        data.setEnableBizWorks(enableBizWorksCheckBox.isSelected());
        data.setEnableBwf(enableBwfCheckBox.isSelected());
        data.setBasicInspection(basicInspectionCheckBox.isSelected());
        data.setBwfInspection(bwfInspectionCheckBox.isSelected());
        data.setSyncInspection(syncInspectionCheckBox.isSelected());
    }

    /**
     * Stops at the first flag that differs; the hidden BWAF box is still compared, and its value
     * changes only through setData.
     */
    public boolean isModified(BaseInfoConfigFormVO data) {
        if (enableBizWorksCheckBox.isSelected() != data.isEnableBizWorks()) {
            return true;
        }
        if (enableBwfCheckBox.isSelected() != data.isEnableBwf()) {
            return true;
        }
        if (basicInspectionCheckBox.isSelected() != data.isBasicInspection()) {
            return true;
        }
        if (bwfInspectionCheckBox.isSelected() != data.isBwfInspection()) {
            return true;
        }
        if (syncInspectionCheckBox.isSelected() != data.isSyncInspection()) {
            return true;
        }
        return false;
    }

    public JPanel getRootPanel() {
        return rootPanel;
    }

    /** 构建界面布局：公共配置区与检查配置区 */
    private void $$$setupUI$$$() {
        JPanel mainPanel = new JPanel();
        rootPanel = mainPanel;
        // Three rows in one column: row 0 holds the common panel, row 1 holds the inspection panel
        // and row 2 holds a spacer.
        mainPanel.setLayout(new GridLayoutManager(3, 1, new Insets(0, 0, 0, 0), -1, -1, false, false));
        JPanel commonPanel = new JPanel();
        commonPanel.setLayout(new GridLayoutManager(2, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(commonPanel, new GridConstraints(0, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        commonPanel.setBorder(BorderFactory.createTitledBorder(null, "\u516c\u5171\u914d\u7f6e", 0, 0, null, null));
        JCheckBox enableBizWorksBox = new JCheckBox();
        enableBizWorksCheckBox = enableBizWorksBox;
        enableBizWorksBox.setText("\u5f00\u542fBizWorks\u652f\u6301");
        commonPanel.add(enableBizWorksBox, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        JCheckBox enableBwfBox = new JCheckBox();
        enableBwfCheckBox = enableBwfBox;
        enableBwfBox.setHideActionText(false);
        enableBwfBox.setSelected(false);
        enableBwfBox.setText("\u5f00\u542f BWAF \uff08BizWorks Framework\uff09\u652f\u6301");
        // Hidden, yet it is still written by setData and read by getData and isModified.
        enableBwfBox.setVisible(false);
        commonPanel.add(enableBwfBox, new GridConstraints(1, 0, 1, 3, 8, 0, 3, 0, null, null, null));
        commonPanel.add(new Spacer(), new GridConstraints(0, 2, 1, 1, 0, 1, 6, 1, null, null, null));
        JLabel reopenHintLabel = new JLabel();
        // The null name and -1 style and size keep the label's current font settings; only the
        // FontUIResource wrapping can differ.
        Font reopenHintFont = $$$getFont$$$(null, -1, -1, reopenHintLabel.getFont());
        if (reopenHintFont != null) {
            reopenHintLabel.setFont(reopenHintFont);
        }
        // The same foreground color is used for every hint label in this form.
        reopenHintLabel.setForeground(new Color(-7697782));
        reopenHintLabel.setText("\u9700\u8981\u91cd\u65b0\u6253\u5f00\u9879\u76ee");
        commonPanel.add(reopenHintLabel, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null));
        mainPanel.add(new Spacer(), new GridConstraints(2, 0, 1, 1, 0, 2, 1, 6, null, null, null));
        JPanel inspectionPanel = new JPanel();
        inspectionPanel.setLayout(new GridLayoutManager(3, 3, new Insets(0, 0, 0, 0), -1, -1, false, false));
        mainPanel.add(inspectionPanel, new GridConstraints(1, 0, 1, 1, 0, 3, 3, 3, null, null, null));
        inspectionPanel.setBorder(BorderFactory.createTitledBorder(null, "\u68c0\u67e5", 0, 0, null, null));
        JCheckBox basicInspectionBox = new JCheckBox();
        basicInspectionCheckBox = basicInspectionBox;
        basicInspectionBox.setText("BizWorks \u57fa\u7840\u89c4\u5219");
        inspectionPanel.add(basicInspectionBox, new GridConstraints(0, 0, 1, 1, 8, 0, 3, 0, null, null, null));
        inspectionPanel.add(new Spacer(), new GridConstraints(0, 2, 1, 1, 0, 1, 6, 1, null, null, null));
        JLabel basicInspectionLabel = new JLabel();
        Font basicInspectionFont = $$$getFont$$$(null, -1, -1, basicInspectionLabel.getFont());
        if (basicInspectionFont != null) {
            basicInspectionLabel.setFont(basicInspectionFont);
        }
        basicInspectionLabel.setForeground(new Color(-7697782));
        basicInspectionLabel.setText("\u4f7f\u7528BizWorks\u5e73\u53f0\u7684\u57fa\u672c\u68c0\u67e5\u89c4\u5219");
        inspectionPanel.add(basicInspectionLabel, new GridConstraints(0, 1, 1, 1, 8, 0, 0, 0, null, null, null));
        JCheckBox bwfInspectionBox = new JCheckBox();
        bwfInspectionCheckBox = bwfInspectionBox;
        bwfInspectionBox.setText("BWAF\u89c4\u8303");
        // The trailing argument is the indent level, which sets both dependent checkboxes in from
        // the basic one.
        inspectionPanel.add(bwfInspectionBox, new GridConstraints(1, 0, 1, 1, 8, 0, 3, 0, null, null, null, 2));
        // Unlike the first two hint labels, this label and the next one keep their default font
        // and are not passed through $$$getFont$$$.
        JLabel bwfInspectionLabel = new JLabel();
        bwfInspectionLabel.setForeground(new Color(-7697782));
        bwfInspectionLabel.setText("\u5f53\u9879\u76ee\u4f7f\u7528BWAF\u7684\u65f6\u5019\uff0c\u5efa\u8bae\u5f00\u542f\u6b64\u9879\u68c0\u67e5\uff1b\u4f9d\u8d56\u4e8e\u57fa\u7840\u89c4\u5219\u68c0\u67e5");
        inspectionPanel.add(bwfInspectionLabel, new GridConstraints(1, 1, 1, 1, 8, 0, 0, 0, null, null, null));
        JCheckBox syncInspectionBox = new JCheckBox();
        syncInspectionCheckBox = syncInspectionBox;
        syncInspectionBox.setText("\u5e73\u53f0\u8054\u52a8");
        inspectionPanel.add(syncInspectionBox, new GridConstraints(2, 0, 1, 1, 8, 0, 3, 0, null, null, null, 2));
        JLabel syncInspectionLabel = new JLabel();
        syncInspectionLabel.setForeground(new Color(-7697782));
        syncInspectionLabel.setText("\u5373\u65f6\u4e0e\u5efa\u6a21\u5e73\u53f0\u8054\u52a8\uff0c\u68c0\u67e5\u8bbe\u8ba1\u53d8\u52a8\uff1b\u4f9d\u8d56\u4e8e\u57fa\u7840\u89c4\u5219\u68c0\u67e5");
        inspectionPanel.add(syncInspectionLabel, new GridConstraints(2, 1, 1, 1, 8, 0, 0, 0, null, null, null));
    }

    /**
     * Returns the same panel as getRootPanel.
     */
    public JComponent $$$getRootComponent$$$() {
        return rootPanel;
    }

    /** 按指定字体名、样式、字号派生字体，参数为空或负数时沿用当前字体的设置 */
    private Font $$$getFont$$$(String fontName, int style, int size, Font currentFont) {
        // With no current font there is nothing to derive from; callers then leave the label's
        // font unchanged.
        if (currentFont == null) {
            return null;
        }
        String resultName;
        if (fontName == null) {
            resultName = currentFont.getName();
        } else {
            // A requested family is used only if it can display both 'a' and '1'; otherwise the
            // current font's name is kept.
            Font testFont = new Font(fontName, 0, 10);
            if (testFont.canDisplay('a') && testFont.canDisplay('1')) {
                resultName = fontName;
            } else {
                resultName = currentFont.getName();
            }
        }
        // For example, style -1 and size -1 on a 13-point plain font give a 13-point plain font in
        // the chosen family.
        Font font = new Font(resultName, style >= 0 ? style : currentFont.getStyle(), size >= 0 ? size : currentFont.getSize());
        // os.name defaults to "", so a missing property takes the non-mac branch and goes through
        // StyleContext.
        Font fontWithFallback = System.getProperty("os.name", "").toLowerCase(Locale.ENGLISH).startsWith("mac")
                ? new Font(font.getFamily(), font.getStyle(), font.getSize())
                : new StyleContext().getFont(font.getFamily(), font.getStyle(), font.getSize());
        // Returned as a FontUIResource so that look-and-feel updates treat it as a default font
        // they may replace.
        return fontWithFallback instanceof FontUIResource ? fontWithFallback : new FontUIResource(fontWithFallback);
    }

}
