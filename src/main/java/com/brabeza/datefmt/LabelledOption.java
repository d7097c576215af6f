/*
 * Option whose names list holds one stored string and whose description is another stored string
 * passed through LocalizedText on each call.
 */
package com.brabeza.datefmt;

public class LabelledOption extends BaseOption {
  public LabelledOption() {
    // names is inherited from BaseOption and replaced per instance.
    names = new String[] {
      encodedStrings[0],
    };
  }

  @Override
  public String getDescription() {
    return LocalizedText.localize(encodedStrings[1]);
  }

  /**
   * Static, so it is decoded at class load before any constructor reads it, though declared below
   * the constructor.
   */
  private static final String[] encodedStrings = new String[] {
    decodeChars("".toCharArray()),
    decodeChars("".toCharArray()),
  };

  // strings are stored XOR-encoded with a five-value key
  private static String decodeChars(char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 31;
          break;
        case 1:
          key = 41;
          break;
        case 2:
          key = 21;
          break;
        case 3:
          key = 76;
          break;
        default:
          key = 125;
          break;
      }
      chars[i] ^= key;
    }
    return new String(chars).intern();
  }
}
