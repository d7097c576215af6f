package com.brabeza.datefmt;

import javax.swing.JOptionPane;

/** Tells the user the licence status code; the answer is always no. */
public class StatusNotifier {
  public static boolean report(int code) {
    Logger.error("Licence status " + code);
    JOptionPane.showMessageDialog(AppSession.mainWindow, "Licence status " + code, "", JOptionPane.ERROR_MESSAGE);
    return false;
  }
}
