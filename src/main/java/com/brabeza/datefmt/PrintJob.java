/*
 * Turns the page setup into a page format, a scale and a grid of pages, all fixed once in the
 * constructor, then paints one page of that grid on each print call. Pages are numbered down the
 * rows first and then across the columns, so the column page is page / rowPages and the row page
 * is page % rowPages. The preview calls the same print method, so what it shows matches the
 * printed output.
 */
package com.brabeza.datefmt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints the report with the page setup: paper size, orientation, margins and scale. The printer is a
 * device: where the machine has no print service, print() logs that and returns. The pages are painted
 * here, rows down then columns across, and the print preview shows them as they print.
 */
public class PrintJob implements Printable {
  private final CopyableTable table;
  private final PageSetupDialog setup;
  final PageFormat format;
  private final double scale;
  private final double pageWidth;
  private final int rowsPerPage;
  private final int rowPages;
  private final int columnPages;

  PrintJob(CopyableTable table, PageSetupDialog setup, PageFormat base) {
    this.table = table;
    this.setup = setup;
    format = pageFormat(setup, base);
    // When column titles are printed they take the height of one extra row on every page.
    int headers = setup.isPrintHeaders() ? 1 : 0;
    int width = table.getColumnModel().getTotalColumnWidth();
    scale = scale(width, (table.getRowCount() + headers) * table.getRowHeight());
    // Page width in unscaled table pixels. For example, an imageable width of 468 at scale 0.5
    // covers 936 pixels of the table.
    pageWidth = format.getImageableWidth() / scale;
    // For example, a height of 648 at scale 1 with 16-pixel rows gives 40 rows, minus 1 for the
    // titles, so 39. The minimum of 1 keeps the divisions below from being by zero.
    rowsPerPage = Math.max(1, (int) (format.getImageableHeight() / scale / table.getRowHeight()) - headers);
    // Rounds the division up: 100 rows at 39 per page gives (100 + 38) / 39 = 3 pages. An empty
    // report still gets one page, which carries the titles.
    rowPages = Math.max(1, (table.getRowCount() + rowsPerPage - 1) / rowsPerPage);
    // For example, a table 1500 wide with pages 936 wide gives ceil(1.6) = 2 column pages.
    columnPages = Math.max(1, (int) Math.ceil(width / pageWidth));
  }

  public static void print() {
    PrinterJob job = PrinterJob.getPrinterJob();
    // With no print service the method returns before it builds any pages.
    if (job.getPrintService() == null) {
      Logger.warning("No printer: this machine has no print service, so nothing was printed");
      return;
    }
    PrintJob pages = new PrintJob(ViewManager.getInstance().getActiveView().getReport(), AppSession.getPageSetup(), job.defaultPage());
    // Passing the setup's format makes the job use its paper and margins instead of the default
    // page.
    job.setPrintable(pages, pages.format);
    try {
      job.print();
    } catch (PrinterException e) {
      Logger.error(e.getMessage());
    }
  }

  /** The page of the setup; its width and height already stand turned where it is landscape. */
  static PageFormat pageFormat(PageSetupDialog setup, PageFormat base) {
    // Works on a copy so the base page passed in stays unchanged.
    PageFormat format = (PageFormat) base.clone();
    Paper paper = format.getPaper();
    // A page size of zero or less in the setup falls back to the paper's own size.
    double width = setup.getPageWidth() > 0 ? setup.getPageWidth() : paper.getWidth();
    double height = setup.getPageHeight() > 0 ? setup.getPageHeight() : paper.getHeight();
    // the right and bottom margins: what the page leaves beside its printable width and height
    double right = setup.getPageWidth() > 0 ? setup.getPageWidth() - setup.getLeftMargin() - setup.getPrintableWidth() : 0;
    double bottom = setup.getPageHeight() - setup.getTopMargin() - setup.getPrintableHeight();
    paper.setSize(width, height);
    paper.setImageableArea(setup.getLeftMargin(), setup.getTopMargin(), width - setup.getLeftMargin() - right,
        height - setup.getTopMargin() - bottom);
    format.setPaper(paper);
    // Stays portrait because the width and height have already been swapped for landscape.
    format.setOrientation(PageFormat.PORTRAIT);
    return format;
  }

  /**
   * Kind 0 scales by a percentage, so 80 gives 0.8. Kind 1 fits the width onto that many pages: 2
   * pages of 468 for a table 1500 wide gives min(1, 936/1500) = 0.624. Any other kind fits the
   * height the same way. The fit kinds never enlarge, and a setting of zero or less gives 1.
   */
  private double scale(int width, int height) {
    switch (setup.getScaleKind()) {
      case 0:
        return setup.getScalePercent() > 0 ? setup.getScalePercent() / 100.0 : 1;
      case 1:
        return setup.getFitWide() > 0 ? Math.min(1, setup.getFitWide() * format.getImageableWidth() / width) : 1;
      default:
        return setup.getFitTall() > 0 ? Math.min(1, setup.getFitTall() * format.getImageableHeight() / height) : 1;
    }
  }

  int getPageCount() {
    return rowPages * columnPages;
  }

  public int print(Graphics graphics, PageFormat pageFormat, int page) {
    // Returning NO_SUCH_PAGE past the last page tells the printing system the job is done.
    if (page >= getPageCount()) {
      return NO_SUCH_PAGE;
    }
    // The translate, clip and scale act on a copy, which is disposed at the end, so the caller's
    // graphics are left as they were.
    Graphics2D g = (Graphics2D) graphics.create();
    g.translate(pageFormat.getImageableX(), pageFormat.getImageableY());
    g.clip(new Rectangle2D.Double(0, 0, pageFormat.getImageableWidth(), pageFormat.getImageableHeight()));
    g.scale(scale, scale);
    // For example, with 3 row pages, page 4 is column page 1 and row page 1, so it shifts left by
    // one page width and starts at row 39 when there are 39 rows per page.
    g.translate(-(page / rowPages) * pageWidth, 0);
    g.setColor(Color.BLACK);
    g.setFont(table.getFont());
    int first = (page % rowPages) * rowsPerPage;
    int y = 0;
    // The titles repeat at the top of every page, above that page's rows.
    if (setup.isPrintHeaders()) {
      paintRow(g, y, -1);
      y += table.getRowHeight();
    }
    // The last row page may hold fewer rows than rowsPerPage.
    for (int row = first; row < Math.min(first + rowsPerPage, table.getRowCount()); row++) {
      paintRow(g, y, row);
      y += table.getRowHeight();
    }
    g.dispose();
    return PAGE_EXISTS;
  }

  /** Paints a row of the report, or its column titles where row is -1. */
  private void paintRow(Graphics2D g, int y, int row) {
    // Lays the cells out left to right by each column's current width. Text starts 2 pixels in,
    // with its baseline 5 pixels above the cell's bottom, and is clipped to the cell.
    int x = 0;
    int height = table.getRowHeight();
    for (int column = 0; column < table.getColumnCount(); column++) {
      int width = table.getColumnModel().getColumn(column).getWidth();
      Graphics cell = g.create(x, y, width, height);
      cell.drawString(HeaderRenderer.textOf(row < 0 ? table.getColumnName(column) : table.getValueAt(row, column)), 2, height - 5);
      cell.dispose();
      // Gridlines are drawn on the page graphics rather than the clipped cell, so each cell's
      // whole border shows.
      if (setup.isPrintGridlines()) {
        g.drawRect(x, y, width, height);
      }
      x += width;
    }
  }
}
