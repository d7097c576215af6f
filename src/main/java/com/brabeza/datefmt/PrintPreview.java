/*
 * Shows one page of the report, scaled to fit the window, by having PrintJob paint it onto a white
 * sheet. loadItems must run before a page can appear: until then only the gray background paints.
 * To change the page, call setIndex and then refresh.
 */
package com.brabeza.datefmt;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.JDialog;
import javax.swing.JPanel;

/** The print preview: a window that shows a page of the report as PrintJob prints it. */
public class PrintPreview extends JDialog {
  /**
   * The page number handed to PrintJob.print; a number past the last page shows a blank white
   * sheet.
   */
  private int index = 0;
  private PrintJob pages = null;
  private final JPanel page = new JPanel() {
    @Override
    protected void paintComponent(Graphics graphics) {
      super.paintComponent(graphics);
      if (pages != null) {
        paintPage((Graphics2D) graphics);
      }
    }
  };

  public PrintPreview(Frame owner) {
    super(owner);
    page.setBackground(Color.GRAY);
    getContentPane().add(page);
    setSize(460, 600);
    setLocationRelativeTo(owner);
  }

  private void paintPage(Graphics2D g) {
    PageFormat format = pages.format;
    // Fits the whole sheet inside a 10-pixel border. For example, a 420 by 540 area and a 612 by
    // 792 page give min(0.686, 0.682) = 0.682.
    double fit = Math.min((page.getWidth() - 20) / format.getWidth(), (page.getHeight() - 20) / format.getHeight());
    g.translate(10, 10);
    g.scale(fit, fit);
    g.setColor(Color.WHITE);
    g.fill(new Rectangle2D.Double(0, 0, format.getWidth(), format.getHeight()));
    // Passes the job's own format, so the margins and scale match the printed page.
    pages.print(g, format, index);
  }

  public void setIndex(int index) {
    this.index = index;
  }

  /** Takes the report's rows and the page setup as they are now. */
  public void loadItems() {
    pages = new PrintJob(ViewManager.getInstance().getActiveView().getReport(), AppSession.getPageSetup(),
        PrinterJob.getPrinterJob().defaultPage());
  }

  public void refresh() {
    page.repaint();
  }
}
