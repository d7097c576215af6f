package com.brabeza.datefmt;

/** The window that the filter toolbar filters: it refreshes the report when the filter changes. */
public interface FilterHost {
  void filterChanged(boolean cleared, LogFilterToolBar toolBar);
}
