package com.brabeza.datefmt;

import java.awt.event.ActionEvent;

/** The Cancel button of the page setup. */
public class CancelListener extends OkListener {
  public CancelListener(PageSetupDialog dialog) {
    super(dialog);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    PageSetupDialog.cancelPressed(dialog);
  }
}
