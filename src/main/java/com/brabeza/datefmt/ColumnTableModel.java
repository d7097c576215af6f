package com.brabeza.datefmt;

import com.brabeza.Node;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** The report's table model: the rows of the report data, a column for each title; dates are Date values. */
public class ColumnTableModel extends AbstractTableModel implements ValueSource {
  private final ReportData data;
  private List<Node> rows = new ArrayList<Node>();
  private final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();

  public ColumnTableModel(ReportData data) {
    this.data = data;
  }

  /** Loads the report's rows down to the given level, and its columns. */
  public void load(int level) {
    rows = new ArrayList<Node>();
    for (Node node : data.getRows()) {
      if (node.getLevel() <= level) {
        rows.add(node);
      }
    }
    columns.clear();
    String[] titles = data.getTitles();
    for (int i = 0; i < titles.length; i++) {
      columns.add(new ColumnInfo(i, titles[i]));
    }
    fireTableDataChanged();
  }

  public ColumnInfo columnAt(int index) {
    return columns.get(index);
  }

  @Override
  public String getColumnName(int column) {
    return columns.get(column).identifier.toString();
  }

  @Override
  public int getRowCount() {
    return rows.size();
  }

  @Override
  public int getColumnCount() {
    return columns.size();
  }

  @Override
  public Object getValueAt(int row, int column) {
    return rows.get(row).get(column);
  }

  public int rowCount() {
    return getRowCount();
  }

  public Object valueAt(int row, int column) {
    return getValueAt(row, column);
  }
}
