package com.brabeza.datefmt;

import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/** Renders the cells of the model's columns: each value as text, a date through DateFormats. */
public class HeaderRenderer extends DefaultTableCellRenderer {
  public HeaderRenderer(ColumnTableModel model) {
  }

  @Override
  protected void setValue(Object value) {
    setText(textOf(value));
  }

  static String textOf(Object value) {
    if (value == null) {
      return "";
    }
    return value instanceof Date ? DateFormats.formatDefaultDate((Date) value) : value.toString();
  }
}
