package com.brabeza;

/** A resource that the document's entries name. */
public class Resource {
  private final String name;

  public Resource(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
