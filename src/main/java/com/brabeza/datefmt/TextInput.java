package com.brabeza.datefmt;

import javax.swing.JTextField;

/** A text field of the options dialog, of the dialog's default size. */
public class TextInput extends JTextField {
  public TextInput(OptionsDialog owner, String text) {
    super(text);
    setPreferredSize(OptionsDialog.getDefaultSize());
    setMaximumSize(OptionsDialog.getDefaultSize());
  }
}
