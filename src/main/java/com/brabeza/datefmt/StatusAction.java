package com.brabeza.datefmt;

import com.brabeza.Criterion;
import com.brabeza.CriterionOperator;
import com.brabeza.Node;

import java.awt.event.ActionEvent;
import java.util.LinkedList;

import javax.swing.AbstractAction;
import javax.swing.JComboBox;
import javax.swing.plaf.basic.ComboPopup;

/**
 * Filters by the status box: its first item takes any status, item n status n. The boxes' labels
 * are hidden, so the choice goes by the item's index. The other boxes' actions extend this one.
 */
public class StatusAction extends AbstractAction {
  final LogFilterToolBar toolBar;
  private final FilterField field;
  private final int column;
  private final int offset;

  public StatusAction(LogFilterToolBar toolBar, String anyLabel) {
    this(toolBar, FilterField.STATUS, Node.STATUS, 0);
  }

  /** column is the entries' field that the box filters; item n stands for the value n - offset. */
  StatusAction(LogFilterToolBar toolBar, FilterField field, int column, int offset) {
    this.toolBar = toolBar;
    this.field = field;
    this.column = column;
    this.offset = offset;
  }

  public void actionPerformed(ActionEvent e) {
    if (toolBar.suppressEvents || toolBar.reportLocked()) {
      return;
    }
    JComboBox box = (JComboBox) e.getSource();
    int index = chosenIndex(box);
    toolBar.applyFilter(field, index > 0 ? criteria(box, index) : null);
  }

  /**
   * The index of the chosen item. Items whose labels are alike all read as the first of them in the
   * box; while the box's popup is open, its list holds the index of the item that was chosen.
   */
  static int chosenIndex(JComboBox box) {
    Object popup = box.getUI().getAccessibleChild(box, 0);
    return box.isPopupVisible() && popup instanceof ComboPopup ? ((ComboPopup) popup).getList().getSelectedIndex() : box.getSelectedIndex();
  }

  /** The criteria of the item at index, which is not the first. */
  LinkedList criteria(JComboBox box, int index) {
    LinkedList<Criterion> list = new LinkedList<Criterion>();
    list.add(new Criterion(column, CriterionOperator.EQUALS, index - offset, null, true));
    return list;
  }
}
