package com.brabeza.datefmt;

/** An icon radio of the options dialog: the icon label shows OptionsDialog.getIconPath(). */
public class ThirdRadioListener extends DefaultRadioListener {
  public ThirdRadioListener(OptionsDialog owner) {
    super(owner);
  }

  @Override
  String text() {
    return OptionsDialog.getIconPath();
  }
}
