package com.brabeza.datefmt;

import javax.swing.JTextField;

/** A text field, width columns wide, for a whole number within min and max. */
public class NumberField extends JTextField {
  public NumberField(String value, int min, int max, int width) {
    super(value, width);
    setMaximumSize(getPreferredSize());
    setInputVerifier(new NumberVerifier(min, max));
  }
}
