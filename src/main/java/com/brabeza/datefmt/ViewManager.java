package com.brabeza.datefmt;

/** Knows the main window's active view: the report panel, whose data the filter targets. */
public class ViewManager {
  private static final ViewManager instance = new ViewManager();

  private HostPanel activeView = null;

  public static ViewManager getInstance() {
    return instance;
  }

  public HostPanel getActiveView() {
    return activeView;
  }

  public void setActiveView(HostPanel view) {
    activeView = view;
  }
}
