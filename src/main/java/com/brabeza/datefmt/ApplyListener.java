package com.brabeza.datefmt;

import java.awt.event.ActionEvent;

/** The Apply button of the page setup. */
public class ApplyListener extends OkListener {
  public ApplyListener(PageSetupDialog dialog) {
    super(dialog);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    PageSetupDialog.applyPressed(dialog);
  }
}
