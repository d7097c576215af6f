package com.brabeza.datefmt;

/** Takes the session's settings when they are loaded. */
public interface SettingsListener {
  void loadSettings(com.brabeza.Settings settings);
}
