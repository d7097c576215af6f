package com.brabeza.datefmt;

import com.brabeza.Criterion;
import com.brabeza.DataModel;
import com.brabeza.Node;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** The report's rows, the document's entries that pass the current filter, and its column titles. */
public class ReportData {
  private final DataModel model;
  private List<Node> rows;

  public ReportData(DataModel model) {
    this.model = model;
    rows = model.getNodes();
  }

  public String[] getTitles() {
    return model.getTitles();
  }

  public List<Node> getRows() {
    return rows;
  }

  /** Keeps the entries that match the criteria of every field of the definition. */
  public void setFilter(FilterDefinition definition) {
    LinkedList<Criterion> criteria = new LinkedList<Criterion>();
    for (String value : definition.getValues()) {
      criteria.addAll(Criterion.parse(value, false, model));
    }
    List<Node> kept = new ArrayList<Node>();
    for (Node node : model.getNodes()) {
      if (criteria.stream().allMatch(criterion -> criterion.matches(node))) {
        kept.add(node);
      }
    }
    rows = kept;
  }
}
