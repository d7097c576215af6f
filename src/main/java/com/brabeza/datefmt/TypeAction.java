package com.brabeza.datefmt;

import com.brabeza.Node;

/** Filters by the type box: its first item takes any type, item n type n. */
public class TypeAction extends StatusAction {
  public TypeAction(LogFilterToolBar toolBar, String anyLabel) {
    super(toolBar, FilterField.TYPE, Node.TYPE, 0);
  }
}
