package com.brabeza.datefmt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The first icon radio of the options dialog: the icon label shows no text. The other radios extend it. */
public class DefaultRadioListener implements ActionListener {
  public DefaultRadioListener(OptionsDialog owner) {
  }

  public void actionPerformed(ActionEvent e) {
    OptionsDialog.getIconLabel().setText(text());
  }

  String text() {
    return "";
  }
}
