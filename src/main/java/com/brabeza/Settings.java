package com.brabeza;

import java.util.ArrayList;

/** The session's settings that the interface reads: the selected format ids, whether the report is locked, and the font's name. */
public class Settings {
  private static String fontName = null;

  private final ArrayList<Integer> selectedIds = new ArrayList<Integer>();
  private boolean reportLocked = false;

  public static void setFontName(String name) {
    fontName = name;
  }

  public ArrayList<Integer> getSelectedIds() {
    return selectedIds;
  }

  /** True when the report is locked: the filter toolbar then applies nothing. */
  public boolean isReportLocked() {
    return reportLocked;
  }

  public void setReportLocked(boolean reportLocked) {
    this.reportLocked = reportLocked;
  }
}
