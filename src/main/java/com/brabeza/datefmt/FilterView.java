package com.brabeza.datefmt;

/** The filter toolbar as a view of the filter; the program calls nothing through it. */
public interface FilterView {
}
