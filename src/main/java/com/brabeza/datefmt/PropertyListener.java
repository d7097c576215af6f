package com.brabeza.datefmt;

/** Told when a preference changes. */
public interface PropertyListener {
  void propertyChanged(String key, String newValue, String oldValue);
}
