/*
 * Drives the Page Setup window from its menu item. open fills the margin fields in inches, the
 * scale percent and two checkboxes, and press clicks one of the window's plain buttons by its
 * position. Tests read values back from the dialog held by AppSession, where margins come out in
 * points at 72 per inch. They also check how the preview window and PrintJob paint the report of
 * the five-row document. setup and frame are static and set by each open, so a test must open
 * before it presses.
 */
package com.brabeza.datefmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class PageSetupTest {
  /**
   * Positions in the list of plain JButtons in the frame's tree order, not constants of the dialog
   * itself.
   */
  private static final int OK = 0;
  private static final int APPLY = 1;
  private static final int CANCEL = 2;
  private static final int PRINT = 3;

  private static PageSetupDialog setup;
  private static JFrame frame;

  @BeforeAll
  static void start() throws Exception {
    TestApp.start(TestApp.write(TestApp.FIVE).toString());
  }

  /** Opens File > Page Setup and fills its fields: margins in inches, then the scale percent. */
  private static void open(String left, String top, String right, String bottom, String percent) throws Exception {
    TestApp.edt(TestApp.menuItem("Page Setup")::doClick);
    setup = AppSession.getPageSetup();
    // The frame is the first showing JFrame other than the main window.
    frame = TestApp.waitForWindow(JFrame.class);
    TestApp.edt(() -> {
      setup.leftField.setText(left);
      setup.topField.setText(top);
      setup.rightField.setText(right);
      setup.bottomField.setText(bottom);
      // Selecting the percent button before filling its field makes the scale come from
      // scalePercentField.
      setup.scalePercentButton.setSelected(true);
      setup.scalePercentField.setText(percent);
      setup.headersBox.setSelected(true);
      setup.gridlinesBox.setSelected(true);
    });
  }

  private static void press(int button) throws Exception {
    // b.getClass() == JButton.class drops subclasses, so the index counts plain buttons only.
    TestApp.edt(TestApp.find(frame.getContentPane(), JButton.class, b -> b.getClass() == JButton.class).get(button)::doClick);
  }

  @Test
  void okAppliesTheFieldsAndClosesWhereEachIsANumber() throws Exception {
    open("0.5", "1", "0.5", "1", "80");
    assertEquals(3, TestApp.find(frame.getContentPane(), JTabbedPane.class, t -> true).get(0).getTabCount());
    press(OK);
    assertFalse(frame.isShowing());
    // At 72 points per inch, 0.5 inch gives 36.0 and 1 inch gives 72.0.
    assertEquals(36.0, setup.getLeftMargin());
    assertEquals(72.0, setup.getTopMargin());
    assertEquals(80, setup.getScalePercent());

    // A left margin of abc is no number, so OK logs a line starting "[30]" and leaves the window
    // open. Cancel is then what closes it.
    open("abc", "1", "1", "1", "80");
    assertTrue(TestApp.stderr(() -> press(OK)).startsWith("[30]"));
    assertTrue(frame.isShowing());
    press(CANCEL);
    assertFalse(frame.isShowing());
  }

  @Test
  void aStoredPaperIndexBeyondThePaperListSelectsNoPaper() throws Exception {
    // With 3 written to the setting before opening, the paper combo box opens with nothing
    // selected, which is index -1.
    PreferenceStore.setProperty("", "3");
    open("1", "1", "1", "1", "80");
    assertEquals(-1, setup.paperCombo.getSelectedIndex());
    press(CANCEL);
  }

  @Test
  void theScaleFieldTakesOnlyAWholePercentFrom1To100() throws Exception {
    open("0", "0", "0", "0", "80");
    // Only 50 verifies. 0 and 500 fail, and so does abc, which holds no number.
    for (String text : new String[] {"0", "500", "abc", "50"}) {
      TestApp.edt(() -> setup.scalePercentField.setText(text));
      assertEquals(text.equals("50"), setup.scalePercentField.getInputVerifier().verify(setup.scalePercentField));
    }
    press(CANCEL);
  }

  private static BufferedImage previewImage() throws Exception {
    // Paints the preview's first content component at its current size into an RGB image on the
    // event thread, so the pixels match what the window shows.
    return TestApp.onEdt(() -> {
      Component page = AppSession.previewWindow.getContentPane().getComponent(0);
      BufferedImage image = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
      Graphics2D g = image.createGraphics();
      page.paint(g);
      g.dispose();
      return image;
    });
  }

  /**
   * Counts the pixels in the box from x0,y0 up to but not including x1,y1 whose low RGB byte, the
   * blue channel, is below 100. For example 0xFFFFFF has 255 and is not dark, while 0x000000 has 0
   * and is dark.
   */
  private static int darkPixels(BufferedImage image, int x0, int y0, int x1, int y1) {
    int dark = 0;
    for (int x = x0; x < x1; x++) {
      for (int y = y0; y < y1; y++) {
        dark += (image.getRGB(x, y) & 0xff) < 100 ? 1 : 0;
      }
    }
    return dark;
  }

  @Test
  void thePreviewShowsTheRowsAndApplyRefreshesItWhileCancelPutsTheFieldsBack() throws Exception {
    open("1", "1", "1", "1", "100");
    press(OK);
    TestApp.edt(TestApp.menuItem("Print Preview")::doClick);
    TestApp.waitFor(() -> AppSession.previewWindow.isShowing());
    BufferedImage before = previewImage();
    // More than 100 dark pixels in the top third show that rows were painted.
    assertTrue(darkPixels(before, 0, 0, before.getWidth(), before.getHeight() / 3) > 100);

    open("2", "1", "1", "1", "100");
    // Keeps the 72.0 applied by the earlier OK for 1 inch, to compare after Cancel.
    double left = setup.getLeftMargin();
    press(APPLY);
    // Apply turns 2 inches into 144.0 points at once and repaints the open preview, so its pixels
    // differ from the image taken before.
    assertEquals(144.0, setup.getLeftMargin());
    assertFalse(Arrays.equals(before.getRGB(0, 0, before.getWidth(), before.getHeight(), null, 0, before.getWidth()),
        previewImage().getRGB(0, 0, before.getWidth(), before.getHeight(), null, 0, before.getWidth())));
    press(CANCEL);
    assertFalse(frame.isShowing());
    // Cancel after Apply must bring the left margin back to the value held when this open began.
    assertEquals(left, setup.getLeftMargin());
  }

  @Test
  void printWithNoPrinterLogsThatThereIsNone() throws Exception {
    // assumeTrue skips the test when a print service exists, so Print is only pressed where none
    // is found.
    assumeTrue(PrinterJob.getPrinterJob().getPrintService() == null);
    open("1", "1", "1", "1", "100");
    assertTrue(TestApp.stderr(() -> press(PRINT)).contains("No printer"));
    press(CANCEL);
  }

  @Test
  void applyKeepsMarginsInPointsAndTheChosenScaleMode() throws Exception {
    open("1", "0.5", "2", "1", "100");
    TestApp.edt(() -> {
      // Landscape with fit to pages, 3 in the field and unit item 0. After OK, getIndex returns 1
      // and getFitWide returns 3.
      setup.landscapeButton.setSelected(true);
      setup.fitPagesButton.setSelected(true);
      setup.fitPagesField.setText("3");
      setup.fitUnitCombo.setSelectedIndex(0);
    });
    press(OK);
    // Left 1 inch gives 72.0 points and top 0.5 inch gives 36.0.
    assertEquals(72.0, setup.getLeftMargin());
    assertEquals(36.0, setup.getTopMargin());
    // with no paper chosen the page has no size: no right margin, and the bottom keeps what lies between the margins
    assertEquals(0.0, setup.getPrintableWidth());
    assertEquals(setup.getPageHeight() - 36 - 72, setup.getPrintableHeight());
    assertEquals(1, setup.getIndex());
    assertEquals(3, setup.getFitWide());
  }

  @Test
  void pagesArePaintedWithinTheMarginsRowsDownThenColumnsAcross() throws Exception {
    open("1", "1", "1", "1", "100");
    press(OK);
    CopyableTable report = TestApp.report();
    // Built on the event thread from the report, the dialog's settings and a default PageFormat.
    // pages.format is the format with the margins applied.
    PrintJob pages = TestApp.onEdt(() -> new PrintJob(report, setup, new PageFormat()));
    PageFormat format = pages.format;
    // With 1-inch margins the imageable area starts at 72,72, and its height is the page height
    // less 144 points.
    assertEquals(72.0, format.getImageableX());
    assertEquals(72.0, format.getImageableY());
    assertEquals(format.getHeight() - 144, format.getImageableHeight());
    BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    // Filling white first means darkPixels counts only what print draws.
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, image.getWidth(), image.getHeight());
    // All five rows fit on one page, so page 0 exists and page 1 is NO_SUCH_PAGE.
    assertEquals(Printable.PAGE_EXISTS, pages.print(g, format, 0));
    assertEquals(Printable.NO_SUCH_PAGE, pages.print(g, format, 1));
    // Six row heights cover the titles and the five rows. Below them, and in the left margin, no
    // pixel may be dark.
    int rows = 6 * report.getRowHeight();
    assertTrue(darkPixels(image, 72, 72, 72 + 280, 72 + rows + 1) > 500);
    assertEquals(0, darkPixels(image, 0, 0, 72, image.getHeight()));
    assertEquals(0, darkPixels(image, 72, 72 + rows + 2, image.getWidth(), image.getHeight()));

    PageFormat small = new PageFormat();
    // The paper is 300 by 244 points. Taking the 1-inch top and bottom margins from 244 leaves the
    // 100 points of rows used below.
    Paper paper = small.getPaper();
    paper.setSize(300, 244);
    small.setPaper(paper);
    // 100 points of rows take the titles and 4 rows: 2 pages down; 228 points take 280 of columns in 2 across
    assertEquals(4, TestApp.onEdt(() -> new PrintJob(report, setup, small).getPageCount()));
  }
}
