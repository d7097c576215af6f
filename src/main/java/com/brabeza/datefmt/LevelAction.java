package com.brabeza.datefmt;

import com.brabeza.Node;

/** Filters by the level box: any level, then none (level 0), then levels 1 and deeper. */
public class LevelAction extends StatusAction {
  public LevelAction(LogFilterToolBar toolBar) {
    super(toolBar, FilterField.LEVEL, Node.LEVEL, 1);
  }
}
