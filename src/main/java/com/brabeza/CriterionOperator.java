package com.brabeza;

/** How a criterion compares an entry's field with its values. */
public enum CriterionOperator {
  /** Any value matches. */
  IS_ANY_VALUE,
  /** The field equals the first value (a date field: null for no date). */
  EQUALS,
  /** The date lies from the first value to the second; a null bound leaves that side open. */
  BETWEEN
}
