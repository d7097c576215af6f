package com.brabeza;

import java.util.Date;

/**
 * One entry of the document: name, status (1 to 7), type (1 to 3), date, level (0 for none),
 * resource and group, in the order of the document's fields.
 */
public class Node {
  public static final int NAME = 0;
  public static final int STATUS = 1;
  public static final int TYPE = 2;
  public static final int DATE = 3;
  public static final int LEVEL = 4;
  public static final int RESOURCE = 5;
  public static final int GROUP = 6;

  private final String name;
  private final int status;
  private final int type;
  private final Date date;
  private final int level;
  private final Resource resource;
  private final String group;

  public Node(String name, int status, int type, Date date, int level, Resource resource, String group) {
    this.name = name;
    this.status = status;
    this.type = type;
    this.date = date;
    this.level = level;
    this.resource = resource;
    this.group = group;
  }

  /** The value of a field: the numbers as Integer, the date as Date (null when none), the names as String. */
  public Object get(int field) {
    switch (field) {
      case NAME:
        return name;
      case STATUS:
        return status;
      case TYPE:
        return type;
      case DATE:
        return date;
      case LEVEL:
        return level;
      case RESOURCE:
        return resource.getName();
      case GROUP:
        return group;
      default:
        return null;
    }
  }

  public int getLevel() {
    return level;
  }
}
