package com.brabeza.datefmt;

/** A column of the report: its model index, and its title text as identifier. */
public class ColumnInfo {
  public final int modelIndex;
  public final Object identifier;

  public ColumnInfo(int modelIndex, Object identifier) {
    this.modelIndex = modelIndex;
    this.identifier = identifier;
  }
}
