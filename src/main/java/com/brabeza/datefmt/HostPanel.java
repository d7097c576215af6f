package com.brabeza.datefmt;

import com.brabeza.DataModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * The main window's panel that holds the report: the report table, and beside it a table that
 * numbers the report's rows. A click on a column header picks a value of that column.
 */
public class HostPanel extends JPanel {
  private final ReportData reportData;
  private final CopyableTable report;
  private final JTable table;

  public HostPanel(DataModel model) {
    super(new BorderLayout());
    reportData = new ReportData(model);
    report = new CopyableTable(this);
    table = new JTable(new AbstractTableModel() {
      public int getRowCount() {
        return report.getRowCount();
      }

      public int getColumnCount() {
        return 1;
      }

      public Object getValueAt(int row, int column) {
        return row + 1;
      }
    });
    table.setRowHeight(report.getRowHeight());
    table.setPreferredScrollableViewportSize(new Dimension(40, 0));
    JScrollPane scrollPane = new JScrollPane(report);
    scrollPane.setRowHeaderView(table);
    add(scrollPane, BorderLayout.CENTER);
    report.getTableHeader().addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        int column = report.columnAtPoint(e.getPoint());
        if (column >= 0) {
          pickValue(report.convertColumnIndexToModel(column));
        }
      }
    });
  }

  /** Lists the column's values in the value picker; the rows that hold the picked one are selected. */
  void pickValue(int column) {
    ColumnTableModel model = (ColumnTableModel) report.getModel();
    ValuePickerDialog.show(model, column);
    if (ValuePickerDialog.result != 1) {
      return;
    }
    report.clearSelection();
    for (int row = 0; row < model.rowCount(); row++) {
      if (ValuePickerDialog.getSelectedValue().equals(HeaderRenderer.textOf(model.valueAt(row, column)))) {
        report.addRowSelectionInterval(row, row);
        report.setColumnSelectionInterval(0, report.getColumnCount() - 1);
      }
    }
  }

  /** Reloads the report down to the level, with its columns. */
  public void refresh(int level) {
    report.rebuildColumns(level);
    ((AbstractTableModel) table.getModel()).fireTableDataChanged();
  }

  public ReportData getReportData() {
    return reportData;
  }

  /** The table of row numbers: the report's own selection stays when a mouse press ends. */
  public JTable getTable() {
    return table;
  }

  public CopyableTable getReport() {
    return report;
  }
}
