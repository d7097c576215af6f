package com.brabeza.datefmt;

/** A paper of the paper list (the file also gives its index): its name and its size in points. */
public class PaperSize {
  private final String name;
  private final int width;
  private final int height;

  public PaperSize(String name, String index, int width, int height) {
    this.name = name;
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
