package com.brabeza.datefmt;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/** The unit combo of the options dialog: its first unit shows the count, the second the other count. */
public class UnitListener implements ItemListener {
  public UnitListener(OptionsDialog owner) {
  }

  public void itemStateChanged(ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      boolean first = ((JComboBox) e.getSource()).getSelectedIndex() == 0;
      OptionsDialog.getSpinnerField().setText(Integer.toString(first ? OptionsDialog.getCountValue() : OptionsDialog.getAltCountValue()));
    }
  }
}
