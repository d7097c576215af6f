package com.brabeza;

/** What the session tells of the open document. */
public interface SessionInfo {
  DateStyle getDateStyle();
}
