package com.brabeza.datefmt;

/** Tells the deepest level of the document's entries. */
public interface LevelProvider {
  int getLevelCount();
}
