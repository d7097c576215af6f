package com.brabeza.datefmt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The show-password box of the options dialog: adds or removes the password field. */
public class ShowPasswordListener implements ActionListener {
  public ShowPasswordListener(OptionsDialog owner) {
  }

  public void actionPerformed(ActionEvent e) {
    OptionsDialog.refreshPasswordField();
  }
}
