package com.brabeza;

/** Thrown when the document can't be written. */
public class ExportException extends Exception {
  public ExportException(String message, Throwable cause) {
    super(message, cause);
  }
}
