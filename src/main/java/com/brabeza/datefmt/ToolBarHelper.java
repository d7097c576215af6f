package com.brabeza.datefmt;

/** Belongs to one filter toolbar. */
public class ToolBarHelper {
  final LogFilterToolBar toolBar;

  public ToolBarHelper(LogFilterToolBar toolBar) {
    this.toolBar = toolBar;
  }
}
