package com.brabeza.datefmt;

import com.brabeza.DateOrder;

/** The switch map over DateOrder that OptionsDialog switches on: DMY 1, MDY 2, YMD 3. */
class FormatTypeMap {
  static final int[] ordinals = new int[DateOrder.values().length];

  static {
    ordinals[DateOrder.DMY.ordinal()] = 1;
    ordinals[DateOrder.MDY.ordinal()] = 2;
    ordinals[DateOrder.YMD.ordinal()] = 3;
  }
}
