package com.brabeza.datefmt;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** A file filter that goes by extension: names holds the extensions it takes, each with its dot. */
public abstract class BaseOption extends FileFilter {
  protected String[] names = new String[0];

  @Override
  public boolean accept(File file) {
    return file.isDirectory() || hasExtension(file.getName());
  }

  public boolean hasExtension(String path) {
    for (String name : names) {
      if (path.toLowerCase().endsWith(name.toLowerCase())) {
        return true;
      }
    }
    return false;
  }

  /** The extension that a file written through this filter gets. */
  public String getExtension() {
    return names.length > 0 ? names[0] : "";
  }
}
