package com.brabeza.datefmt;

/** An icon radio of the options dialog: the icon label shows OptionsDialog.getValueDash(). */
public class SecondRadioListener extends DefaultRadioListener {
  public SecondRadioListener(OptionsDialog owner) {
    super(owner);
  }

  @Override
  String text() {
    return OptionsDialog.getValueDash();
  }
}
