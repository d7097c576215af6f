package com.brabeza.datefmt;

/** The fields of the filter toolbar, in the order of its boxes and of a filter definition's values. */
public enum FilterField {
  STATUS,
  TYPE,
  DATE,
  LEVEL,
  RESOURCE
}
