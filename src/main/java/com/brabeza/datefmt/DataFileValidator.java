package com.brabeza.datefmt;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the licence data check. No licence format or key is known, so no content is accepted
 * as valid, and UiHelper.checkStatus refuses.
 */
public class DataFileValidator {
  public static boolean exists(String path) {
    return new File(path).isFile();
  }

  public static String read(String path) throws IOException {
    return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
  }

  public static boolean isValid(String content, int state) {
    return false;
  }

  public static boolean isLimited(String content) {
    return true;
  }

  public static boolean isLocked(String content) {
    return true;
  }
}
