/*
 * Reads the tab-separated document into entries, resources and groups, writes it back in the same
 * form, and turns criteria into text. read takes the first line as titles and hands every further
 * non-empty line to add, which registers the entry's resource and group before building its Node.
 * saveTo walks each node's fields in index order and uses the same strict date format as read. The
 * titles, nodes, resources and groups are shared state; the getters hand out the live list and
 * set, except getResources, which returns a new list.
 */
package com.brabeza;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * The document: UTF-8 text whose first line holds the report's column titles and each further line
 * one entry, its fields separated by tabs: name, status, type, date (yyyy-MM-dd), level, resource, group.
 * The groups are the model's secondary names.
 */
public class DataModel implements SessionInfo {
  /**
   * Stays empty until read sees the first line, so a new empty model writes a title line with
   * nothing on it.
   */
  private String[] titles = new String[0];
  private final List<Node> nodes = new ArrayList<Node>();
  /**
   * Insertion order keeps resources in the order they first appear, one per distinct name.
   */
  private final Map<String, Resource> resources = new LinkedHashMap<String, Resource>();
  /**
   * Group names are kept sorted and without duplicates; empty groups never enter.
   */
  private final Set<String> groups = new TreeSet<String>();

  private static SimpleDateFormat dateFormat() {
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
    // Strict parsing rejects an out-of-range day or month instead of rolling it into the next
    // month.
    format.setLenient(false);
    return format;
  }

  public static DataModel read(String path) throws IOException {
    DataModel model = new DataModel();
    List<String> lines = Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8);
    SimpleDateFormat format = dateFormat();
    for (int i = 0; i < lines.size(); i++) {
      // The limit of -1 keeps trailing empty fields, so a line with an empty group still yields
      // seven fields.
      String[] fields = lines.get(i).split("\t", -1);
      if (i == 0) {
        model.titles = fields;
      } else if (!lines.get(i).isEmpty()) {
        try {
          model.add(fields, format);
        } catch (ParseException | RuntimeException e) {
          throw new IOException(path + ", line " + (i + 1) + ": " + e.getMessage(), e);
        }
      }
    }
    return model;
  }

  private void add(String[] fields, SimpleDateFormat format) throws ParseException {
    // Looking the name up first makes every entry with the same resource name share one Resource.
    Resource resource = resources.get(fields[5]);
    if (resource == null) {
      resource = new Resource(fields[5]);
      resources.put(fields[5], resource);
    }
    if (!fields[6].isEmpty()) {
      groups.add(fields[6]);
    }
    // An empty date field gives a null date; status, type and level must parse as ints.
    nodes.add(new Node(fields[0], Integer.parseInt(fields[1]), Integer.parseInt(fields[2]),
        fields[3].isEmpty() ? null : format.parse(fields[3]), Integer.parseInt(fields[4]), resource, fields[6]));
  }

  /** Writes the document in the form it is read in. */
  public void saveTo(String path) throws ExportException {
    SimpleDateFormat format = dateFormat();
    StringBuilder text = new StringBuilder(String.join("\t", titles)).append('\n');
    for (Node node : nodes) {
      for (int field = Node.NAME; field <= Node.GROUP; field++) {
        Object value = node.get(field);
        // A tab goes before every field except the name, matching the split in read.
        text.append(field == Node.NAME ? "" : "\t");
        // A null date is written as an empty field, which read turns back into null.
        text.append(value == null ? "" : field == Node.DATE ? format.format(value) : value.toString());
      }
      text.append('\n');
    }
    try {
      Files.write(Paths.get(path), text.toString().getBytes(StandardCharsets.UTF_8));
    } catch (IOException | RuntimeException e) {
      // Any write failure is wrapped with the path as its message.
      throw new ExportException(path, e);
    }
  }

  /** The criteria's text, which Criterion.parse reads back. */
  public String describe(List<Criterion> criteria) {
    StringBuilder text = new StringBuilder();
    for (Criterion criterion : criteria) {
      // A newline separates criteria, with none after the last; an empty list gives an empty
      // string.
      text.append(text.length() == 0 ? "" : "\n").append(criterion);
    }
    return text.toString();
  }

  public String[] getTitles() {
    return titles;
  }

  public List<Node> getNodes() {
    return nodes;
  }

  public LinkedList<Resource> getResources() {
    return new LinkedList<Resource>(resources.values());
  }

  public Set<String> getSecondaryNames() {
    return groups;
  }

  public int getFirstDayOfWeek() {
    return Calendar.getInstance().getFirstDayOfWeek();
  }

  /** The document writes its dates year first. */
  @Override
  public DateStyle getDateStyle() {
    return DateStyle.YYYY_MM_DD;
  }
}
