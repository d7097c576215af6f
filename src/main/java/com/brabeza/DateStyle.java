package com.brabeza;

/** The date styles; getValue() is the style's place in the format list. */
public enum DateStyle {
  DD_MM_YY_HH_MM,
  DD_MM_YY,
  DD_MMMMM_YYYY_HH_MM,
  DD_MMMMM_YYYY,
  DD_MMM_HH_MM,
  DD_MMM_YY,
  DD_MMMMM,
  DD_MMM,
  EEE_DD_MM_YY_HH_MM,
  EEE_DD_MM_YY,
  EEE_DD_MMM_YY,
  EEE_HH_MM,
  DD_MM,
  DD,
  HH_MM,
  EEE_DD_MMM,
  EEE_DD_MM,
  EEE_DD,
  DD_MM_YYYY,
  YYYY_MM_DD;

  public int getValue() {
    return ordinal();
  }

  /** The order the style writes its date in: year first for YYYY_MM_DD, day first for the others. */
  public DateOrder getFormatFirst() {
    return this == YYYY_MM_DD ? DateOrder.YMD : DateOrder.DMY;
  }

  /** The separator between the parts of a date, as the document writes its dates. */
  public String getDateSeparator() {
    return "-";
  }
}
