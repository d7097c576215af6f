/*
 * Exercises the Options dialog of the running program through TestApp. A one-time setup starts the
 * program on the five-row document and writes a setting. Each test then opens the dialog from the
 * Options menu item. It switches pages by selecting an index in the dialog's page list and reads
 * whatever the content pane's BorderLayout holds at CENTER. The tests check that the four list
 * entries give four distinct pages and that each page's listeners write into the dialog's shared
 * fields. They also check that closing through the first plain button hides the dialog with status
 * 2.
 */
package com.brabeza.datefmt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class OptionsDialogTest {
  @BeforeAll
  static void start() throws Exception {
    // Starts the program once for the class on a temporary copy of TestApp.FIVE and waits for the
    // main window, so every test finds the Options menu item.
    TestApp.start(TestApp.write(TestApp.FIVE).toString());
    // A read before the write makes a read the store's first use. The 7 written next is what
    // eachListenerDoesItsPart expects to see in the spinner field.
    PreferenceStore.getProperty("");
    PreferenceStore.setProperty("", "7");
  }

  private static OptionsDialog open() throws Exception {
    // The dialog is modal, so opening posts the menu click with invokeLater and returns once an
    // OptionsDialog is showing instead of blocking on the click.
    return TestApp.opening(OptionsDialog.class, TestApp.menuItem("Options")::doClick);
  }

  private static Component page(OptionsDialog dialog, int index) throws Exception {
    return TestApp.onEdt(() -> {
      // Selecting the index in the first JList found switches the page. The CENTER component is
      // read in the same event-thread call, so it is the page just switched to.
      TestApp.find(dialog.getContentPane(), JList.class, l -> true).get(0).setSelectedIndex(index);
      return ((BorderLayout) dialog.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
    });
  }

  private static void close(OptionsDialog dialog) throws Exception {
    // The filter b.getClass() == JButton.class drops JButton subclasses, so index 0 is the first
    // plain button in tree order. After it the dialog must be hidden with status 2.
    TestApp.edt(TestApp.find(dialog.getContentPane(), JButton.class, b -> b.getClass() == JButton.class).get(0)::doClick);
    assertFalse(dialog.isShowing());
    assertEquals(2, OptionsDialog.status);
  }

  @Test
  void opensOnItsFirstPageAndTheListShowsEachPage() throws Exception {
    OptionsDialog dialog = open();
    Component first = TestApp.onEdt(() -> ((BorderLayout) dialog.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER));
    // The first page is told apart by holding exactly two radio buttons.
    assertEquals(2, TestApp.find((Container) first, JRadioButton.class, r -> true).size());
    Set<Component> pages = new HashSet<Component>();
    for (int index = 3; index >= 0; index--) {
      pages.add(page(dialog, index));
    }
    // Four distinct components for four indices show each entry has its own page. Switching back
    // to 0 then returns the very same object, so pages are kept rather than rebuilt.
    assertEquals(4, pages.size());
    assertSame(first, page(dialog, 0));
    close(dialog);
    OptionsDialog again = open();
    // Closing through a WINDOW_CLOSING event must hide the dialog too. The dialog is then opened
    // and closed once more to show it still opens after that path.
    TestApp.edt(() -> again.dispatchEvent(new WindowEvent(again, WindowEvent.WINDOW_CLOSING)));
    TestApp.waitFor(() -> !again.isShowing());
    close(open());
  }

  @Test
  void eachListenerDoesItsPart() throws Exception {
    OptionsDialog dialog = open();
    Container general = (Container) page(dialog, 0);
    TestApp.edt(() -> {
      // The unit box is the first combo box on the page with more than one item listener.
      JComboBox unit = TestApp.find(general, JComboBox.class, b -> b.getItemListeners().length > 1).get(0);
      // Clearing the field first means the 7 asserted below can only come from a listener.
      OptionsDialog.getSpinnerField().setText("");
      // Each listener is called directly with a SELECTED event for item 0. Re-selecting an already
      // selected item in a JComboBox fires no event, so this makes every listener run.
      for (ItemListener listener : unit.getItemListeners()) {
        listener.itemStateChanged(new ItemEvent(unit, ItemEvent.ITEM_STATE_CHANGED, unit.getItemAt(0), ItemEvent.SELECTED));
      }
    });
    assertEquals("7", OptionsDialog.getSpinnerField().getText());

    Container display = (Container) page(dialog, 1);
    for (JRadioButton radio : TestApp.find(display, JRadioButton.class, r -> true)) {
      TestApp.edt(() -> {
        // The label is set to x before each click, so the empty text asserted after it shows that
        // this button's listener cleared it.
        OptionsDialog.getIconLabel().setText("x");
        radio.doClick();
      });
      assertEquals("", OptionsDialog.getIconLabel().getText());
    }

    Container date = (Container) page(dialog, 2);
    List<JComboBox> combos = TestApp.find(date, JComboBox.class, b -> true);
    TestApp.edt(() -> {
      // Emptying the second combo box first means the 20 items counted afterwards were added by
      // the second radio button's listener. The next block repeats this through the first combo
      // box's item listeners.
      combos.get(1).removeAllItems();
      TestApp.find(date, JRadioButton.class, r -> true).get(1).doClick();
    });
    assertEquals(20, combos.get(1).getItemCount());
    TestApp.edt(() -> {
      combos.get(1).removeAllItems();
      for (ItemListener listener : combos.get(0).getItemListeners()) {
        listener.itemStateChanged(new ItemEvent(combos.get(0), ItemEvent.ITEM_STATE_CHANGED, "", ItemEvent.SELECTED));
      }
    });
    assertEquals(20, combos.get(1).getItemCount());

    Container password = (Container) page(dialog, 3);
    JPasswordField field = TestApp.find(password, JPasswordField.class, f -> true).get(0);
    JCheckBox show = TestApp.find(password, JCheckBox.class, c -> true).get(0);
    // Each click flips the checkbox. The assertion ties the password field's presence in the
    // component tree to the checkbox state, and it is checked in both states.
    TestApp.edt(show::doClick);
    assertEquals(show.isSelected(), field.getParent() != null);
    TestApp.edt(show::doClick);
    assertEquals(show.isSelected(), field.getParent() != null);
    close(dialog);
  }
}
