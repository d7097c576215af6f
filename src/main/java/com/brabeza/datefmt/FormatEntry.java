package com.brabeza.datefmt;

import com.brabeza.DateOrder;

/** One date format: its day-first and month-first patterns and its key. */
public class FormatEntry {
  private final String dayFirst;
  private final String monthFirst;
  private final int key;

  public FormatEntry(String dayFirst, String monthFirst, int key) {
    this.dayFirst = dayFirst;
    this.monthFirst = monthFirst;
    this.key = key;
  }

  /** The month-first pattern for a month-first order, else the day-first one. */
  public String patternFor(String dateOrder) {
    return DateFormats.parseOrder(dateOrder) == DateOrder.MDY ? monthFirst : dayFirst;
  }

  public int key() {
    return key;
  }
}
