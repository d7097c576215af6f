/*
 * Starts the application with no document and checks that the report has no rows and that the
 * level and resource boxes keep only their fixed leading blank items.
 */
package com.brabeza.datefmt;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import org.junit.jupiter.api.Test;

class EmptyDocumentTest {
  @Test
  void withNoDocumentTheReportIsEmptyAndTheBoxesHoldTheirFirstItems() throws Exception {
    TestApp.start();
    assertEquals(0, (int) TestApp.onEdt(TestApp.report()::getRowCount));
    LogFilterToolBar toolBar = TestApp.find(AppSession.mainWindow.getContentPane(), LogFilterToolBar.class, t -> true).get(0);
    assertEquals(List.of("", ""), FilterTest.items(toolBar.getLevelBox()));
    assertEquals(List.of(""), FilterTest.items(toolBar.getResourceBox()));
  }
}
