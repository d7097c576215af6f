/*
 * Tests the report table of the running program over the five-row document. It covers Copy of a
 * selection, a header click that opens the value picker, and Export of the document to a file. The
 * clipboard helpers read and write the system clipboard as plain strings. stderr captures the
 * lines the program logs when it refuses a copy, starting "[20]", or fails an export, where "[30]"
 * appears. The program starts once for the class.
 */
package com.brabeza.datefmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ReportTableTest {
  @BeforeAll
  static void start() throws Exception {
    TestApp.start(TestApp.write(TestApp.FIVE).toString());
  }

  private static String clipboard() throws Exception {
    return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
  }

  private static void setClipboard(String text) {
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
  }

  @Test
  void copyPutsABlockOnTheClipboardAndRefusesCellsPickedApart() throws Exception {
    CopyableTable report = TestApp.report();
    TestApp.edt(() -> {
      // A click at 0,0 extended to 1,1 selects rows 0 and 1 across columns 0 and 1. That block is
      // copied with a tab between cells and a newline after each row.
      report.changeSelection(0, 0, false, false);
      report.changeSelection(1, 1, false, true);
      TestApp.menuItem("Copy").doClick();
    });
    assertEquals("Plan\t1\nBuild\t3\n", clipboard());

    // Presetting the clipboard lets the unchanged text show that a refused copy wrote nothing.
    setClipboard("before");
    String log = TestApp.stderr(() -> TestApp.edt(() -> {
      report.changeSelection(0, 0, false, false);
      // Toggling adds cell 2,2 on its own, so the selected cells form no single block and Copy
      // logs "[20]".
      report.changeSelection(2, 2, true, false);
      TestApp.menuItem("Copy").doClick();
    }));
    assertTrue(log.startsWith("[20]"));
    assertEquals("before", clipboard());

    log = TestApp.stderr(() -> TestApp.edt(() -> {
      // An empty selection is refused the same way when copySelection is called directly, without
      // the menu.
      report.clearSelection();
      report.copySelection();
    }));
    assertTrue(log.startsWith("[20]"));
    assertEquals("before", clipboard());
  }

  @Test
  void aHeaderClickListsTheColumnsDistinctValues() throws Exception {
    JTableHeader header = TestApp.report().getTableHeader();
    // Column 5 is Resource in FIVE. The click lands 5 pixels inside its header cell.
    Rectangle cell = header.getHeaderRect(5);
    JDialog picker = TestApp.opening(ValuePickerDialog.class, () -> header.dispatchEvent(
        new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1)));
    List<Object> values = TestApp.onEdt(() -> {
      JComboBox box = TestApp.find(picker.getContentPane(), JComboBox.class, b -> true).get(0);
      List<Object> items = new ArrayList<Object>();
      for (int i = 0; i < box.getItemCount(); i++) {
        items.add(box.getItemAt(i));
      }
      return items;
    });
    // Two empty entries come first, then Anna, Ben and Cara once each, even though Anna and Ben
    // each appear twice in the column.
    assertEquals(List.of("", "", "Anna", "Ben", "Cara"), values);
    // The first plain JButton hides the picker and leaves result at 2.
    TestApp.edt(TestApp.find(picker.getContentPane(), JButton.class, b -> b.getClass() == JButton.class).get(0)::doClick);
    assertFalse(picker.isShowing());
    assertEquals(2, ValuePickerDialog.result);

    // as an earlier OK leaves it; the picker's own OK is out of reach while its labels are blank
    ValuePickerDialog.result = 1;
    TestApp.opening(ValuePickerDialog.class, () -> header.dispatchEvent(
        new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, cell.x + 5, cell.y + 5, 1, false, MouseEvent.BUTTON1)));
    // Closing through WINDOW_CLOSING instead of a button must also leave result at 2, replacing
    // the 1 set above.
    TestApp.edt(() -> picker.dispatchEvent(new WindowEvent(picker, WindowEvent.WINDOW_CLOSING)));
    TestApp.waitFor(() -> !picker.isShowing());
    assertEquals(2, ValuePickerDialog.result);
  }

  /** Runs File > Export and approves the file in its chooser. */
  private static String export(File file) throws Exception {
    return TestApp.stderr(() -> {
      // The file chooser dialog is modal, so opening posts the click. The empty edt step at the
      // end lets events queued after the approval run before the captured log is returned.
      JDialog dialog = TestApp.opening(JDialog.class, TestApp.menuItem("Export")::doClick);
      TestApp.edt(() -> {
        JFileChooser chooser = TestApp.find(dialog.getContentPane(), JFileChooser.class, c -> true).get(0);
        chooser.setSelectedFile(file);
        chooser.approveSelection();
      });
      TestApp.waitFor(() -> !dialog.isShowing());
      TestApp.edt(() -> { });
    });
  }

  @Test
  void exportWritesADocumentThatOpensAgainAndReportsAFolderThatIsMissing() throws Exception {
    // A fresh temporary folder keeps each run's export file apart.
    Path folder = Files.createTempDirectory("export");
    File file = folder.resolve("out.tsv").toFile();
    export(file);
    // The exported bytes must equal FIVE in UTF-8, and DataModel.read must find its 5 nodes again.
    assertEquals(TestApp.FIVE, new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    assertEquals(5, com.brabeza.DataModel.read(file.getPath()).getNodes().size());

    // This file lies under a folder that does not exist. Export must log "[30]" and create no
    // file.
    File missing = folder.resolve("missing").resolve("out.tsv").toFile();
    assertTrue(export(missing).contains("[30]"));
    assertFalse(missing.exists());
  }
}
