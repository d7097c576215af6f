package com.brabeza.datefmt;

/** An icon radio of the options dialog: the icon label shows OptionsDialog.getSeparatorValueH(). */
public class SecondRadioListener extends DefaultRadioListener {
  public SecondRadioListener(OptionsDialog owner) {
    super(owner);
  }

  @Override
  String text() {
    return OptionsDialog.getSeparatorValueH();
  }
}
