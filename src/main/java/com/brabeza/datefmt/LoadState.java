package com.brabeza.datefmt;

/** Whether a document is being loaded. */
public class LoadState {
  private static boolean loading = false;

  public static boolean isLoading() {
    return loading;
  }

  static void setLoading(boolean value) {
    loading = value;
  }
}
