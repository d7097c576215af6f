package com.brabeza.datefmt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The date-order radios of the options dialog: refresh the format list. */
public class OrderListener implements ActionListener {
  public OrderListener(OptionsDialog owner) {
  }

  public void actionPerformed(ActionEvent e) {
    OptionsDialog.updateDateFormats();
  }
}
