/*
 * Turns a list of module configurations into a six-column Swing table. The constructor copies each
 * config into one row of display values. The table then reads cells through getValueAt and writes
 * edits back through setValueAt. Only the packages column accepts edits, and edited text is kept
 * in this model's own array, not in the source configs.
 */
package com.alibaba.bizworks.ide.plugin.idea.editor;

import com.alibaba.bizworks.ads.meta.lang.module.ModuleVersionStatus;
import com.alibaba.bizworks.ide.domain.sync.framework.config.model.association.ModuleConfig;

import java.util.List;
import java.util.Objects;

import javax.swing.table.AbstractTableModel;

/**
 * BizWorks 编辑器的table模型
 *
 */
public class BizWorksEditorTableModel extends AbstractTableModel {
    /**
     * The header order must match the column indexes filled in the constructor; the last header
     * tells users to enter packages separated by ';'.
     */
    String[] columnNames = {"模块", "编码", "类型", "版本", "版本状态", "packages（点击弹框输入,以英文\";\"号分割）"};
    Object[][] data;

    public BizWorksEditorTableModel(List<ModuleConfig> configList) {
        // One row per config with a fixed six columns; an empty list gives a table with zero rows.
        data = new Object[configList.size()][6];
        for (int i = 0; i < configList.size(); i++) {
            ModuleConfig value = configList.get(i);
            data[i][0] = value.getDisplayName();
            // A missing kind, like a missing version status below, becomes an empty string so the
            // cell shows blank instead of null.
            String code = value.getKind() != null ? value.getKind().getCode() : "";
            data[i][1] = value.getName();
            data[i][2] = code;
            data[i][3] = value.getVersion();
            ModuleVersionStatus versionStatus = value.getVersionStatus();
            String status = versionStatus ==null?"": versionStatus.getDisplayName();
            data[i][4] = status;
            StringBuffer buffer = new StringBuffer();
            // A ';' is appended after every package and empty names are skipped, so packages
            // "a.b", "" and "c" give "a.b;c;".
            value.getPackages().forEach(p -> {if (!Objects.equals(p.getPkg(),"")){ buffer.append(p.getPkg()).append(";");}});
            data[i][5] = buffer.toString();
        }
    }

    @Override
    public int getRowCount() {
        if (data == null) return 0;
        return data.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnNames[column];
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (data == null) return null;
        // Indexes outside the array raise ArrayIndexOutOfBoundsException; the JTable only asks for
        // cells within getRowCount and getColumnCount.
        return data[rowIndex][columnIndex];
    }

    /**
     * 判断该行的该列是否可编辑的方法
     *
     * @param rowIndex    行索引
     * @param columnIndex 列索引
     * @return 是否可编辑
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {

        //只有 packages 列可编辑，其他不可编辑
        if (columnIndex == 5)
            return true;
        else
            return false;
    }

    /**
     * 设置某行某列值的方法
     *
     * @param aValue      值
     * @param rowIndex    行
     * @param columnIndex 列
     */
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        data[rowIndex][columnIndex] = aValue;
        // The value is stored as given, with no column check here, and listeners are told so the
        // table repaints just that cell.
        fireTableCellUpdated(rowIndex, columnIndex);
    }
}
