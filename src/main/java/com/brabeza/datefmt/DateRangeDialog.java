/*
 * Shows two date spinners side by side in an OK/Cancel box and keeps the outcome in static fields
 * for the getters, as DatePickerDialog does for one date.
 */
package com.brabeza.datefmt;

import java.awt.Frame;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;

/** A modal dialog that picks a range of dates; the result is 1 when it was confirmed, 2 when cancelled. */
public class DateRangeDialog {
  private static int result = 2;
  private static Date startDate = null;
  private static Date endDate = null;

  public static void open(Frame owner) {
    JSpinner start = DatePickerDialog.createSpinner(PickerMode.DATE);
    JSpinner end = DatePickerDialog.createSpinner(PickerMode.DATE);
    JPanel panel = new JPanel();
    panel.add(start);
    panel.add(end);
    // Any answer but OK, closing the box included, gives 2.
    result = JOptionPane.showConfirmDialog(owner, panel, "", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION ? 1 : 2;
    // Both dates are stored whatever the result, so callers check getResult before using them.
    startDate = (Date) start.getValue();
    endDate = (Date) end.getValue();
  }

  public static int getResult() {
    return result;
  }

  public static Date getStartDate() {
    return startDate;
  }

  public static Date getEndDate() {
    return endDate;
  }
}
