/*
 * Shows a modal dialog that lets the user pick one of the distinct values found in a column of a
 * ValueSource, or type a free value instead. The single dialog instance is built lazily by show,
 * getHelper or isCodeInRange and then reused, since closing only hides it. show stores the source
 * and column, refills the combo box, and then blocks in setVisible until a button or the close box
 * hides the dialog. Callers then read result (1 accepted; 2 cancelled or empty) and
 * getSelectedValue. All of this state is static and shared by every caller.
 */
package com.brabeza.datefmt;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class ValuePickerDialog extends JDialog implements ActionListener {
   /**
    * Created on first need and reused across showings.
    */
   private static ValuePickerDialog instance;
   /**
    * Set to 1 when OK was pressed with a non-blank value and to 2 otherwise; it is reset to 2
    * before each showing, so closing the window counts as cancel.
    */
   public static int result;
   private static final String cancelLabel;
   private static final String okLabel;
   /**
    * Combo entry that switches the dialog to typed input; OK then takes the text field instead of
    * the selection.
    */
   private static final String emptyChoice;
   private static JPanel contentPanel;
   private static JComboBox<String> choiceBox;
   private static JTextField inputField;
   private static ValueSource source;
   private static String selectedValue;
   private static DialogHelper helper;
   /**
    * Column of the source whose values are offered; it stays -1 until show is first called.
    */
   public static int column;
   private static final String[] encodedStrings = new String[]{xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars("")), xorToString(xorChars(""))};

   static {
      instance = null;
      result = 2;
      // Buttons use these labels as their action commands, so actionPerformed tells the buttons
      // apart by comparing against them.
      cancelLabel = LocalizedText.localize(xorToString(xorChars("")));
      okLabel = LocalizedText.localize(xorToString(xorChars("")));
      emptyChoice = LocalizedText.localize(xorToString(xorChars("")));
      contentPanel = null;
      choiceBox = null;
      inputField = null;
      source = null;
      selectedValue = null;
      helper = null;
      column = -1;
   }

   ValuePickerDialog() {
      super(AppSession.mainFrame);
      // testMode is captured on entry, so when AppSession.flipControlFlag is set, it ends up as
      // the opposite of that captured value.
      boolean controlFlag = AppSession.testMode;
      this.setModal(true);
      this.setResizable(false);
      this.buildLayout();
      this.getContentPane().add(contentPanel, BorderLayout.CENTER);
      this.pack();
      helper = new DialogHelper(this);
      // Widens the packed size by 25 pixels and keeps the packed height.
      this.setSize(this.getWidth() + 25, this.getHeight());
      // Hiding instead of disposing lets later calls to show reuse the same widgets.
      this.setDefaultCloseOperation(HIDE_ON_CLOSE);
      this.setTitle(LocalizedText.localize(encodedStrings[5]));
      if (AppSession.flipControlFlag) {
         AppSession.testMode = !controlFlag;
      }
   }

   public static void show(ValueSource valueSource, int columnIndex) {
      source = valueSource;
      column = columnIndex;
      Frame owner = JOptionPane.getFrameForComponent(AppSession.mainFrame);
      if (instance == null) {
         instance = new ValuePickerDialog();
      }

      // Filled before setVisible attaches the listener, so removing and adding items here fires no
      // events into actionPerformed.
      populateChoices();
      result = 2;
      instance.setLocationRelativeTo(owner);
      // Blocks until the modal dialog is hidden.
      instance.setVisible(true);
   }

   @Override
   public void setVisible(boolean visible) {
      // Each showing starts with the text field cleared and disabled. The combo listener is
      // attached only while the dialog is visible, and in test mode it is removed again at once.
      if (visible) {
         choiceBox.addActionListener(this);
         inputField.setEditable(false);
         inputField.setEnabled(false);
         inputField.setText("");
         if (AppSession.testMode) {
            choiceBox.removeActionListener(this);
         }
      } else {
         choiceBox.removeActionListener(this);
      }

      super.setVisible(visible);
   }

   private static void populateChoices() {
      boolean controlFlag = AppSession.testMode;
      // The set only filters duplicates; items keep the row order of their first appearance, so
      // values B, A, B give entries B, A after the two fixed ones.
      TreeSet<String> seen = new TreeSet<>();
      choiceBox.removeAllItems();
      // A blank entry and the typed-value entry always come before the column values.
      choiceBox.addItem("");
      choiceBox.addItem(emptyChoice);

      for(int row = 0; row < source.rowCount(); ++row) {
         Object value = source.valueAt(row, column);
         if (null != value) {
            String text;
            if (value instanceof Date) {
               // Dates are shown in the default date format and deduplicated on that formatted
               // text; in test mode toString is used instead.
               text = DateFormats.formatDefaultDate((Date)value);
               if (controlFlag) {
                  text = value.toString();
               }
            } else {
               text = value.toString();
            }

            if (seen.add(text)) {
               choiceBox.addItem(text);
            }
         }

         // In test mode only the first row is read.
         if (controlFlag) {
            break;
         }
      }

   }

   private void enableInput() {
      inputField.setEditable(true);
      inputField.setEnabled(true);
   }

   private void disableInput() {
      inputField.setEditable(false);
      inputField.setEnabled(false);
   }

   private void buildLayout() {
      selectedValue = null;
      JButton cancelButton = this.createButton(cancelLabel);
      JButton okButton = this.createButton(okLabel);
      choiceBox = new JComboBox<>();
      contentPanel = new JPanel();
      inputField = new JTextField();
      inputField.setEditable(false);
      inputField.setEnabled(false);
      contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
      contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
      // Label text is the localized entry 0 followed by the raw entry 1.
      JLabel label = new JLabel(LocalizedText.localize(encodedStrings[0]) + encodedStrings[1]);
      label.setAlignmentX(LEFT_ALIGNMENT);
      choiceBox.setAlignmentX(LEFT_ALIGNMENT);
      contentPanel.add(label);
      contentPanel.add(Box.createVerticalStrut(5));
      contentPanel.add(choiceBox);
      contentPanel.add(Box.createVerticalStrut(5));
      contentPanel.add(inputField);
      contentPanel.add(Box.createVerticalStrut(10));
      JPanel buttonPanel = new JPanel();
      buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.LINE_AXIS));
      buttonPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
      buttonPanel.add(Box.createHorizontalGlue());
      buttonPanel.add(okButton);
      buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
      buttonPanel.add(cancelButton);
      Container pane = this.getContentPane();
      pane.add(contentPanel, BorderLayout.CENTER);
      pane.add(buttonPanel, BorderLayout.SOUTH);
      // OK is the default button, so pressing Enter submits.
      this.getRootPane().setDefaultButton(okButton);
   }

   private JButton createButton(String text) {
      JButton button = new JButton(text);
      button.setActionCommand(text);
      button.addActionListener(this);
      return button;
   }

   public void actionPerformed(ActionEvent event) {
      boolean controlFlag = AppSession.testMode;
      String command = event.getActionCommand();
      // Combo selections only toggle the text field, enabling it for the typed-value entry and
      // disabling it otherwise; outside test mode they never close the dialog.
      if (event.getSource().equals(choiceBox)) {
         if (choiceBox.getSelectedItem().equals(emptyChoice)) {
            this.enableInput();
            if (!controlFlag) {
               return;
            }
         }

         this.disableInput();
         if (!controlFlag) {
            return;
         }
      }

      // In test mode this branch does not return, so execution continues into the OK check and the
      // final hide.
      if (command.equals(cancelLabel)) {
         result = 2;
         if (!controlFlag) {
            this.setVisible(false);
            return;
         }
      }

      // When the typed-value entry is selected, the text field is used instead. A null, empty or
      // all-space value leaves result at 2 (1 in test mode), and so does choosing the blank first
      // entry.
      if (command.equals(okLabel)) {
         selectedValue = (String)choiceBox.getSelectedItem();
         if (emptyChoice.equals(selectedValue)) {
            selectedValue = inputField.getText();
         }

         if (selectedValue != null && !"".equals(selectedValue.trim())) {
            result = 1;
         } else {
            result = 2;
            if (controlFlag) {
               result = 1;
            }
         }
      }

      // Hiding detaches the combo listener and lets the blocked call in show return.
      this.setVisible(false);
   }

   /**
    * Builds the dialog as a side effect. Returns true for codes 150 through 179 inclusive and for
    * 1, so 179 passes and 180 fails.
    */
   public static boolean isCodeInRange(int code) {
      if (instance == null) {
         instance = new ValuePickerDialog();
      }

      return code >= 150 && code <= 179 || code == 1;
   }

   public static String getSelectedValue() {
      return selectedValue;
   }

   /**
    * The helper is assigned in the constructor, so building the dialog first means a helper is
    * always returned.
    */
   public static DialogHelper getHelper() {
      if (instance == null) {
         instance = new ValuePickerDialog();
      }

      return helper;
   }

   /**
    * Needs the dialog to be built and the box to hold a selection; otherwise choiceBox or the
    * selected item is null and this throws NullPointerException.
    */
   public static boolean isEmptyChoiceSelected() {
      return choiceBox.getSelectedItem().equals(emptyChoice);
   }

   // Single-character strings get their only character xored with a fixed key; an empty string comes back as it is.
   private static char[] xorChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length != 1) {
         return chars;
      }

      chars[0] ^= 0x10;
      return chars;
   }

   // Xors every character with a key repeating every five positions.
   private static String xorToString(char[] chars) {
      int length = chars.length;
      int index = 0;
      while (index < length) {
         int key;
         switch (index % 5) {
            case 0:
               // Same five-position cycle as in LocalizedText but with its own keys; index 5
               // reuses 107.
               key = 107;
               break;
            case 1:
               key = 123;
               break;
            case 2:
               key = 127;
               break;
            case 3:
               key = 98;
               break;
            default:
               key = 16;
         }

         chars[index] = (char)(chars[index] ^ key);
         index++;
      }

      return (new String(chars)).intern();
   }
}
