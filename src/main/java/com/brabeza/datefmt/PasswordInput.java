package com.brabeza.datefmt;

import javax.swing.JPasswordField;

/** A password field of the options dialog, of the dialog's default size. */
public class PasswordInput extends JPasswordField {
  public PasswordInput(OptionsDialog owner, String text) {
    super(text);
    setPreferredSize(OptionsDialog.getDefaultSize());
    setMaximumSize(OptionsDialog.getDefaultSize());
  }
}
