/*
 * Shows a date spinner in an OK/Cancel box and keeps the outcome in static fields, so getResult
 * and getDate describe the last call to open.
 */
package com.brabeza.datefmt;

import java.awt.Frame;
import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerDateModel;

/** A modal dialog that picks a date; the result is 1 when it was confirmed, 2 when cancelled. */
public class DatePickerDialog {
  private static int result = 2;
  private static Date date = null;

  static JSpinner createSpinner(PickerMode mode) {
    // Starts at the current time, has no bounds and steps by the mode's calendar field.
    return new JSpinner(new SpinnerDateModel(new Date(), null, null, mode.calendarField));
  }

  public static void open(Frame owner, PickerMode mode) {
    JSpinner spinner = createSpinner(mode);
    // Closing the box counts as cancelled, giving 2.
    result = JOptionPane.showConfirmDialog(owner, spinner, "", JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION ? 1 : 2;
    date = (Date) spinner.getValue();
  }

  public static int getResult() {
    return result;
  }

  public static Date getDate() {
    return date;
  }
}
