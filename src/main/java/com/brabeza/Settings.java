package com.brabeza;

import java.util.ArrayList;

/** The session's settings that the interface reads: the selected format ids, the lock flag and the font's name. */
public class Settings {
  private static String fontName = null;

  private final ArrayList<Integer> selectedIds = new ArrayList<Integer>();
  private boolean flag = false;

  public static void setFontName(String name) {
    fontName = name;
  }

  public ArrayList<Integer> getSelectedIds() {
    return selectedIds;
  }

  /** True when the report is locked: the filter toolbar then applies nothing. */
  public boolean getFlag() {
    return flag;
  }

  public void setFlag(boolean flag) {
    this.flag = flag;
  }
}
