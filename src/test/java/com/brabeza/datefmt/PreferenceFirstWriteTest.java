package com.brabeza.datefmt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** In a fresh program, as each test class runs, the store's first use is a write. */
class PreferenceFirstWriteTest {
  @Test
  void aSettingWrittenBeforeAnyIsReadIsKept() {
    PreferenceStore.setProperty("", "7");
    assertEquals("7", PreferenceStore.getProperty(""));
  }
}
