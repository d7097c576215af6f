package com.brabeza.datefmt;

import java.util.Calendar;

/** What the date picker steps by. */
public enum PickerMode {
  DATE(Calendar.DAY_OF_MONTH);

  final int calendarField;

  PickerMode(int calendarField) {
    this.calendarField = calendarField;
  }
}
