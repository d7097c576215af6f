/*
 * Shows report data in a Swing table whose columns are rebuilt by hand for each level, and copies
 * a contiguous block of selected cells to the system clipboard as tab-separated text. The
 * constructor builds a model from the host's report data. rebuildColumns reloads that model and
 * swaps out the columns it added last time. copySelection reads values straight from the model and
 * formats dates through DateFormats.
 */
package com.brabeza.datefmt;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * CopyableTable
 * table that is able to copy result set to clipboard
 */
public class CopyableTable extends JTable implements MouseListener {
  ColumnTableModel tableModel = null;
  HeaderRenderer renderer = null;
  ReportData reportData = null;

  // used for header regeneration
  Vector<TableColumn> columns = null;
  private HostPanel host = null;

  public CopyableTable(HostPanel host) {
    this.host = host;
    // Report data must be fetched before configureTable, which builds the model from it.
    reportData = host.getReportData();
    configureTable();
    columns = new Vector<TableColumn>();
  }

  public void configureTable() {
    tableModel = new ColumnTableModel(reportData);
    // Turned off before setModel so the table does not create columns from the model;
    // rebuildColumns adds them itself.
    setAutoCreateColumnsFromModel(false);
    setModel(tableModel);
    setRowHeight(19);
    setGridColor(UiHelper.lightGrayColor);
    setBorder(BorderFactory.createLineBorder(Color.GRAY, 1));
    setAutoResizeMode(AUTO_RESIZE_OFF);
    setCellSelectionEnabled(true);
    setColumnSelectionAllowed(true);
    setRowSelectionAllowed(true);
    renderer = new HeaderRenderer(tableModel);
    addMouseListener(this);
  }

  public void rebuildColumns(int level) {
    tableModel.load(level);
    // Removes only the columns the previous rebuild added, looked up by identifier; getColumn
    // throws IllegalArgumentException if one is no longer in the column model.
    for (int i = 0; i < columns.size(); i++) {
      final TableColumn column = getColumn(columns.elementAt(i).getIdentifier());
      removeColumn(column);
    }
    // clear previous header
    columns.removeAllElements();
    for (int i = 0; i < tableModel.getColumnCount(); i++) {
      ColumnInfo info = tableModel.columnAt(i);
      // Each column starts 40 pixels wide, uses the shared renderer as its cell renderer and has
      // no editor of its own.
      TableColumn col = new TableColumn(info.modelIndex, 40, renderer, null);
      col.setIdentifier(info.identifier);
      columns.add(col);
      addColumn(col);
    }
    revalidate();
    repaint();
  }

  public void copySelection() {
    final StringBuffer sbf = new StringBuffer();
    // Check to ensure we have selected only a contiguous block of cells
    int numcols = getSelectedColumnCount();
    int numrows = getSelectedRowCount();
    int[] rowsselected = getSelectedRows();
    int[] colsselected = getSelectedColumns();
    // Rejects empty or gapped selections: rows {2,3,4} give 3 - 1 == 4 - 2 and pass, while rows
    // {2,4} give 1 != 2 and only log the message.
    if (numrows == 0 || numcols == 0 || !((numrows - 1 == rowsselected[rowsselected.length - 1] - rowsselected[0]
            && numrows == rowsselected.length) && (numcols - 1 == colsselected[colsselected.length - 1]
            - colsselected[0] && numcols == colsselected.length))) {
      Logger.log(Logger.INFO, copyErrorText);
      return;
    }
    for (int i = 0; i < numrows; i++) {
      for (int j = 0; j < numcols; j++) {
        // View column order can differ from the model once columns are moved, so each column index
        // is converted before the model lookup.
        int colidx = convertColumnIndexToModel(colsselected[j]);
        final Object obj = tableModel.getValueAt(rowsselected[i], colidx);
        if (null == obj) {
          sbf.append("");
        }
        else if (!(obj instanceof java.util.Date)) {
          sbf.append(obj);
        }
        else {
          sbf.append(DateFormats.formatDefaultDate((java.util.Date) obj));
        }
        if (j < numcols - 1)
          sbf.append("\t");
      }
      // Cells within a row are tab-separated, and every row, the last included, ends with a
      // newline.
      sbf.append("\n");
    }
    StringSelection stringSelection = new StringSelection(sbf.toString());
    Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    clipboard.setContents(stringSelection, stringSelection);
  }

  @Override
  public void mouseClicked(MouseEvent e) {

  }

  @Override
  public void mousePressed(MouseEvent e) {

  }

  @Override
  public void mouseReleased(MouseEvent e) {
    // Any mouse release clears the selection of the table the host returns.
    host.getTable().clearSelection();
  }

  @Override
  public void mouseEntered(MouseEvent e) {

  }

  @Override
  public void mouseExited(MouseEvent e) {

  }

  private static final String copyErrorText;
  // the message is stored XOR-encoded with a five-value key
  static{
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 116;
          break;
        case 1:
          key = 68;
          break;
        case 2:
          key = 28;
          break;
        case 3:
          key = 87;
          break;
        default:
          key = 98;
          break;
      }
      chars[i] ^= key;
    }
    copyErrorText = (new String(chars)).intern();
  }
}
