/*
 * Starts the application once with the five-entry document and checks the window against it. The
 * tests cover the report's cells, the order of the menu items, that Help writes a log line, and
 * that the licence check refuses.
 */
package com.brabeza.datefmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AppSessionTest {
  @BeforeAll
  static void start() throws Exception {
    // Runs once for all the tests, so they share one window and one document.
    TestApp.start(TestApp.write(TestApp.FIVE).toString());
  }

  @Test
  void theWindowShowsTheDocumentsEntriesAndAMenuItemForEachJob() throws Exception {
    CopyableTable report = TestApp.report();
    // The row count is read on the event thread.
    assertEquals(5, (int) TestApp.onEdt(report::getRowCount));
    assertEquals("Status", report.getColumnName(1));
    assertEquals("Plan", report.getValueAt(0, 0));
    assertEquals(7, report.getValueAt(4, 1));
    assertEquals("Design", report.getValueAt(4, 6));
    List<String> items = new ArrayList<String>();
    for (int i = 0; i < AppSession.mainWindow.getJMenuBar().getMenuCount(); i++) {
      JMenu menu = AppSession.mainWindow.getJMenuBar().getMenu(i);
      for (int j = 0; j < menu.getItemCount(); j++) {
        // Separators come back as null menu items and are skipped.
        if (menu.getItem(j) != null) {
          items.add(menu.getItem(j).getText());
        }
      }
    }
    assertEquals(List.of("Export", "Page Setup", "Print Preview", "Print", "Exit", "Copy", "Options", "Help"), items);
  }

  @Test
  void helpLogsItsOutcome() throws Exception {
    // The test passes as long as clicking Help writes anything at all to standard error.
    assertFalse(TestApp.stderr(() -> TestApp.edt(TestApp.menuItem("Help")::doClick)).isEmpty());
  }

  @Test
  void checkStatusRefusesWithoutValidLicenceData() throws Exception {
    assertFalse(UiHelper.checkStatus(false, 0, false));
    Path data = Files.createTempFile("licence", "");
    Files.write(data, "any content".getBytes("UTF-8"));
    // Points the data-file lookup at a temporary file holding arbitrary content. The property is
    // cleared in finally so later tests do not see it.
    System.setProperty("datefmt.home", data.toString());
    try {
      assertTrue(DataFileValidator.exists(UiHelper.resolveDataFile()));
      // The check still refuses even though the data file now exists.
      assertFalse(UiHelper.checkStatus(false, 0, false));
    } finally {
      System.clearProperty("datefmt.home");
    }
  }
}
