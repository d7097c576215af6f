package com.brabeza.datefmt;

import java.util.Locale;

/**
 * The locales that the translations and the font sets are chosen by. The product's own list is not
 * known: each constant is a distinct locale of the codes kept for local use (language qaa to qtz,
 * region AA), which no translation of the JDK covers.
 */
public class Locales {
  public static final Locale TRANSLATION_FIRST = new Locale("qaa");
  public static final Locale TRANSLATION_FIRST_ALT = new Locale("qaa", "AA");
  public static final Locale TRANSLATION_FIRST_REGIONAL = new Locale("qaa", "ZZ");
  public static final Locale TRANSLATION_SECOND = new Locale("qab");
  public static final Locale TRANSLATION_SECOND_ALT = new Locale("qab", "AA");
  public static final Locale TRANSLATION_THIRD = new Locale("qac");
  public static final Locale FONT_SET_FIRST = new Locale("qad");
  public static final Locale FONT_SET_FIRST_ALT = new Locale("qad", "AA");
  public static final Locale FONT_SET_SECOND = new Locale("qae");
  public static final Locale FONT_SET_SECOND_ALT = new Locale("qae", "AA");
  public static final Locale FONT_SET_SECOND_REGIONAL = new Locale("qae", "ZZ");
  public static final Locale FONT_SET_THIRD = new Locale("qaf");
  public static final Locale FONT_SET_THIRD_ALT = new Locale("qaf", "AA");
  public static final Locale FONT_SET_FOURTH = new Locale("qag");
  public static final Locale FONT_SET_FOURTH_ALT = new Locale("qag", "AA");
  public static final Locale reencodedLocale = new Locale("qah");
}
