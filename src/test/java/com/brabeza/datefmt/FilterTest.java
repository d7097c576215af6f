/*
 * Starts the application with the five-entry document and drives the toolbar's filter boxes.
 * choose picks a box item on the event thread, then reads the first column of the report. The
 * tests cover filtering by each box, combining boxes, the items each box holds, the locked state,
 * and Criterion parsing, description and matching. The window is shared, so each test puts the
 * boxes back to their first item.
 */
package com.brabeza.datefmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brabeza.Criterion;
import com.brabeza.CriterionOperator;
import com.brabeza.DataModel;
import com.brabeza.Node;
import com.brabeza.Resource;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class FilterTest {
  private static LogFilterToolBar toolBar;

  @BeforeAll
  static void start() throws Exception {
    TestApp.start(TestApp.write(TestApp.FIVE).toString());
    // The predicate accepts any toolbar, so this takes the first one found in the content pane.
    toolBar = TestApp.find(AppSession.mainWindow.getContentPane(), LogFilterToolBar.class, t -> true).get(0);
  }

  /** Chooses the item in the box and answers the names of the report's rows. */
  private static List<Object> choose(JComboBox box, int index) throws Exception {
    // Choosing and reading happen in one event-thread task, so the rows are read after the filter
    // has been applied.
    return TestApp.onEdt(() -> {
      TestApp.choose(box, index);
      List<Object> names = new ArrayList<Object>();
      for (int row = 0; row < TestApp.report().getRowCount(); row++) {
        names.add(TestApp.report().getValueAt(row, 0));
      }
      return names;
    });
  }

  @Test
  void eachBoxFiltersTheReportAndTheirChoicesCombine() throws Exception {
    // In the status box, item 3 stands for status 3. Item 0 removes the status filter and brings
    // back all five rows.
    assertEquals(List.of("Build", "Test"), choose(toolBar.getStatusBox(), 3));
    assertEquals(List.of("Plan", "Build", "Test", "Ship", "Review"), choose(toolBar.getStatusBox(), 0));
    assertEquals(List.of("Build", "Review"), choose(toolBar.getTypeBox(), 2));
    assertEquals(5, choose(toolBar.getTypeBox(), 0).size());
    // The level box has an offset of 1, so item 1 is level 0 (Plan, Review) and item 3 is level 2
    // (Test).
    assertEquals(List.of("Plan", "Review"), choose(toolBar.getLevelBox(), 1));
    assertEquals(List.of("Test"), choose(toolBar.getLevelBox(), 3));
    assertEquals(5, choose(toolBar.getLevelBox(), 0).size());
    assertEquals(List.of("Plan", "Test"), choose(toolBar.getResourceBox(), 1));
    // Item 6 is the group " Works"; the leading space separates group names from resource names in
    // the box.
    assertEquals(List.of("Build", "Test"), choose(toolBar.getResourceBox(), 6));
    choose(toolBar.getResourceBox(), 1);
    // With resource Anna still chosen, status 3 leaves only Test, so the boxes' filters must all
    // hold at once.
    assertEquals(List.of("Test"), choose(toolBar.getStatusBox(), 3));
    // Resets the status box so that clearing the resource box brings back all five rows.
    choose(toolBar.getStatusBox(), 0);
    assertEquals(5, choose(toolBar.getResourceBox(), 0).size());
  }

  @Test
  void theBoxesListTheDocumentsLevelsResourcesAndGroups() throws Exception {
    assertEquals(8, toolBar.getStatusBox().getItemCount());
    assertEquals(4, toolBar.getTypeBox().getItemCount());
    assertEquals(List.of("", "", "1", "2"), items(toolBar.getLevelBox()));
    // The resources come first, then the groups, each group with a leading space.
    assertEquals(List.of("", "Anna", "Ben", "Cara", " Design", " Sales", " Works"), items(toolBar.getResourceBox()));
  }

  static List<Object> items(JComboBox box) {
    List<Object> items = new ArrayList<Object>();
    for (int i = 0; i < box.getItemCount(); i++) {
      items.add(box.getItemAt(i));
    }
    return items;
  }

  @Test
  void aLockedToolbarAppliesNothing() throws Exception {
    com.brabeza.Settings locked = new com.brabeza.Settings();
    locked.setReportLocked(true);
    for (JComboBox box : new JComboBox[] {toolBar.getStatusBox(), toolBar.getTypeBox(), toolBar.getLevelBox(), toolBar.getResourceBox()}) {
      // Clears every box so the locked check starts from the full report.
      choose(box, 0);
    }
    new UiHelper().loadSettings(locked);
    try {
      // While locked, choosing status 3 changes nothing and all five rows stay.
      assertEquals(5, choose(toolBar.getStatusBox(), 3).size());
    } finally {
      // Unlocks and resets the status box so the other tests, which share this window, start from
      // the full report.
      new UiHelper().loadSettings(new com.brabeza.Settings());
      choose(toolBar.getStatusBox(), 0);
    }
  }

  @Test
  void criteriaReadBackFromTheirDescription() {
    DataModel model = AppSession.getModel();
    LinkedList<Criterion> criteria = new LinkedList<Criterion>();
    criteria.add(new Criterion(Node.STATUS, CriterionOperator.EQUALS, 3, null, true));
    criteria.add(new Criterion(Node.RESOURCE, CriterionOperator.EQUALS, "Anna", null, false));
    criteria.addAll(Criterion.customRange(new Date(1000), null));
    criteria.add(new Criterion(0, CriterionOperator.IS_ANY_VALUE, null, null, true));
    String text = model.describe(criteria);
    // Describing the criteria, parsing that text back and describing again must give the same
    // text.
    assertEquals(text, model.describe(Criterion.parse(text, false, model)));
    assertTrue(Criterion.parse("", false, model).isEmpty());

    Node node = new Node("n", 3, 1, null, 0, new Resource("Anna"), "Works");
    // The same text "Anna" matches this entry when parsed with false but not with true, while
    // "Works" parsed with true does match.
    assertTrue(Criterion.parse("Anna", false, model).get(0).matches(node));
    assertFalse(Criterion.parse("Anna", true, model).get(0).matches(node));
    assertTrue(Criterion.parse("Works", true, model).get(0).matches(node));
  }

  @Test
  void eachOperatorMatchesItsEntries() {
    Node dated = new Node("n", 3, 2, new Date(5000), 1, new Resource("Ben"), "");
    Node undated = new Node("m", 4, 2, null, 0, new Resource("Ben"), "");
    assertTrue(new Criterion(Node.TYPE, CriterionOperator.EQUALS, 2, null, true).matches(dated));
    // With its last argument false, an equal status does not match, while the type criterion built
    // with true does.
    assertFalse(new Criterion(Node.STATUS, CriterionOperator.EQUALS, 3, null, false).matches(dated));
    // IS_ANY_VALUE matches whatever value it is given, here 9.
    assertTrue(new Criterion(Node.LEVEL, CriterionOperator.IS_ANY_VALUE, 9, null, false).matches(dated));
    // A period whose start and end are both 5000 includes an entry dated 5000; a start of 5001
    // excludes it.
    assertTrue(Criterion.fixedPeriod(new Date(5000), new Date(5000), true).get(0).matches(dated));
    assertFalse(Criterion.fixedPeriod(new Date(5001), null, true).get(0).matches(dated));
    assertTrue(Criterion.fixedPeriod(null, new Date(4999), false).get(0).matches(dated));
    // An open custom range does not match an undated entry; the third preset matches it and the
    // fourth does not.
    assertFalse(Criterion.customRange(null, null).get(0).matches(undated));
    assertTrue(Criterion.thirdPreset().get(0).matches(undated));
    assertFalse(Criterion.fourthPreset().get(0).matches(undated));
    assertTrue(Criterion.onDate(new Date(5000)).get(0).matches(dated));
  }
}
