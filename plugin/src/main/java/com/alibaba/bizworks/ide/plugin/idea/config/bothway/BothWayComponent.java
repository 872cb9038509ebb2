/*
 * Builds a settings panel with the settings table on the left and the selected row's description
 * on the right. The constructor copies the entries of the configurable's BothWayConfig into a
 * working list, which is the list the table model is built on. Row i of the table is always entry
 * i of that list. Mouse clicks copy the edited cell back into the list and show the row's
 * description. reset writes stored values back into both the list and the table.
 */
package com.alibaba.bizworks.ide.plugin.idea.config.bothway;

import com.alibaba.bizworks.ide.domain.premission.PermissionKey;
import com.alibaba.bizworks.ide.plugin.domain.common.BizWorksContextService;
import com.intellij.openapi.project.Project;
import com.intellij.ui.components.JBScrollPane;
import com.intellij.ui.components.JBTextArea;
import com.intellij.ui.table.JBTable;

import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * 双向绑定开关
 */
public class BothWayComponent {
    /**
     * The no-argument GridLayout puts all children in one row with equal widths, so the table and
     * the description share the panel.
     */
    private final JPanel myMainPanel;

    private final JBTable table;

    private final BothWayConfigTableModel bothWayConfigTableModel;

    /**
     * Working copies shown in the table. The listener and reset rely on row i of the table being
     * entry i here.
     */
    private List<CustomConfigValue> configs;

    JBTextArea descText = new JBTextArea();

    public BothWayComponent(BothWayConfigurable bothWayConfigurable) {
        // This must run first, because the table model and the description text both read configs.
        this.getConfigs(bothWayConfigurable);
        this.myMainPanel = new JPanel();
        myMainPanel.setLayout(new GridLayout());

        this.bothWayConfigTableModel = new BothWayConfigTableModel(configs);
        this.table = getJbTable();
        TableColumnModel columnModel = this.table.getColumnModel();
        columnModel.getColumn(0).setPreferredWidth(300);
        columnModel.getColumn(1).setPreferredWidth(50);
        this.addListener();

        JBScrollPane scrollbar = new JBScrollPane(table);
        // This needs at least one visible setting. With an empty list, get(0) throws
        // IndexOutOfBoundsException.
        descText.setText(configs.get(0).getDesc());
        descText.setLineWrap(true);
        descText.setWrapStyleWord(true);
        descText.setEditable(false);
        JBScrollPane desc = new JBScrollPane(descText);
        myMainPanel.add(scrollbar);
        myMainPanel.add(desc);

    }

    private void getConfigs(BothWayConfigurable bothWayConfigurable) {
        Project project = bothWayConfigurable.getProject();
        BizWorksContextService service = project.getService(BizWorksContextService.class);
        BothWayConfig bothWayConfig = bothWayConfigurable.getBothWayConfig();
        // The assert is only checked when assertions are enabled. Otherwise a null config fails
        // with a NullPointerException on the next call.
        assert bothWayConfig != null;

        configs = new ArrayList<>();
        // Each entry is copied into a new CustomConfigValue, so panel edits change these copies
        // and not the objects held by bothWayConfig.
        bothWayConfig.getConfigs().forEach(c -> {
            CustomConfigValue value = new CustomConfigValue();
            value.setValue(c.getValue());
            value.setKey(c.getKey());
            value.setDisplayName(c.getDisplayName());
            value.setComponentType(c.getComponentType());
            value.setValueType(c.getValueType());
            value.setDesc(c.getDesc());
            value.setIsExpressVisible(c.getIsExpressVisible());

            // 物理资源删除依赖权限，如果没有权限，则不展示出来
            if ("configurable.group.bizworks.settings.bothway.delete.plateform".equals(c.getKey())) {
                if (service.isHasPermission(PermissionKey.MERGE_MODEL)) {
                    configs.add(value);
                }
            } else {
                configs.add(value);
            }
        });
    }

    private JBTable getJbTable() {
        // Row indexes of checkbox rows are computed once, when the table is built, from the list
        // as it stands then.
        List<Integer> checkBoxRow = CustomConfigValue.getCheckBoxRow(configs);
        JBTable table = new JBTable(bothWayConfigTableModel) {
            @Override
            public TableCellRenderer getCellRenderer(int row, int column) {
                // Column 1 holds the value. Checkbox rows use the table's Boolean renderer, and
                // all other cells keep the normal per-column renderer.
                if (checkBoxRow.contains(row) && column == 1) {
                    return super.getDefaultRenderer(Boolean.class);
                }
                return super.getCellRenderer(row, column);
            }

            @Override
            public TableCellEditor getCellEditor(int row, int column) {
                // Checkbox rows get the Boolean editor, so clicking toggles the value in place
                // instead of opening a text field.
                if (checkBoxRow.contains(row) && column == 1) {
                    return super.getDefaultEditor(Boolean.class);
                }
                return super.getCellEditor(row, column);
            }
        };
        return table;
    }

    private void addListener() {
        this.table.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // This reads the current model value of the clicked row and writes it into the
                // matching config entry, so getConfigs reflects UI edits. For BOOLEAN rows the
                // cell must hold a Boolean, and toString stores "true" or "false".
                int selectedRow = table.getSelectedRow();
                if (selectedRow >= 0) {
                    BizWorksValueType valueType = configs.get(selectedRow).getValueType();
                    if (valueType.equals(BizWorksValueType.BOOLEAN)) {
                        Boolean value = (Boolean) bothWayConfigTableModel.getValueAt(selectedRow, 1);
                        table.setValueAt(value, selectedRow, 1);
                        configs.get(selectedRow).setValue(value.toString());
                        descText.setText(configs.get(selectedRow).getDesc());
                    } else {
                        String value = (String) bothWayConfigTableModel.getValueAt(selectedRow, 1);
                        table.setValueAt(value, selectedRow, 1);
                        configs.get(selectedRow).setValue(value);
                        descText.setText(configs.get(selectedRow).getDesc());
                    }
                }
            }
        });

    }

    public JPanel getPanel() {
        return this.myMainPanel;
    }

    public List<CustomConfigValue> getConfigs() {
        return this.configs;
    }

    public void setConfigs(List<CustomConfigValue> configs) {
        this.configs = configs;
    }

    public void reset(BothWayConfig bothWayConfig) {
        List<CustomConfigValue> oldConfigs = bothWayConfig.configs;
        // Sizes differ when the permission filter dropped a row, so each shown entry is matched by
        // key. For example, with 5 stored entries and 4 shown, each of the 4 is looked up among
        // the 5, and the dropped key is ignored.
        if (oldConfigs.size() != configs.size()) {
            for (int i = 0; i < configs.size(); i++) {
                for (CustomConfigValue oldConfig : oldConfigs) {
                    if (oldConfig.getKey().equals(configs.get(i).getKey())) {
                        configs.get(i).setValue(oldConfig.getValue());
                        if (configs.get(i).getValueType() == BizWorksValueType.BOOLEAN) {
                            String value = oldConfig.getValue();
                            // parseBoolean gives true only for "true" in any case. Null or any
                            // other text becomes false.
                            table.setValueAt(Boolean.parseBoolean(value), i, 1);
                        } else {
                            table.setValueAt(oldConfig.getValue(), i, 1);
                        }
                    }
                }
            }
        } else {
            // Equal sizes are taken to mean the same keys in the same order, so values are copied
            // by index without checking keys.
            for (int i = 0; i < oldConfigs.size(); i++) {
                configs.get(i).setValue(oldConfigs.get(i).getValue());
                if (configs.get(i).getValueType() == BizWorksValueType.BOOLEAN) {
                    String value = oldConfigs.get(i).getValue();
                    table.setValueAt(Boolean.parseBoolean(value), i, 1);
                } else {
                    table.setValueAt(oldConfigs.get(i).getValue(), i, 1);
                }
            }
        }

    }


}
