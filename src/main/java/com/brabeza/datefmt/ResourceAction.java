package com.brabeza.datefmt;

import com.brabeza.Node;

import java.util.LinkedList;

import javax.swing.JComboBox;

/** Filters by the resource box: any resource, a resource's name, or a group's name with its prefix. */
public class ResourceAction extends StatusAction {
  public ResourceAction(LogFilterToolBar toolBar) {
    super(toolBar, FilterField.RESOURCE, Node.RESOURCE, 0);
  }

  @Override
  LinkedList criteria(JComboBox box, int index) {
    return toolBar.buildDateCriteria((String) box.getItemAt(index));
  }
}
