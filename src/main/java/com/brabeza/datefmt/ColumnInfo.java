package com.brabeza.datefmt;

/** A column of the report: title is its model index, identifier its title text. */
public class ColumnInfo {
  public final int title;
  public final Object identifier;

  public ColumnInfo(int title, Object identifier) {
    this.title = title;
    this.identifier = identifier;
  }
}
