package com.brabeza.datefmt;

import java.util.Calendar;

public class DateUtil {
  /** Sets the calendar to the start of its day, or of its month where toMonth is set. */
  public static void truncate(Calendar calendar, boolean toMonth) {
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    if (toMonth) {
      calendar.set(Calendar.DAY_OF_MONTH, 1);
    }
  }

  /** The quarter, 1 to 4, of a month, 0 to 11. */
  public static int quarterOf(int month) {
    return month / 3 + 1;
  }
}
