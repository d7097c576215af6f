package com.brabeza.datefmt;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** The separator combo of the options dialog: a new separator refreshes the format list. */
public class SeparatorListener implements ItemListener {
  private String separator;

  public SeparatorListener(OptionsDialog owner, String separator) {
    this.separator = separator;
  }

  public void itemStateChanged(ItemEvent e) {
    Object chosen = OptionsDialog.getSeparatorCombo().getSelectedItem();
    if (e.getStateChange() == ItemEvent.SELECTED && !String.valueOf(chosen).equals(separator)) {
      separator = String.valueOf(chosen);
      OptionsDialog.updateDateFormats();
    }
  }
}
