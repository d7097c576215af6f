/*
 * Keeps a set of named string settings in a static Properties table that is loaded lazily from a
 * file in a per-user data directory and written back to that file on each change. Callers read
 * through getProperty, getInt or getDouble and write through setProperty. Both go through
 * readValue or writeValue, which reject names outside a fixed list and fill absent entries from
 * defaultValue. After a successful write, listeners registered for all keys or for the changed key
 * get the new and old values. Every literal comes from a table of encoded strings decoded once
 * during class initialisation.
 */
package com.brabeza.datefmt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public class PreferenceStore
{
  /**
   * Null until the first read; readValue creates it and loads the file, and every later access
   * shares that one table.
   */
  private static Properties properties = null;
  /**
   * Set after the first failed write so setProperty logs its localized warning only once per run;
   * save() neither checks nor sets it.
   */
  private static boolean warned = false;

  /**
   * Decoded table that the other members index by position, so reordering it changes which name or
   * value each reference gets. Each entry passes through toXoredChars and then decodeString during
   * static initialisation. It must stay declared before keys, which reads from it during the same
   * initialisation.
   */
  private static final String[] strings = {
      decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
    , decodeString(toXoredChars(""))
  };

  /**
   * Read from the system properties with an empty fallback; getDataDirectory and resolvePath join
   * path parts with it.
   */
  public static final String fileSeparator =
      System.getProperties().getProperty(decodeString(toXoredChars("")), "");

  /**
   * The extension ends every name that resolvePath builds, and base name plus extension form the
   * file it checks for in the system directory.
   */
  private static String fileBaseName = decodeString(toXoredChars(""));
  private static String fileExtension = decodeString(toXoredChars(""));

  /**
   * Four table entries that are also in the isKnownKey list, exposed for callers.
   */
  public static final String[] keys = {
      strings[76], strings[66], strings[67], strings[70]
  };

  /**
   * Localized once at class load; defaultValue returns these three as the defaults for three keys.
   */
  public static final String fallbackOne =
      LocalizedText.localize(decodeString(toXoredChars("")));
  public static final String fallbackTwo =
      LocalizedText.localize(decodeString(toXoredChars("")));
  public static final String fallbackThree =
      LocalizedText.localize(decodeString(toXoredChars("")));
  /**
   * The string "0", which defaultValue returns as the default for one key.
   */
  public static final String zeroValue =
      Integer.toString(0);


  /**
   * Listeners registered with a null key while notifying is 0; notifyListeners calls them for
   * every change.
   */
  private static final Vector<PropertyListener>
      globalListeners = new Vector<PropertyListener>();

  /**
   * One list per key, created on the first addListener call for that key.
   */
  private static final Map<String, Vector<PropertyListener>>
      keyedListeners = new HashMap<String, Vector<PropertyListener>>();

  /**
   * A null key means all keys. A listener added twice is stored twice and called twice, because
   * Vector keeps duplicates.
   */
  public static void addListener(
      final String key,
      final PropertyListener pl) {
    getListeners(key, true).add (pl);
  }

  private static Vector<PropertyListener>
    getListeners (final String key, final boolean createIfNecessary) {
    Vector<PropertyListener> vpl;
    // A null key selects the global list only while notifying is 0. Otherwise the lookup falls
    // through and treats null as an ordinary map key.
    if (key == null) {
      vpl = globalListeners;
      if (notifying == 0) return vpl;
    }
    vpl = keyedListeners.get(key);
    // notifyListeners passes false so that a key nobody registered for leaves no empty list
    // behind; the caller then gets null.
    if (vpl == null && createIfNecessary) {
      vpl = new Vector<PropertyListener>();
      keyedListeners.put(key, vpl);
    }
    return vpl;
  }

  /**
   * This class only reads it. While it is nonzero, getListeners and notifyListeners take the paths
   * described there.
   */
  public static int notifying = 0;

  private static void notifyListeners(
      final String key,
      final String newValue,
      final String oldValue) {

    // Captured once so that a listener changing notifying mid-loop does not change how far this
    // call goes. When it is nonzero, each loop stops after its first listener, so at most one
    // global and one keyed listener run.
    final int notifyingAtStart = notifying;

    for (PropertyListener pl : globalListeners) {
      pl.propertyChanged(key, newValue, oldValue);
      if (notifyingAtStart != 0) {
        break;
      }
    }
    // Global listeners run before per-key ones. A listener registered both ways is called twice
    // for this key.
    final Vector<PropertyListener> pls = getListeners(key, false);
    if (pls != null) {
      for (PropertyListener pl : pls) {
        pl.propertyChanged(key, newValue, oldValue);
        if (notifyingAtStart != 0) {
          break;
        }
      }
    }
  }

  /**
   * Any exception from readValue, such as for an unknown name or a null key, becomes an empty
   * result plus an error log of the localized message followed by the name.
   */
  public static String getProperty(final String key) {
    String retVal;
    try {
      retVal = readValue(key);
    } catch(Exception e) {
      retVal = "";
      Logger.error(LocalizedText.localize(strings[81]) + strings[82] + key);
    }
    return retVal;
  }

  // a setting that holds no number (all settings share one blank key) reads as 0
  public static int getInt(final String key) {
    try {
      return Integer.parseInt(getProperty(key));
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /**
   * Same fallback as getInt. Text that does not parse, including the empty string returned for an
   * unknown name, gives 0.0.
   */
  public static double getDouble(final String key) {
    try {
      return Double.parseDouble(getProperty(key));
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /**
   * Failures are logged, never thrown. An IOException from writing the file warns once; by then
   * the in-memory value is already updated, but listeners are not notified. Any other exception
   * logs an error with the name.
   */
  public static void setProperty (final String key, final String value) {
    try {
      writeValue(key, value);
    } catch (IOException e) {
      if (!warned) {
        Logger.warn(LocalizedText.localize(strings[0]));
        warned = true;
      }
    } catch (Exception e) {
      Logger.error(LocalizedText.localize(strings[81]) +
          strings[82] + key);
    }
  }

  /**
   * Unknown names are rejected before any file access.
   */
  private static String readValue (final String key) throws Exception {
    if (! isKnownKey(key)) {
      StringBuffer sb = new StringBuffer(
          LocalizedText.localize(strings[62]));
      sb.append(key);
      throw new Exception(sb.toString());
    }
    // A failed load is ignored, leaving an empty table that reads then fill with defaults one key
    // at a time.
    if (properties == null) {
      properties = new Properties();
      try {
        loadFile();
      } catch (IOException e) {}
    }
    // The default is stored only in the in-memory table, not written to the file, so later reads
    // return it without recomputing it.
    if (!properties.containsKey(key)) {
      resetToDefault(key);
    }
    return properties.getProperty(key);
  }

  /**
   * Stores the value, writes the whole table to disk, then notifies listeners; notification
   * happens only if the save did not throw.
   */
  private static void writeValue (
      final String key,
      final String value) throws Exception {

    if (! isKnownKey(key)) {
      throw new Exception(
          LocalizedText.localize(strings[62]));
    }
    // Forces the lazy load so the file's other entries survive the save below; the key has already
    // passed isKnownKey, so the name check in readValue does not reject it.
    if (properties == null) {
      readValue(key);
    }
    // If this call triggered the first load, this is the key's default. If the table was already
    // loaded and lacks the key, it is null.
    final String oldValue = properties.getProperty(key);
    properties.setProperty(key, value);
    saveFile();
    notifyListeners(key, value, oldValue);
  }

  /**
   * Fixed list of accepted names drawn from the table. A null key throws NullPointerException
   * here, which getProperty and setProperty catch.
   */
  private static boolean isKnownKey (final String key) {
    return ( key.equals(strings[74])
        || key.equals(strings[63])
        || key.equals(strings[75])
        || key.equals(strings[16])
        || key.equals(strings[54])
        || key.equals(strings[27])
        || key.equals(strings[28])
        || key.equals(strings[71])
        || key.equals(strings[72])
        || key.equals(strings[73])
        || key.equals(strings[64])
        || key.equals(strings[68])
        || key.equals(strings[32])
        || key.equals(strings[57])
        || key.equals(strings[51])
        || key.equals(strings[40])
        || key.equals(strings[14])
        || key.equals(strings[37])
        || key.equals(strings[48])
        || key.equals(strings[23])
        || key.equals(strings[29])
        || key.equals(strings[43])
        || key.equals(strings[76])
        || key.equals(strings[66])
        || key.equals(strings[67])
        || key.equals(strings[70])
        || key.equals(strings[36])
        || key.equals(strings[26])
        || key.equals(strings[8])
        || key.equals(strings[5])
        || key.equals(strings[22])
        || key.equals(strings[52])
        || key.equals(strings[11])
        || key.equals(strings[9])
        || key.equals(strings[20])
        || key.equals(strings[49])
        || key.equals(strings[19])
        || key.equals(strings[12])
        || key.equals(strings[45])
        || key.equals(strings[44])
        || key.equals(strings[53])
        || key.equals(strings[56])
        || key.equals(strings[31])
        || key.equals(strings[21])
        || key.equals(strings[7])
        || key.equals(strings[39])
        || key.equals(strings[38])
        || key.equals(strings[65])
        || key.equals(strings[6])
        || key.equals(strings[77])
        || key.equals(strings[69])
        || key.equals(strings[42])
        || key.equals(strings[2])
        || key.equals(strings[25])
        || key.equals(strings[55])
    );
  }

  /**
   * Chain of comparisons mapping each listed key to a table entry, a localized fallback, "0" or an
   * empty string. Any other name, including ones outside the known list, gets an empty string, and
   * a null key throws. It never touches the file.
   */
  public static String defaultValue (final String key) {
    String value;
    if (
      key.equals(strings[54])
      || key.equals(strings[32])
    ) {
      value = "";
    } else if (key.equals(strings[38])) {
      value = strings[33];
    } else if (key.equals(strings[42])) {
      value = "";
    } else if (key.equals(strings[16])) {
      value = zeroValue;
    } else if (key.equals(strings[28])) {
      value = strings[50];
    } else if (key.equals(strings[27])) {
      // Default built through DateFormats from the same table entry that the previous branch
      // returns directly.
      value = DateFormats.defaultFormat(strings[50]);
    } else if (
      key.equals(strings[57])
      || key.equals(strings[48])
      || key.equals(strings[2])
      || key.equals(strings[25])
    ) {
      value = "";
    } else if (key.equals(strings[51])) {
      value = strings[46];
    } else if (key.equals(strings[37])) {
      value = fallbackTwo;
    } else if (key.equals(strings[29])) {
      value = fallbackThree;
    } else if (
      key.equals(strings[40])
      || key.equals(strings[14])
    ) {
      value = "";
    } else if (key.equals(strings[43])) {
      value = fallbackOne;
    } else if (
      key.equals(strings[9])
    ) {
      value = strings[35];
    } else if (
      key.equals(strings[20])
    ) {
      value = strings[47];
    } else if (
      key.equals(strings[49])
    ) {
      value = strings[35];
    } else if (
      key.equals(strings[19])
    ) {
      value = strings[47];
    } else if (
      key.equals(strings[12])
    ) {
      value = strings[35];
    } else if (
        key.equals(strings[45])
    ) {
      value = strings[47];
    } else if (
        key.equals(strings[36])
    ) {
      value = strings[24];
    } else if (key.equals(strings[26])) {
      value = strings[17];
    } else if (key.equals(strings[8])) {
      value = strings[30];
    } else if (key.equals(strings[5])) {
      value = strings[30];
    } else if (key.equals(strings[22])) {
      value = strings[18];
    } else if (key.equals(strings[52])) {
      value = strings[13];
    } else if (key.equals(strings[11])) {
      value = "";
    } else if (key.equals(strings[44])) {
      value = strings[34];
    } else if (key.equals(strings[53])) {
      value = strings[15];
    } else if (key.equals(strings[56])) {
      value = strings[4];
    } else if (key.equals(strings[31])) {
      value = strings[10];
    } else if (key.equals(strings[21])) {
      value = strings[1];
    } else if (key.equals(strings[7])) {
      value = strings[58];
    } else if (key.equals(strings[23])) {
      value = "";
    } else if (key.equals(strings[39])) {
      value = "";
    } else if (key.equals(strings[6])) {
      value = strings[3];
    } else if (key.equals(strings[55])) {
      value = strings[41];
    } else {
      value = "";
    }
    return value;
  }

  /**
   * Needs properties to be non-null; readValue creates the table before calling it.
   */
  static void resetToDefault (final String key) {
    properties.setProperty(key, defaultValue(key));
  }

  // If the preference file is missing, a file found at the alternate path is moved into its place
  private static void loadFile() throws IOException {
    // resolvePath returns an empty path for reads when neither candidate file exists. Opening that
    // path throws, and readValue ignores the failure.
    final String path = resolvePath(true);
    final File f = new File(path);
    if (! f.exists()) {
      final File old = new File(strings[78]);
      if (old.exists()) {
        // The result of renameTo is not checked. If the move does not happen, the open below fails
        // just as it does for a missing file.
        old.renameTo(f);
      }
    }
    try (FileInputStream in = new FileInputStream(path)) {
      properties.load(in);
    }
  }

  private static void saveFile() throws IOException {

    // Passing false skips the existence check in resolvePath, so the save targets the computed
    // path even when no file exists there yet.
    final String path = resolvePath(false);

    FileOutputStream fout = null;
    // A SecurityException here is only logged, and fout stays null for the store call below.
    try {
      fout = new FileOutputStream(path);
    } catch (SecurityException e) {
      Logger.log(Logger.INFO, strings[80] + e.getMessage());
    }
    try {
      // Writes every entry, including defaults filled in by reads, with an empty header comment.
      // An IOException is logged and rethrown to the caller.
      properties.store(fout, "");
      fout.close();
    } catch(IOException e) {
      Logger.log(Logger.INFO, strings[79] + e.getMessage());
      throw e;
    }
  }

  /**
   * Public save that warns on every IOException, unlike setProperty, which warns only once.
   */
  public static void save() {
    try {
      saveFile();
    } catch (IOException e) {
      Logger.warn(LocalizedText.localize(strings[0]));
    }
  }

  /**
   * Removes only the space character, not tabs or other whitespace; for example "a b c" becomes
   * "abc".
   */
  private static String stripSpaces (final String s) {

    final StringBuffer sb = new StringBuffer();
    final int last = s.length();

    for (int i = 0; i < last; i++) {
      char c = s.charAt(i);
      if (c != ' ') {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Builds the file name from a system property with spaces removed, plus the extension. It places
   * the name in the data directory, or in a fixed system directory when getDataDirectory returns
   * an empty string.
   */
  private static String resolvePath(final boolean read) {

    String name = strings[60];
    try {
      name = System.getProperty(strings[61]);
    } catch (Exception e) {}

    final String path = getDataDirectory();
    final String sysPath = strings[59] + fileSeparator;
    final String fileName = stripSpaces(name) + fileExtension;
    final String resolvedPath =
        (path.equals("") ? sysPath : path) + fileName;

    final File resolved = new File(resolvedPath);
    // For reads, returns an empty string only when the computed file is absent and the base-named
    // file in the system directory is absent too. That second check uses the fixed base name, not
    // the computed one.
    if ( read && !resolved.exists() && !(new File(sysPath + fileBaseName + fileExtension)).exists()) {
      return "";
    }
    return resolvedPath;
  }

  /**
   * Joins a system property, a table entry and separators into a path ending in a separator. mkdir
   * creates only the last directory; if it fails, the method returns an empty string.
   */
  public static String getDataDirectory() {
    String localPath = System.getProperties().getProperty(strings[83], "") + fileSeparator +
        strings[84] + fileSeparator;
    File localDir = new File(localPath);
    if (! localDir.exists()) {
      if (! localDir.mkdir()) {
        return "";
      }
    }
    return localPath;
  }

  // Single-character strings get an extra XOR on their only character
  private static char[] toXoredChars(String none){
    // For length 0 or 1 the loop body returns on its first pass; longer arrays skip the loop
    // unchanged. A one-character input therefore ends as its character XOR 42 after decodeString,
    // since 47 XOR 5 is 42.
    char[] chars = none.toCharArray();
    while (chars.length < 2) {
      switch (chars.length) {
        case 0:
          return chars;
        case 1:
          chars[0] ^= 47;
          return chars;
      }
    }
    return chars;
  }

  // Undoes the five-key rotating XOR applied to the string table
  private static String decodeString(char[] charsIn){
    // Changes the caller's array in place. The index modulo 5 picks the key; for example index 7
    // gives 2, so that character is XORed with 16.
    char[] chars = charsIn;
    for (int ii = 0; ii < chars.length; ++ii){
      switch (ii%5) {
        case 0:{
          chars[ii] ^= 5;
          break;
        }
        case 1:{
          chars[ii] ^= 77;
          break;
        }
        case 2:{
          chars[ii] ^= 16;
          break;
        }
        case 3:{
          chars[ii] ^= 45;
          break;
        }
        default:{
          chars[ii] ^= 47;
          break;
        }
      }
    }
    // Interned so equal decoded strings share one instance.
    String retVal = new String(chars);
    return retVal.intern();
  }
}
