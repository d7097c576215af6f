package com.brabeza.datefmt;

/** Values in rows and columns, as the value picker reads them. */
public interface ValueSource {
  int rowCount();

  Object valueAt(int row, int column);
}
