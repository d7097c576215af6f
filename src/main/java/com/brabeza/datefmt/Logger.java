/*
 * Writes every message to standard error as its level number in brackets, then the text, so
 * warn("x") prints "[30] x". Every other method passes through logAt, and a level outside the four
 * constants still prints as its plain number.
 */
package com.brabeza.datefmt;

/** Writes the program's messages, each with its level, to standard error. */
public class Logger {
  public static final int DEBUG = 10;
  public static final int INFO = 20;
  public static final int WARNING = 30;
  public static final int ERROR = 40;

  /**
   * The single place that formats and writes a message; changing the output format here changes it
   * for every overload.
   */
  public static void logAt(int level, String message) {
    System.err.println("[" + level + "] " + message);
  }

  public static void log(int level, String message) {
    logAt(level, message);
  }

  public static void log(String message) {
    logAt(INFO, message);
  }

  public static void reportAt(int level, String message) {
    logAt(level, message);
  }

  public static void error(String message) {
    logAt(ERROR, message);
  }

  public static void warn(String message) {
    logAt(WARNING, message);
  }

  public static void warning(String message) {
    logAt(WARNING, message);
  }

  public static void info(String message) {
    logAt(INFO, message);
  }

  public static void notice(String message) {
    logAt(INFO, message);
  }
}
