package com.brabeza.datefmt;

/** A paper of the paper list: its name, index, and size in points. */
public class PaperSize {
  private final String name;
  private final String index;
  private final int width;
  private final int height;

  public PaperSize(String name, String index, int width, int height) {
    this.name = name;
    this.index = index;
    this.width = width;
    this.height = height;
  }

  public String getName() {
    return name;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }
}
