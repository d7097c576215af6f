package com.brabeza.datefmt;

/** An icon radio of the options dialog: the icon label shows OptionsDialog.getValueSlash(). */
public class FirstRadioListener extends DefaultRadioListener {
  public FirstRadioListener(OptionsDialog owner) {
    super(owner);
  }

  @Override
  String text() {
    return OptionsDialog.getValueSlash();
  }
}
