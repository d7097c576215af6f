/*
 * Passes the page setup to PageSetupDialog.cancelPressed when its window closes, so the close box
 * and Cancel take one path.
 */
package com.brabeza.datefmt;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closing the page setup's window cancels it. */
public class DialogWindowListener extends WindowAdapter {
  private final PageSetupDialog dialog;

  public DialogWindowListener(PageSetupDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    PageSetupDialog.cancelPressed(dialog);
  }
}
