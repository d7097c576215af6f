package com.brabeza.datefmt;

/** A selection of the filter toolbar's choices; the toolbar only clears its own. */
public class FilterSelection {
}
