package com.brabeza.datefmt;

/** Hands a filter definition to the report's target, which keeps the entries that match it. */
public class FilterCommand {
  private final ReportData target;
  private final FilterDefinition definition;

  public FilterCommand(ReportData target, FilterDefinition definition) {
    this.target = target;
    this.definition = definition;
  }

  public void execute() {
    target.setFilter(definition);
  }
}
