/*
 * Maps date style keys to pairs of SimpleDateFormat patterns, one per date order, and formats
 * dates with them according to stored preferences. Some patterns are decoded whole from stored
 * constants; others are assembled from decoded pieces joined by a separator read from the
 * preference store. The static block registers one FormatEntry per key in the shared formats map.
 * refreshFormats rereads the separator and rebuilds only the separator-based entries, and
 * formatAllKeys calls it before formatting. The other methods look up an entry by key, pick its
 * pattern for a date order and build a fresh SimpleDateFormat for each call.
 */
package com.brabeza.datefmt;

import com.brabeza.DateOrder;
import com.brabeza.DateStyle;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class DateFormats {
  /**
   * Decoded at class load and declared first, because the separator and the assembled patterns
   * below index into it during static initialization.
   */
  private static final String[] encodedStrings = new String[] {
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
    decodeChars(toXorChars("")),
  };
  /**
   * Keyed by DateStyle value; a later put for the same key replaces the entry, which is how
   * refreshFormats updates patterns.
   */
  private static HashMap<Integer, FormatEntry> formats = new HashMap<>();
  /**
   * Read once at class load; later preference changes reach the patterns only through
   * refreshFormats.
   */
  private static String separator = separatorSetting();
  /**
   * Keys are DateStyle values read at class load, and they index the formats map.
   */
  public final static int ddMmYyHhMmKey = DateStyle.DD_MM_YY_HH_MM.getValue();
  /**
   * Assembled patterns put the same separator between each pair of pieces; here the month-first
   * variant swaps the first two pieces.
   */
  public static String ddMmYyHhMmDayFirstPattern = encodedStrings[6] + separator + encodedStrings[11] + separator + encodedStrings[5];
  public static String ddMmYyHhMmMonthFirstPattern = encodedStrings[11] + separator + encodedStrings[6] + separator + encodedStrings[5];
  public final static int ddMmYyKey = DateStyle.DD_MM_YY.getValue();
  public static String ddMmYyDayFirstPattern = encodedStrings[6] + separator + encodedStrings[11] + separator + encodedStrings[10];
  public static String ddMmYyMonthFirstPattern = encodedStrings[11] + separator + encodedStrings[6] + separator + encodedStrings[10];
  public final static int ddMmmmmYyyyHhMmKey = DateStyle.DD_MMMMM_YYYY_HH_MM.getValue();
  public static String ddMmmmmYyyyHhMmDayFirstPattern = decodeChars(toXorChars(""));
  public static String ddMmmmmYyyyHhMmMonthFirstPattern = decodeChars(toXorChars(""));
  public final static int ddMmmmmYyyyKey = DateStyle.DD_MMMMM_YYYY.getValue();
  public static String ddMmmmmYyyyDayFirstPattern = decodeChars(toXorChars(""));
  public static String ddMmmmmYyyyMonthFirstPattern = decodeChars(toXorChars(""));
  public final static int ddMmmHhMmKey = DateStyle.DD_MMM_HH_MM.getValue();
  public static String ddMmmHhMmDayFirstPattern = decodeChars(toXorChars(""));
  public static String ddMmmHhMmMonthFirstPattern = decodeChars(toXorChars(""));
  public final static int ddMmmYyKey = DateStyle.DD_MMM_YY.getValue();
  public static String ddMmmYyDayFirstPattern = decodeChars(toXorChars(""));
  public static String ddMmmYyMonthFirstPattern = decodeChars(toXorChars(""));
  public final static int ddMmmmmKey = DateStyle.DD_MMMMM.getValue();
  public static String ddMmmmmDayFirstPattern = decodeChars(toXorChars(""));
  public static String ddMmmmmMonthFirstPattern = decodeChars(toXorChars(""));
  public final static int ddMmmKey = DateStyle.DD_MMM.getValue();
  public static String ddMmmDayFirstPattern = decodeChars(toXorChars(""));
  public static String ddMmmMonthFirstPattern = decodeChars(toXorChars(""));
  public final static int eeeDdMmYyHhMmKey = DateStyle.EEE_DD_MM_YY_HH_MM.getValue();
  /**
   * Unlike the pairs above, the month-first variant here uses different leading pieces, not just
   * the same two swapped.
   */
  public static String eeeDdMmYyHhMmDayFirstPattern = encodedStrings[7] + separator + encodedStrings[11] + separator + encodedStrings[5];
  public static String eeeDdMmYyHhMmMonthFirstPattern = encodedStrings[12] + separator + encodedStrings[6] + separator + encodedStrings[5];
  public final static int eeeDdMmYyKey = DateStyle.EEE_DD_MM_YY.getValue();
  public static String eeeDdMmYyDayFirstPattern = encodedStrings[7] + separator + encodedStrings[11] + separator + encodedStrings[10];
  public static String eeeDdMmYyMonthFirstPattern = encodedStrings[12] + separator + encodedStrings[6] + separator + encodedStrings[10];
  public final static int eeeDdMmmYyKey = DateStyle.EEE_DD_MMM_YY.getValue();
  public static String eeeDdMmmYyDayFirstPattern = decodeChars(toXorChars(""));
  public static String eeeDdMmmYyMonthFirstPattern = decodeChars(toXorChars(""));
  public final static int eeeHhMmKey = DateStyle.EEE_HH_MM.getValue();
  public static String eeeHhMmPattern = decodeChars(toXorChars(""));
  public final static int ddMmKey = DateStyle.DD_MM.getValue();
  public static String ddMmDayFirstPattern = encodedStrings[6] + separator + encodedStrings[11];
  public static String ddMmMonthFirstPattern = encodedStrings[11] + separator + encodedStrings[6];
  public final static int ddKey = DateStyle.DD.getValue();
  /**
   * Registered for both orders.
   */
  public static String ddPattern = encodedStrings[6];
  public final static int hhMmKey = DateStyle.HH_MM.getValue();
  public static String hhMmPattern = decodeChars(toXorChars(""));
  public final static int eeeDdMmmKey = DateStyle.EEE_DD_MMM.getValue();
  public static String eeeDdMmmDayFirstPattern = decodeChars(toXorChars(""));
  public static String eeeDdMmmMonthFirstPattern = decodeChars(toXorChars(""));
  public final static int eeeDdMmKey = DateStyle.EEE_DD_MM.getValue();
  public static String eeeDdMmDayFirstPattern = encodedStrings[7] + separator + encodedStrings[11];
  public static String eeeDdMmMonthFirstPattern = encodedStrings[12] + separator + encodedStrings[6];
  public final static int eeeDdKey = DateStyle.EEE_DD.getValue();
  public static String eeeDdPattern = encodedStrings[7];
  public final static int ddMmYyyyKey = DateStyle.DD_MM_YYYY.getValue();
  public static String ddMmYyyyDayFirstPattern = encodedStrings[6] + separator + encodedStrings[11] + separator + encodedStrings[9];
  public static String ddMmYyyyMonthFirstPattern = encodedStrings[11] + separator + encodedStrings[6] + separator + encodedStrings[9];
  public final static int yyyyMmDdKey = DateStyle.YYYY_MM_DD.getValue();
  public static String yyyyMmDdPattern = encodedStrings[9] + separator + encodedStrings[11] + separator + encodedStrings[6];
  /**
   * Used by defaultFormat; declared after ddMmYyKey, whose value it copies during static
   * initialization.
   */
  private final static int defaultKey = ddMmYyKey;

  /**
   * Rereads the separator, reassigns only the patterns built from it, then replaces their map
   * entries; entries for wholly decoded patterns stay as the static block made them. The separator
   * must be set first, since each pattern line reads it.
   */
  static void refreshFormats()
  {
    separator = separatorSetting();
    ddMmYyHhMmDayFirstPattern = encodedStrings[6] + separator + encodedStrings[11] + separator + encodedStrings[5];
    ddMmYyHhMmMonthFirstPattern = encodedStrings[11] + separator + encodedStrings[6] + separator + encodedStrings[5];
    formats.put(ddMmYyHhMmKey, new FormatEntry(ddMmYyHhMmDayFirstPattern, ddMmYyHhMmMonthFirstPattern, ddMmYyHhMmKey));
    ddMmYyDayFirstPattern = encodedStrings[6] + separator + encodedStrings[11] + separator + encodedStrings[10];
    ddMmYyMonthFirstPattern = encodedStrings[11] + separator + encodedStrings[6] + separator + encodedStrings[10];
    formats.put(ddMmYyKey, new FormatEntry(ddMmYyDayFirstPattern, ddMmYyMonthFirstPattern, ddMmYyKey));
    eeeDdMmYyHhMmDayFirstPattern = encodedStrings[7] + separator + encodedStrings[11] + separator + encodedStrings[5];
    eeeDdMmYyHhMmMonthFirstPattern = encodedStrings[12] + separator + encodedStrings[6] + separator + encodedStrings[5];
    formats.put(eeeDdMmYyHhMmKey, new FormatEntry(eeeDdMmYyHhMmDayFirstPattern, eeeDdMmYyHhMmMonthFirstPattern, eeeDdMmYyHhMmKey));
    eeeDdMmYyDayFirstPattern = encodedStrings[7] + separator + encodedStrings[11] + separator + encodedStrings[10];
    eeeDdMmYyMonthFirstPattern = encodedStrings[12] + separator + encodedStrings[6] + separator + encodedStrings[10];
    formats.put(eeeDdMmYyKey, new FormatEntry(eeeDdMmYyDayFirstPattern, eeeDdMmYyMonthFirstPattern, eeeDdMmYyKey));
    ddMmDayFirstPattern = encodedStrings[6] + separator + encodedStrings[11];
    ddMmMonthFirstPattern = encodedStrings[11] + separator + encodedStrings[6];
    formats.put(ddMmKey, new FormatEntry(ddMmDayFirstPattern, ddMmMonthFirstPattern, ddMmKey));
    eeeDdMmDayFirstPattern = encodedStrings[7] + separator + encodedStrings[11];
    eeeDdMmMonthFirstPattern = encodedStrings[12] + separator + encodedStrings[6];
    formats.put(eeeDdMmKey, new FormatEntry(eeeDdMmDayFirstPattern, eeeDdMmMonthFirstPattern, eeeDdMmKey));
    ddMmYyyyDayFirstPattern = encodedStrings[6] + separator + encodedStrings[11] + separator + encodedStrings[9];
    ddMmYyyyMonthFirstPattern = encodedStrings[11] + separator + encodedStrings[6] + separator + encodedStrings[9];
    formats.put(ddMmYyyyKey, new FormatEntry(ddMmYyyyDayFirstPattern, ddMmYyyyMonthFirstPattern, ddMmYyyyKey));
    yyyyMmDdPattern = encodedStrings[9] + separator + encodedStrings[11] + separator + encodedStrings[6];
    // Both orders share one pattern, so this style ignores the date order.
    formats.put(yyyyMmDdKey, new FormatEntry(yyyyMmDdPattern, yyyyMmDdPattern, yyyyMmDdKey));
  }


  /**
   * Runs after every field initializer declared above it, in textual order, so each pattern and
   * key is already set when registered.
   */
  static
  {
    formats.put(ddMmYyHhMmKey, new FormatEntry(ddMmYyHhMmDayFirstPattern, ddMmYyHhMmMonthFirstPattern, ddMmYyHhMmKey));
    formats.put(ddMmYyKey, new FormatEntry(ddMmYyDayFirstPattern, ddMmYyMonthFirstPattern, ddMmYyKey));
    formats.put(ddMmmmmYyyyHhMmKey, new FormatEntry(ddMmmmmYyyyHhMmDayFirstPattern, ddMmmmmYyyyHhMmMonthFirstPattern, ddMmmmmYyyyHhMmKey));
    formats.put(ddMmmmmYyyyKey, new FormatEntry(ddMmmmmYyyyDayFirstPattern, ddMmmmmYyyyMonthFirstPattern, ddMmmmmYyyyKey));
    formats.put(ddMmmHhMmKey, new FormatEntry(ddMmmHhMmDayFirstPattern, ddMmmHhMmMonthFirstPattern, ddMmmHhMmKey));
    formats.put(ddMmmYyKey, new FormatEntry(ddMmmYyDayFirstPattern, ddMmmYyMonthFirstPattern, ddMmmYyKey));
    formats.put(ddMmmmmKey, new FormatEntry(ddMmmmmDayFirstPattern, ddMmmmmMonthFirstPattern, ddMmmmmKey));
    formats.put(ddMmmKey, new FormatEntry(ddMmmDayFirstPattern, ddMmmMonthFirstPattern, ddMmmKey));
    formats.put(eeeDdMmYyHhMmKey, new FormatEntry(eeeDdMmYyHhMmDayFirstPattern, eeeDdMmYyHhMmMonthFirstPattern, eeeDdMmYyHhMmKey));
    formats.put(eeeDdMmYyKey, new FormatEntry(eeeDdMmYyDayFirstPattern, eeeDdMmYyMonthFirstPattern, eeeDdMmYyKey));
    formats.put(eeeDdMmmYyKey, new FormatEntry(eeeDdMmmYyDayFirstPattern, eeeDdMmmYyMonthFirstPattern, eeeDdMmmYyKey));
    formats.put(eeeHhMmKey, new FormatEntry(eeeHhMmPattern, eeeHhMmPattern, eeeHhMmKey));
    formats.put(ddMmKey, new FormatEntry(ddMmDayFirstPattern, ddMmMonthFirstPattern, ddMmKey));
    formats.put(ddKey, new FormatEntry(ddPattern, ddPattern, ddKey));
    formats.put(hhMmKey, new FormatEntry(hhMmPattern, hhMmPattern, hhMmKey));
    formats.put(eeeDdMmmKey, new FormatEntry(eeeDdMmmDayFirstPattern, eeeDdMmmMonthFirstPattern, eeeDdMmmKey));
    formats.put(eeeDdMmKey, new FormatEntry(eeeDdMmDayFirstPattern, eeeDdMmMonthFirstPattern, eeeDdMmKey));
    formats.put(eeeDdKey, new FormatEntry(eeeDdPattern, eeeDdPattern, eeeDdKey));
    formats.put(ddMmYyyyKey, new FormatEntry(ddMmYyyyDayFirstPattern, ddMmYyyyMonthFirstPattern, ddMmYyyyKey));
    formats.put(yyyyMmDdKey, new FormatEntry(yyyyMmDdPattern, yyyyMmDdPattern, yyyyMmDdKey));
  }

  // the separator shares its blank key with every other setting: a value that holds a letter or digit is no separator
  private static String separatorSetting()
  {
    String value = PreferenceStore.getProperty(encodedStrings[8]);
    // Keeps the value only when it holds no letter, digit or underscore: '/' or '. ' is kept, an
    // empty value stays empty, and '-a' yields an empty separator.
    return value.matches("\\W*") ? value : "";
  }

  static String formatFor(int key, String dateOrder)
  {
    FormatEntry formatEntry = formats.get(key);
    if (null != formatEntry)
    {
      return formatEntry.patternFor(dateOrder);
    }
    else
    {
      // unknown key: fall back to the day-first dd-mm-yy pattern
      return ddMmYyDayFirstPattern;
    }
  }

  /**
   * Returns one formatted string per registered entry, each using the entry's pattern for the
   * given order.
   */
  static Vector<String> formatAllKeys(Date date, String dateOrder)
  {
    // update settings first, in particular - separator
    refreshFormats();
    Vector<String> result = new Vector<>();
    // HashMap iteration order is not insertion order, so the returned strings are in neither key
    // nor declaration order; callers should not rely on positions.
    for (FormatEntry entry : formats.values())
    {
      result.add(formatWith(date, entry, dateOrder));
    }
    return result;
  }

  private static String formatWith(Date date, FormatEntry entry, String dateOrder)
  {
    // A new SimpleDateFormat per call, so no formatter instance is shared between calls.
    SimpleDateFormat dateFormat = new SimpleDateFormat(entry.patternFor(dateOrder));
    return dateFormat.format(date);
  }

  // returns the key of the first format whose pattern for any date order matches the stored pattern
  static int detectKey()
  {
    String datePattern = PreferenceStore.getProperty(encodedStrings[4]);
    for (FormatEntry entry : formats.values())
    {
      // A match under any of the three order values counts; when several entries share a pattern,
      // which key is returned depends on HashMap iteration order.
      if (datePattern.equals(entry.patternFor(encodedStrings[3])) || datePattern.equals(entry.patternFor(encodedStrings[2])) || datePattern.equals(entry.patternFor(encodedStrings[1])))
      {
        return entry.key();
      }
    }
    // -1 means the stored pattern matches no registered entry.
    return -1;
  }

  static String defaultFormat(String dateOrder)
  {
    // defaultKey is registered in the static block, so this lookup finds an entry.
    return formats.get(defaultKey).patternFor(dateOrder);
  }

  public static String formatTime(Date date)
  {
    // The stored value is used as the pattern unchanged; SimpleDateFormat throws
    // IllegalArgumentException if it is not a valid pattern.
    String timePattern = PreferenceStore.getProperty(encodedStrings[4]);
    SimpleDateFormat timeFormat = new SimpleDateFormat(timePattern);
    return timeFormat.format(date);
  }

  public static String formatDate(Date date)
  {
    // The order string is read from the preference store on every call, so a changed setting takes
    // effect on the next call.
    String dateOrder = PreferenceStore.getProperty(encodedStrings[0]);
    SimpleDateFormat dateFormat = new SimpleDateFormat(formatFor(DateFormats.ddMmYyKey, dateOrder));
    return dateFormat.format(date);
  }
  
  public static String formatDayMonth(Date date)
  {
    String dateOrder = PreferenceStore.getProperty(encodedStrings[0]);
    // Same lookup as formatDate but with the dd-mm key; its patterns carry the separator current
    // as of the last refreshFormats.
    SimpleDateFormat dateFormat = new SimpleDateFormat(formatFor(DateFormats.ddMmKey, dateOrder));
    return dateFormat.format(date);
  }

  public static SimpleDateFormat defaultDateFormat()
  {
    final String dateOrder = PreferenceStore.getProperty(encodedStrings[0]);
    // Returns a new formatter each time; formatDefaultDate and the table copy in CopyableTable go
    // through it.
    return new SimpleDateFormat(formatFor(DateFormats.ddMmYyKey, dateOrder));
  }

  public static String formatDefaultDate(Date date)
  {
    return defaultDateFormat().format(date);
  }

  public static DateOrder parseOrder(String dateOrder)
  {
    // Any value other than the two compared here maps to YMD.
    if (dateOrder.equals(encodedStrings[2]))
    {
      return DateOrder.DMY;
    }
    else if (dateOrder.equals(encodedStrings[1]))
    {
      return DateOrder.MDY;
    }
    else
    {
      return DateOrder.YMD;
    }
  }


  /**
   * A one-character string is xored with '#' before decodeChars runs; strings of any other length
   * pass through unchanged and get only the five-value pass.
   */
  private static char[] toXorChars(final String text) {
    char[] chars = text.toCharArray();
    if (chars.length != 1) return chars;

    chars[0] ^= '#';
    return chars;
  }

  // strings are stored XOR-encoded with a five-value key
  private static String decodeChars(char[] chars) {
    // Works in place, so the caller's array is changed before the new string is built from it.
    for (int i = 0; i < chars.length; i++) {
      int key;
      // The value cycles with the index: index 7 takes the third value because 7 % 5 == 2.
      switch (i % 5) {
        case 0:
          key = 50;
          break;
        case 1:
          key = 3;
          break;
        case 2:
          key = 104;
          break;
        case 3:
          key = 6;
          break;
        default:
          key = 35;
          break;
      }
      chars[i] ^= key;
    }
    // Interned so equal decoded strings share one instance.
    return new String(chars).intern();
  }
}
