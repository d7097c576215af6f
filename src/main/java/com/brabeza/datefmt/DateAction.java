package com.brabeza.datefmt;

import com.brabeza.Node;

import java.awt.event.ActionEvent;

/** Filters by the date box: the chosen preset is applied by the toolbar. */
public class DateAction extends StatusAction {
  public DateAction(LogFilterToolBar toolBar, String anyLabel) {
    super(toolBar, FilterField.DATE, Node.DATE, 0);
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (!toolBar.suppressEvents && !toolBar.reportLocked()) {
      toolBar.applyDatePreset("", null);
    }
  }
}
