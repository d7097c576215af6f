package com.brabeza.datefmt;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

/** Lets the focus leave a text field only when it holds a whole number within min and max. */
public class NumberVerifier extends InputVerifier {
  private final int min;
  private final int max;

  public NumberVerifier(int min, int max) {
    this.min = min;
    this.max = max;
  }

  @Override
  public boolean verify(JComponent input) {
    try {
      int value = Integer.parseInt(((JTextComponent) input).getText().trim());
      return value >= min && value <= max;
    } catch (NumberFormatException e) {
      return false;
    }
  }
}
