/*
 * Resolves display text from a resource bundle and offers small helpers built on that lookup.
 * Every lookup goes through localize, which calls ResourceBundle.getBundle each time, re-decodes
 * text for one particular locale, and ends the program with an error dialog when a bundle or key
 * is missing. localizedBoolean, isAffirmative and describeCount pick their keys by position from
 * the same table, so the table's order matters to all of them. The table, choices and
 * fileSeparator are filled once in the static initializer. When flag is zero, indexOfString and
 * describeCount give their plain lookup behavior.
 */
package com.brabeza.datefmt;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;

public class LocalizedText {
   /**
    * Table read by position throughout the class: entries 4 and 5 are the keys used for true and
    * false, 0 to 3 the count labels, 10 the bundle name, 8 the charset name, and 7, 9 and 11
    * message parts.
    */
   private static final String[] encodedStrings;
   public static Vector<String> choices;
   public static final String fileSeparator;
   public static int flag;

   static {
      encodedStrings = new String[]{xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars(""))};
      choices = new Vector<>();
      choices.add("");
      choices.add("");
      choices.add("");
      // Reads a system property whose name comes from the decoded table, falling back to an empty
      // string when it is unset.
      fileSeparator = System.getProperties().getProperty(xorToString(xorChars("")), "");
   }

   public static String localizedBoolean(Boolean value) {
      return value ? localize(encodedStrings[4]) : localize(encodedStrings[5]);
   }

   public static boolean isAffirmative(String text) {
      String lower = text.toLowerCase();
      // Compares case-insensitively against the localized text of entry 4 or against the raw entry
      // 6; a null text throws NullPointerException.
      return lower.equals(localize(encodedStrings[4]).toLowerCase()) || lower.equals(encodedStrings[6].toLowerCase());
   }

   public static String localize(String key) {
      try {
         ResourceBundle bundle = ResourceBundle.getBundle(encodedStrings[10]);
         String text = bundle.getString(key);
         if (null == text) {
            return "";
         }

         Locale locale = bundle.getLocale();
         // For the locale in Locales.reencodedLocale, the text's bytes in the platform default
         // charset are read back in the charset named by entry 8. If that charset is unsupported,
         // the failure is logged and the text is returned unchanged.
         if (locale.equals(Locales.reencodedLocale)) {
            try {
               text = new String(text.getBytes(), encodedStrings[8]);
            } catch (UnsupportedEncodingException e) {
               Logger.log(encodedStrings[7] + locale.getLanguage());
            }
         }

         return text;
      } catch (MissingResourceException e) {
         // A missing bundle or key is fatal: the user sees the message and then the JVM exits, so
         // the return below only satisfies the method's signature.
         JOptionPane.showMessageDialog(null, encodedStrings[9] + e.getMessage(), encodedStrings[11], JOptionPane.ERROR_MESSAGE);
         System.exit(0);
         return "";
      }
   }

   /**
    * With flag at zero, returns the index of the first element equal to value. It returns -1 when
    * nothing matches or either argument is null, e.g. {"a","b"} with "b" gives 1.
    */
   public static int indexOfString(String[] values, String value) {
      int flagValue = flag;
      int result;
      if (null != values && null != value) {
         int index = 0;
         do {
            if (index >= values.length) {
               break;
            }

            result = values[index].equals(value) ? 1 : 0;
            if (flagValue != 0) {
               return result;
            }

            if (result != 0) {
               return index;
            }

            index++;
         } while (flagValue == 0);
      }

      result = -1;
      return result;
   }

   /**
    * With flag at zero, kinds 1, 2 and 3 map to entries 3, 2 and 1, and any other kind maps to
    * entry 0. The localized label is joined to the count by one space, so kind 2 with count 7
    * yields the label followed by " 7".
    */
   public static String describeCount(int kind, int count) {
      int flagValue = flag;
      String label;
      switch (kind) {
         case 1:
            label = localize(encodedStrings[3]);
            if (flagValue == 0) {
               break;
            }
         case 2:
            label = localize(encodedStrings[2]);
            if (flagValue == 0) {
               break;
            }
         case 3:
            label = localize(encodedStrings[1]);
            if (flagValue == 0) {
               break;
            }
         default:
            label = localize(encodedStrings[0]);
      }

      return label + " " + Integer.toString(count);
   }

   // Single-character strings get their only character xored with a fixed key; an empty string comes back as it is.
   private static char[] xorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length != 1) {
         return chars;
      }

      chars[0] ^= 0x5e;
      return chars;
   }

   // Xors every character with a key repeating every five positions.
   private static String xorToString(char[] chars) {
      int length = chars.length;
      int index = 0;
      while (index < length) {
         int key;
         // The key cycles with index mod 5, so index 7 uses the same key as index 2, which is 11.
         switch (index % 5) {
            case 0:
               key = 11;
               break;
            case 1:
               key = 55;
               break;
            case 2:
               key = 11;
               break;
            case 3:
               key = 60;
               break;
            default:
               key = 94;
         }

         chars[index] = (char)(chars[index] ^ key);
         index++;
      }

      // Interning makes equal decoded strings share one instance.
      return (new String(chars)).intern();
   }
}
