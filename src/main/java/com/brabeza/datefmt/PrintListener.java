package com.brabeza.datefmt;

import java.awt.event.ActionEvent;

/** The Print button of the page setup. */
public class PrintListener extends OkListener {
  public PrintListener(PageSetupDialog dialog) {
    super(dialog);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    PageSetupDialog.printPressed(dialog);
  }
}
