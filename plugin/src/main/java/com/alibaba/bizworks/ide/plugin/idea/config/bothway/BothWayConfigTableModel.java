package com.alibaba.bizworks.ide.plugin.idea.config.bothway;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of the bothway settings: one row per config, its display name in column 0 and its value in
 * column 1 (a Boolean for BOOLEAN configs, the text otherwise). Only the value column is editable;
 * an edit is written back into the config of that row.
 */
public class BothWayConfigTableModel extends AbstractTableModel {

    private final List<CustomConfigValue> configs;

    public BothWayConfigTableModel(List<CustomConfigValue> configs) {
        this.configs = configs;
    }

    @Override
    public int getRowCount() {
        return configs.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        CustomConfigValue config = configs.get(rowIndex);
        if (columnIndex == 0) {
            return config.getDisplayName();
        }
        if (config.getValueType() == BizWorksValueType.BOOLEAN) {
            return Boolean.parseBoolean(config.getValue());
        }
        return config.getValue();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex == 1;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (columnIndex != 1) {
            return;
        }
        configs.get(rowIndex).setValue(aValue == null ? null : aValue.toString());
        fireTableCellUpdated(rowIndex, columnIndex);
    }
}
