package com.brabeza;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Objects;

/**
 * One condition on a field of the document's entries (a Node field). A criterion that is not
 * included keeps the entries that don't meet the condition. Its text, which DataModel.describe
 * writes and parse reads back, is the field, operator, values and inclusion, separated by tabs.
 */
public class Criterion {
  private static final long DAY = 24L * 60 * 60 * 1000;

  private final int field;
  private final CriterionOperator operator;
  private final Object value;
  private final Object value2;
  private final boolean include;

  public Criterion(int field, CriterionOperator operator, Object value, Object value2, boolean include) {
    this.field = field;
    this.operator = operator;
    this.value = value;
    this.value2 = value2;
    this.include = include;
  }

  public boolean matches(Node node) {
    if (operator == CriterionOperator.IS_ANY_VALUE) {
      return true;
    }
    Object actual = node.get(field);
    boolean met;
    if (operator == CriterionOperator.EQUALS) {
      met = Objects.equals(value, actual);
    } else {
      Date date = (Date) actual;
      met = date != null && (value == null || !date.before((Date) value)) && (value2 == null || !date.after((Date) value2));
    }
    return met == include;
  }

  @Override
  public String toString() {
    return field + "\t" + operator + "\t" + text(value) + "\t" + text(value2) + "\t" + include;
  }

  private static String text(Object value) {
    if (value == null) {
      return "";
    }
    return value instanceof Date ? Long.toString(((Date) value).getTime()) : value.toString();
  }

  private static Object read(int field, String text) {
    if (text.isEmpty()) {
      return null;
    }
    if (field == Node.DATE) {
      return new Date(Long.parseLong(text));
    }
    return field == Node.STATUS || field == Node.TYPE || field == Node.LEVEL ? (Object) Integer.valueOf(text) : text;
  }

  /**
   * Reads criteria, one a line, as describe writes them. A line that is only a name (a choice of
   * the resource box) keeps the entries of that resource, or of that group where group is set.
   */
  public static LinkedList<Criterion> parse(String text, boolean group, DataModel model) {
    LinkedList<Criterion> list = new LinkedList<Criterion>();
    for (String line : text.split("\n")) {
      String[] parts = line.split("\t", -1);
      if (parts.length == 5) {
        int field = Integer.parseInt(parts[0]);
        list.add(new Criterion(field, CriterionOperator.valueOf(parts[1]), read(field, parts[2]), read(field, parts[3]),
            Boolean.parseBoolean(parts[4])));
      } else if (!line.isEmpty()) {
        list.add(new Criterion(group ? Node.GROUP : Node.RESOURCE, CriterionOperator.EQUALS, line, null, true));
      }
    }
    return list;
  }

  private static LinkedList<Criterion> dates(CriterionOperator operator, Date start, Date end, boolean include) {
    LinkedList<Criterion> list = new LinkedList<Criterion>();
    list.add(new Criterion(Node.DATE, operator, start, end, include));
    return list;
  }

  /** The entries dated within the period, or outside it. */
  public static LinkedList<Criterion> fixedPeriod(Date start, Date end, boolean inside) {
    return dates(CriterionOperator.BETWEEN, start, end, inside);
  }

  /** A period counted from today: kind 2 keeps the entries within it, 3 those outside it. */
  public static LinkedList<Criterion> relativePeriod(int kind, Date start, Date end) {
    return fixedPeriod(start, end, kind == 2);
  }

  public static LinkedList<Criterion> fixedExact(Date start, Date end) {
    return fixedPeriod(start, end, true);
  }

  public static LinkedList<Criterion> relativeExact(Date start, Date end) {
    return fixedPeriod(start, end, true);
  }

  public static LinkedList<Criterion> customRange(Date start, Date end) {
    return fixedPeriod(start, end, true);
  }

  /** The entries dated outside the range. */
  public static LinkedList<Criterion> customRangeAlt(Date start, Date end) {
    return fixedPeriod(start, end, false);
  }

  /** The entries dated on the day of the date. */
  public static LinkedList<Criterion> onDate(Date date) {
    Date start = dayStart(date, 0);
    return fixedPeriod(start, new Date(start.getTime() + DAY - 1), true);
  }

  private static Date dayStart(Date date, int days) {
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    calendar.set(Calendar.MILLISECOND, 0);
    calendar.add(Calendar.DAY_OF_MONTH, days);
    return calendar.getTime();
  }

  /** The entries dated before today. */
  public static LinkedList<Criterion> firstPreset() {
    return fixedPeriod(null, new Date(dayStart(new Date(), 0).getTime() - 1), true);
  }

  /** The entries dated today or later. */
  public static LinkedList<Criterion> secondPreset() {
    return fixedPeriod(dayStart(new Date(), 0), null, true);
  }

  /** The entries without a date. */
  public static LinkedList<Criterion> thirdPreset() {
    return dates(CriterionOperator.EQUALS, null, null, true);
  }

  /** The entries with a date. */
  public static LinkedList<Criterion> fourthPreset() {
    return dates(CriterionOperator.EQUALS, null, null, false);
  }

  /** The entries dated within the next seven days, today included. */
  public static LinkedList<Criterion> fifthPreset() {
    return fixedPeriod(dayStart(new Date(), 0), new Date(dayStart(new Date(), 7).getTime() - 1), true);
  }

  /** The entries dated within the last seven days, today included. */
  public static LinkedList<Criterion> sixthPreset() {
    return fixedPeriod(dayStart(new Date(), -6), new Date(dayStart(new Date(), 1).getTime() - 1), true);
  }
}
