/*
 * Checks the rules of PreferenceStore and DateFormats through one setting key. Unknown keys are
 * refused with a line logged starting "[40]". A value holding no number reads as 0. Date formats
 * take the separator setting only when it is made of separators. Before each test the store is
 * read once and the key reset to its default, so every test starts from that value.
 */
package com.brabeza.datefmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabeza.DateOrder;

import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PreferenceRulesTest {
  @BeforeEach
  void blank() {
    // The read before the reset makes a read the store's first use in this program.
    PreferenceStore.getProperty("");
    PreferenceStore.resetToDefault("");
  }

  @Test
  void theStoreKeepsKnownKeysAndReadsASettingThatHoldsNoNumberAsZero() throws Exception {
    assertEquals("", PreferenceStore.getProperty(""));
    // An unknown key logs "[40]" both when read, which gives empty text, and when written. The
    // read that follows shows the write changed nothing.
    assertTrue(TestApp.stderr(() -> assertEquals("", PreferenceStore.getProperty("unknown"))).startsWith("[40]"));
    assertTrue(TestApp.stderr(() -> PreferenceStore.setProperty("unknown", "1")).startsWith("[40]"));
    assertEquals("", PreferenceStore.getProperty(""));
    assertEquals(0, PreferenceStore.getInt(""));
    PreferenceStore.setProperty("", "12");
    assertEquals(12, PreferenceStore.getInt(""));
    assertEquals(12.0, PreferenceStore.getDouble(""));
    // Text that holds no number reads as 0 through both getInt and getDouble, instead of failing.
    PreferenceStore.setProperty("", "/tmp/out.tsv");
    assertEquals(0, PreferenceStore.getInt(""));
    assertEquals(0.0, PreferenceStore.getDouble(""));
    PreferenceStore.resetToDefault("");
    assertEquals(PreferenceStore.defaultValue(""), PreferenceStore.getProperty(""));
  }

  @Test
  void everyFormatTakesTheSeparatorSettingWhereItHoldsOnlySeparators() {
    Date date = new Date();
    PreferenceStore.setProperty("", "/");
    // With / set, the 20 results include 6 that are exactly two slashes. formatFor with key 99 and
    // / returns ddMmYyDayFirstPattern.
    Vector<String> formats = DateFormats.formatAllKeys(date, "");
    assertEquals(20, formats.size());
    assertEquals(6, Collections.frequency(formats, "//"));
    assertEquals("//", DateFormats.formatDate(date));
    assertEquals("/", DateFormats.formatDayMonth(date));
    assertEquals("//", DateFormats.formatDefaultDate(date));
    assertEquals("/", DateFormats.formatTime(date));
    assertEquals(DateFormats.ddMmYyDayFirstPattern, DateFormats.formatFor(99, "/"));

    // A value holding more than separators is not taken. No result is two slashes, and the default
    // date formats to empty text.
    PreferenceStore.setProperty("", "/tmp/out.tsv");
    assertFalse(DateFormats.formatAllKeys(date, "").contains("//"));
    assertEquals("", DateFormats.formatDefaultDate(date));
  }

  @Test
  void aFormatTakesItsMonthFirstPatternOnlyForAMonthFirstOrder() {
    // Empty text parses to DMY and x parses to YMD. An entry built from d, m and key 3 returns d
    // for both, so neither order takes the month-first pattern m.
    assertEquals(DateOrder.DMY, DateFormats.parseOrder(""));
    assertEquals(DateOrder.YMD, DateFormats.parseOrder("x"));
    FormatEntry entry = new FormatEntry("d", "m", 3);
    assertEquals("d", entry.patternFor(""));
    assertEquals("d", entry.patternFor("x"));
    assertEquals(3, entry.key());
  }
}
