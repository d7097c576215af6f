/*
 * Builds dialog pages by stacking controls in a BoxLayout. Each add method creates a control,
 * left-aligns it through addComponent and returns it, so the caller can attach listeners or read
 * it later.
 */
package com.brabeza.datefmt;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/** A panel of a dialog page that lays its controls out along one axis, at most the given size. */
public class FormPanel extends JPanel {
  public FormPanel(Dimension size, int axis) {
    setLayout(new BoxLayout(this, axis));
    // Setting the maximum as well as the preferred size keeps a BoxLayout parent from stretching
    // the panel past the given size.
    setPreferredSize(size);
    setMaximumSize(size);
    // Left alignment lets the panel line up with its left-aligned siblings when it sits in another
    // box.
    setAlignmentX(LEFT_ALIGNMENT);
  }

  public void addComponent(Component component) {
    // BoxLayout places children by their X alignment; other components are added unchanged.
    if (component instanceof JComponent) {
      ((JComponent) component).setAlignmentX(LEFT_ALIGNMENT);
    }
    add(component);
  }

  public void addComponents(Component[] components) {
    for (Component component : components) {
      addComponent(component);
    }
  }

  public void addLabel(String text) {
    addComponent(new JLabel(text));
  }

  public JLabel addIconLabel(String text, ImageIcon icon) {
    JLabel label = new JLabel(text, icon, JLabel.LEADING);
    addComponent(label);
    return label;
  }

  public JRadioButton addRadio(String text, boolean selected) {
    JRadioButton radio = new JRadioButton(text, selected);
    addComponent(radio);
    return radio;
  }

  public JCheckBox addCheckBox(String text, boolean selected) {
    JCheckBox checkBox = new JCheckBox(text, selected);
    addComponent(checkBox);
    return checkBox;
  }

  public JComboBox addComboBox(Vector items, Object selected) {
    JComboBox comboBox = new JComboBox(items);
    // A value that is not among the items leaves the combo's selection as it was.
    comboBox.setSelectedItem(selected);
    addComponent(comboBox);
    return comboBox;
  }

  public NumberField addNumberField(String value, int min, int max, int width) {
    NumberField field = new NumberField(value, min, max, width);
    addComponent(field);
    return field;
  }
}
