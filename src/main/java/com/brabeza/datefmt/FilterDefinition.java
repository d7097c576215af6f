package com.brabeza.datefmt;

import java.util.ArrayList;
import java.util.List;

/** A named filter: for each FilterField, the text of its criteria. */
public class FilterDefinition {
  private String name;
  private ArrayList<String> values;

  public FilterDefinition(String name, List<String> values) {
    this.name = name;
    setValues(values);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public ArrayList<String> getValues() {
    return values;
  }

  public void setValues(List<String> values) {
    this.values = new ArrayList<String>(values);
  }

  public String getDescription() {
    return name + "\n" + String.join("\n", values);
  }

  /** True when no field restricts the entries. */
  public boolean isDefault() {
    return values.stream().allMatch(String::isEmpty);
  }
}
