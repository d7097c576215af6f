package com.brabeza.datefmt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The OK button of the page setup; its other buttons' listeners extend this one. */
public class OkListener implements ActionListener {
  final PageSetupDialog dialog;

  public OkListener(PageSetupDialog dialog) {
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    PageSetupDialog.okPressed(dialog);
  }
}
