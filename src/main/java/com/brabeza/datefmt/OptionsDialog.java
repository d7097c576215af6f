/*
 * A modal settings dialog with a category list on the left and one of four form pages on the
 * right, with all widgets and values held in static fields so one shared instance serves every
 * opening. openAtPage calls loadSettings to copy stored preferences into the static value fields.
 * It then builds the dialog once (initLayout, buildPanels, then the four build methods) or pushes
 * the values into the existing widgets with refreshFields, and shows it modally. OK runs
 * saveSettings, which reads the widgets back, clamps numbers and writes each value to
 * PreferenceStore; Reset restores defaults for one page or all and reloads. The public status
 * field records the outcome, and package-level static accessors let other classes in the package
 * reach widgets and values.
 */
package com.brabeza.datefmt;

import com.brabeza.DateStyle;
import com.brabeza.SessionInfo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class OptionsDialog extends JDialog implements ActionListener, ListSelectionListener
{
    /**
     * Table of strings built once at class load by running each entry through xorChars and
     * decodeString. Every preference key, label and message in this class is looked up here by
     * index, so reordering entries changes which key or label each index reaches.
     */
    private static final String[] texts = {
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
            decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars(""))};

    /**
     * Created on the first successful openAtPage and reused afterwards; because the widgets live
     * in static fields, a second instance would overwrite the first one's widgets.
     */
    private static OptionsDialog instance;

    private static JList categoryList;

    /**
     * 0 while the dialog is open, 1 after OK saved successfully, 2 after Cancel, closing the
     * window or a failed load. It starts at 2 so the first openAtPage call goes ahead.
     */
    public static int status = 2;

    /**
     * Each button's label doubles as its action command (createButton sets both), so
     * actionPerformed identifies the button by comparing the command with these same strings.
     */
    private static final String cancelCommand = LocalizedText.localize(decodeString(xorChars("")));
    private static final String okCommand = LocalizedText.localize(decodeString(xorChars("")));
    private static final String resetCommand = LocalizedText.localize(decodeString(xorChars("")));
    /**
     * Candidate texts for iconLabel, chosen in buildDisplayPanel from choiceValue and handed out
     * through the getters further down.
     */
    private static final String valueSlash = LocalizedText.localize(decodeString(xorChars("")));
    private static final String valueDash = LocalizedText.localize(decodeString(xorChars("")));
    private static final String iconPath = LocalizedText.localize(decodeString(xorChars("")));

    private static JPanel contentPanel = null;

    private static FormPanel generalPanel = null;
    private static FormPanel displayPanel = null;
    private static FormPanel datePanel = null;
    private static FormPanel passwordPanel = null;

    private static FormPanel leftColumn = null;
    private static FormPanel rightColumn = null;
    private static FormPanel inputRow = null;

    /**
     * Index of the page now shown; showPage keeps it equal to the list selection, and Reset's
     * "this page" choice acts on it.
     */
    private static int currentPage = 0;

    private static NumberField intervalSpinner = null;
    private static JRadioButton fixedRadio = null;
    private static JRadioButton otherRadio = null;
    private static NumberField countSpinner = null;
    private static JComboBox unitCombo = null;
    private static ButtonGroup modeGroup = null;

    private static JCheckBox checkA = null;
    private static JComboBox styleCombo = null;
    private static JCheckBox checkB = null;

    private static JLabel iconLabel = null;
    private static JRadioButton radioDefault = null;
    private static JRadioButton radioFirst = null;
    private static JRadioButton radioSecond = null;
    private static JRadioButton radioThird = null;
    private static ButtonGroup styleGroup = null;

    private static JComboBox separatorCombo = null;
    private static JComboBox formatCombo = null;

    private static JRadioButton orderRadioA = null;
    private static JRadioButton orderRadioB = null;
    private static JRadioButton orderRadioC = null;
    private static ButtonGroup orderGroup = null;
    private static JCheckBox checkC = null;
    private static JCheckBox enableCheckbox = null;
    private static JCheckBox checkD = null;

    private static TextInput nameField = null;
    private static TextInput codeField = null;
    private static TextInput keyField = null;
    private static JPasswordField passwordField = null;
    private static JCheckBox showPasswordCheck = null;
    private static JLabel passwordWarning = null;

    private static Dimension defaultSize = new Dimension(180, 20);

    /**
     * Working copies of every setting. loadSettings fills them from PreferenceStore, the build
     * methods and refreshFields push them into widgets, and saveSettings reads the widgets back
     * into them before writing.
     */
    private static String modeValue = "";
    private static int intervalValue = 0;
    private static int countValue = 0;
    private static int altCountValue = 0;
    private static String styleValue = "";
    private static boolean flagCheckB = false;
    private static boolean flagCheckA = false;
    private static String choiceValue = "";
    private static boolean flagEnable = false;
    private static boolean flagCheckD = true;
    private static String formatValue = "";
    private static String orderValue = "";
    private static String separatorValue = "";
    private static boolean flagCheckC = true;
    private static String nameValue = "";
    private static String codeValue = "";
    private static String keyValue = "";
    private static String passwordValue = "";
    /**
     * Set when the dialog is opened at the password page; while true, saveSettings refuses to save
     * incomplete identity fields. Every path through actionPerformed that closes the dialog or
     * resets clears it.
     */
    private static boolean forcedEdit = false;

    /**
     * Labels of the three date-order radio buttons. saveSettings compares the selected radio's
     * action command with them to pick the order token to store.
     */
    private static final String orderKeyA = LocalizedText.localize(decodeString(xorChars("")));
    private static final String orderKeyB = LocalizedText.localize(decodeString(xorChars("")));
    private static final String orderKeyC = LocalizedText.localize(decodeString(xorChars("")));

    /**
     * Shortcut that opens at the general page and returns openAtPage's result.
     */
    public static boolean openDialog(Frame parent)
    {
        return openAtPage(parent, CATEGORY_GENERAL);
    }

    /**
     * Returns true at once, showing nothing, when status is already 0, so a second request while
     * the dialog is up does not open it again. Otherwise it loads settings, shows the dialog and
     * blocks until it is hidden. It returns true however the dialog was closed; callers read
     * status to tell OK (1) from Cancel (2).
     */
    public static boolean openAtPage(Frame parent, int startPage)
    {
        if (status == 0)
        {
            return true;
        }
        else if (loadSettings())
        {
            // Set before showing so that a call made during the modal loop takes the early return
            // above.
            status = 0;
            if (instance == null)
            {
                // The constructor's initLayout builds every widget from the values just loaded and
                // ends with refreshFields, so a new dialog starts filled in.
                instance = new OptionsDialog(parent);
                if (0 != PreferenceStore.notifying) refreshFields();
            }
            else
            {
                // A reused dialog still shows the widget state from its last use, so the freshly
                // loaded values must be pushed in.
                refreshFields();
            }
            // Opening straight at the password page turns on the identity checks in saveSettings.
            if (startPage == CATEGORY_PASSWORD) forcedEdit = true;
            // The page has to be chosen before setVisible, because setVisible on a modal dialog
            // does not return until the dialog is hidden.
            instance.showPage(startPage);
            instance.setLocationRelativeTo(parent);
            instance.setVisible(true);
            // the modal dialog is closed now; closed by its window rather than a button, it was cancelled
            if (status == 0) status = 2;
            return true;
        }
        else
        {
            status = 2;
            return false;
        }
    }

    private OptionsDialog(Frame parent)
    {
        // The true argument makes the dialog modal, which is what makes setVisible block inside
        // openAtPage.
        super(parent, LocalizedText.localize(texts[13]), true);
        initLayout();
    }

    /**
     * Copies each stored preference into its static working field and returns true. Boolean
     * settings are stored as text and derived by comparing the stored string with a literal. When
     * flagCheckC is set and a session exists, the date format and separator come from the
     * session's DateStyle; otherwise they come from the stored preferences.
     */
    private static boolean loadSettings()
    {
        int bitNum = PreferenceStore.notifying;

        modeValue = PreferenceStore.getProperty(texts[53]);
        intervalValue = PreferenceStore.getInt(texts[49]);
        countValue = PreferenceStore.getInt(texts[44]);
        altCountValue = PreferenceStore.getInt(texts[48]);
        styleValue = PreferenceStore.getProperty(texts[54]);
        flagCheckB = PreferenceStore.getProperty(texts[51]).equals("");
        flagCheckA = PreferenceStore.getProperty(texts[42]).equals("");
        choiceValue = PreferenceStore.getProperty(texts[40]);
        flagEnable = PreferenceStore.getProperty(texts[50]).equals("");
        flagCheckD = PreferenceStore.getProperty(texts[39]).equals("");
        flagCheckC = PreferenceStore.getProperty(texts[41]).equals("");

        // current() can return null, as the check below allows; in that case the stored date
        // preferences are used instead of the session's style.
        SessionInfo data = AppSession.current();
        if (flagCheckC && data != null)
        {
            DateStyle style = data.getDateStyle();
            String orderKey;
            // Maps the session's leading date field (DMY, MDY or anything else) to one of the
            // three order radio labels and the matching stored order token.
            switch (style.getFormatFirst())
            {
                case DMY:
                    orderKey = orderKeyA;
                    orderValue = texts[47];
                    if (0 == bitNum) break;

                case MDY:
                    orderKey = orderKeyB;
                    orderValue = texts[37];
                    if (0 == bitNum) break;

                default:
                    orderKey = orderKeyC;
                    orderValue = texts[45];
                    break;
            }
            // The format string is derived from the session style's value combined with the chosen
            // order label; the separator is taken from the style as is.
            formatValue = DateFormats.formatFor(style.getValue(), orderKey);
            separatorValue = style.getDateSeparator();
            if (0 != bitNum)
            {
                formatValue = PreferenceStore.getProperty(texts[15]);
                separatorValue = PreferenceStore.getProperty(texts[16]);
                orderValue = PreferenceStore.getProperty(texts[18]);
            }
        }
        else
        {
            formatValue = PreferenceStore.getProperty(texts[15]);
            separatorValue = PreferenceStore.getProperty(texts[16]);
            orderValue = PreferenceStore.getProperty(texts[18]);
        }
        // The identity fields and password are read the same way whichever date branch ran.
        nameValue = PreferenceStore.getProperty(texts[43]);
        codeValue = PreferenceStore.getProperty(texts[46]);
        keyValue = PreferenceStore.getProperty(texts[52]);
        passwordValue = PreferenceStore.getProperty(texts[38]);
        // On the first open this runs before any widget exists; refreshDateFormats does nothing
        // while formatCombo is null, and on later opens it rebuilds the format list from the order
        // radios.
        refreshDateFormats();
        return true;
    }

    /**
     * Reads every widget into the static fields and writes them to PreferenceStore, returning
     * false only when the forcedEdit checks fail. In that case nothing is written, and
     * actionPerformed keeps the dialog open. The static name, code and key fields have already
     * taken the typed text even on failure. Unlike resetPage, this method does not call
     * PreferenceStore.save.
     */
    private static boolean saveSettings()
    {
        int bitNum = PreferenceStore.notifying;

        nameValue = nameField.getText();
        codeValue = codeField.getText();
        keyValue = keyField.getText();
        // Requires a name that differs from its stored default and has at least 6 characters, a
        // code of at least 3 and a non-empty key. For example, name "abcde" (5 characters) is
        // rejected and logged at INFO.
        if (forcedEdit)
        {
            if (nameValue.equals(PreferenceStore.defaultValue(texts[43])) || nameValue.length() < 6
                    || codeValue.length() < 3 || keyValue.length() < 1)
            {
                Logger.log(Logger.INFO, texts[60]);
                return false;
            }
        }
        // The typed password is kept only when the show-password box is ticked; otherwise the
        // marker string texts[61] is stored, and refreshFields later turns that marker back into
        // an empty field.
        if (showPasswordCheck.isSelected())
        {
            passwordValue = new String(passwordField.getPassword());
            if (0 != bitNum) passwordValue = texts[61];
        }
        else
        {
            passwordValue = texts[61];
        }

        // getSelection returns null when no radio in the group is selected. refreshFields and
        // buildGeneralPanel select exactly one of the two mode radios, so one is selected here.
        modeValue = modeGroup.getSelection().getActionCommand();
        // For the second mode, the number goes into countValue or altCountValue depending on the
        // unit combo, and modeValue is replaced by the stored token for that unit. An empty field
        // counts as 1; text that is not a number would make parseInt throw.
        if (modeValue.equals(LocalizedText.localize(texts[36])))
        {
            String unitName = (String) unitCombo.getSelectedItem();
            String amount = countSpinner.getText();
            if (unitName.equals(LocalizedText.localize(texts[20])))
            {
                countValue = amount.length() > 0 ? Integer.parseInt(amount) : 1;
                modeValue = texts[23];
                if (0 != bitNum)
                {
                    altCountValue = amount.length() > 0 ? Integer.parseInt(amount) : 1;
                    modeValue = texts[34];
                }
            }
            else
            {
                altCountValue = amount.length() > 0 ? Integer.parseInt(amount) : 1;
                modeValue = texts[34];
            }
        }
        // An empty interval field counts as 1, and the value is clamped to 1..100 further down.
        intervalValue = intervalSpinner.getText().length() > 0 ? Integer.parseInt(intervalSpinner.getText()) : 1;
        styleValue = (String) styleCombo.getSelectedItem();
        flagCheckB = checkB.isSelected();
        flagCheckA = checkA.isSelected();
        choiceValue = styleGroup.getSelection().getActionCommand();
        flagEnable = enableCheckbox.isSelected();
        flagCheckD = checkD.isSelected();
        // Maps the selected order radio back to its order token. formatValue briefly holds this
        // token, which is stored under texts[18] before formatValue is overwritten with the real
        // format.
        orderValue = orderGroup.getSelection().getActionCommand();
        order:
        {
            if (orderValue.equals(orderKeyA))
            {
                formatValue = texts[47];
                if (0 == bitNum) break order;
            }
            if (orderValue.equals(orderKeyB))
            {
                formatValue = texts[37];
                if (0 != bitNum) formatValue = texts[45];
            }
            else
            {
                formatValue = texts[45];
            }
        }
        PreferenceStore.setProperty(texts[18], formatValue);
        // The real format string comes from the combo's selected position combined with the order
        // token just stored.
        formatValue = DateFormats.formatFor(formatCombo.getSelectedIndex(), formatValue);
        separatorValue = (String) separatorCombo.getSelectedItem();
        flagCheckC = checkC.isSelected();

        // Interval is clamped to 1..100, for example 0 becomes 1, 250 becomes 100 and 57 is
        // unchanged. The two counts are only raised to at least 1 and have no upper limit here.
        if (intervalValue < 1)
        {
            intervalValue = 1;
        }
        else if (intervalValue > 100) intervalValue = 100;
        countValue = countValue < 1 ? 1 : countValue;
        altCountValue = altCountValue < 1 ? 1 : altCountValue;

        // Writes each working value under its key, with integers converted to decimal text.
        PreferenceStore.setProperty(texts[53], modeValue);
        PreferenceStore.setProperty(texts[49], Integer.toString(intervalValue));
        PreferenceStore.setProperty(texts[44], Integer.toString(countValue));
        PreferenceStore.setProperty(texts[48], Integer.toString(altCountValue));
        PreferenceStore.setProperty(texts[54], styleValue);
        PreferenceStore.setProperty(texts[51], flagCheckB ? "" : "");
        PreferenceStore.setProperty(texts[42], flagCheckA ? "" : "");
        PreferenceStore.setProperty(texts[40], choiceValue);
        PreferenceStore.setProperty(texts[15], formatValue);
        PreferenceStore.setProperty(texts[16], separatorValue);
        PreferenceStore.setProperty(texts[41], flagCheckC ? "" : "");
        PreferenceStore.setProperty(texts[50], flagEnable ? "" : "");
        PreferenceStore.setProperty(texts[39], flagCheckD ? "" : "");
        PreferenceStore.setProperty(texts[43], nameValue);
        PreferenceStore.setProperty(texts[46], codeValue);
        PreferenceStore.setProperty(texts[52], keyValue);
        PreferenceStore.setProperty(texts[38], passwordValue);
        return true;
    }

    /**
     * Dispatches on the action command. Cancel hides the dialog with status 2. OK hides it with
     * status 1 only when saveSettings succeeds. Reset asks Yes (all pages), No (current page) or
     * Cancel. The enable checkbox, whose label is its command, updates the style radios. Hiding
     * the modal dialog is what lets openAtPage return.
     */
    public void actionPerformed(ActionEvent e)
    {
        int bitNum = PreferenceStore.notifying;
        String command = e.getActionCommand();
        if (command.equals(cancelCommand))
        {
            forcedEdit = false;
            setVisible(false);
            status = 2;
        }
        else if (command.equals(okCommand))
        {
            if (saveSettings())
            {
                forcedEdit = false;
                setVisible(false);
                status = 1;
            }
        }
        else if (command.equals(resetCommand))
        {
            forcedEdit = false;
            // Cancel, or closing the prompt, matches neither case, so nothing is reset; forcedEdit
            // has already been cleared either way.
            int response = JOptionPane.showConfirmDialog(this,
                    LocalizedText.localize(texts[12]) + LocalizedText.localize(texts[11]),
                    LocalizedText.localize(texts[10]), JOptionPane.YES_NO_CANCEL_OPTION);
            switch (response)
            {
                case JOptionPane.YES_OPTION:
                    // Each resetPage call saves, reloads and refreshes all widgets, so the four
                    // calls repeat that work four times.
                    resetPage(CATEGORY_GENERAL);
                    resetPage(CATEGORY_DISPLAY);
                    resetPage(CATEGORY_DATE);
                    resetPage(CATEGORY_PASSWORD);
                    contentPanel.revalidate();
                    contentPanel.repaint();
                    if (0 != bitNum)
                    {
                        resetPage(currentPage);
                        contentPanel.revalidate();
                        contentPanel.repaint();
                    }
                    break;

                case JOptionPane.NO_OPTION:
                    // Only the shown page's keys go back to defaults, but the reload inside
                    // resetPage still replaces unsaved edits on the other pages.
                    resetPage(currentPage);
                    contentPanel.revalidate();
                    contentPanel.repaint();
                    break;
            }
        }
        else if (command.equals(LocalizedText.localize(texts[8])))
        {
            // the style radio buttons are only usable while this checkbox is cleared
            setRadioEnabled();
            if (enableCheckbox.isSelected())
            {
                Logger.log(Logger.DEBUG, texts[9]);
            }
        }
        if (AppSession.testMode) PreferenceStore.notifying = ++bitNum;
    }

    /**
     * Enables the four display-style radios only while enableCheckbox is cleared. It runs after
     * loading values and on each click of that checkbox, so the radios follow the checkbox in both
     * cases.
     */
    private static void setRadioEnabled()
    {
        boolean flag = !enableCheckbox.isSelected();
        radioDefault.setEnabled(flag);
        radioFirst.setEnabled(flag);
        radioSecond.setEnabled(flag);
        radioThird.setEnabled(flag);
    }

    /**
     * Swaps the panel in the content pane's center for the page's panel and updates the list
     * selection. The old panel must be removed first, because adding a new one at CENTER leaves
     * the old one inside the container. When the list already shows this index, setSelectedIndex
     * fires no event, so the valueChanged call that would follow does not loop.
     */
    private void showPage(int category)
    {
        int bitNum = PreferenceStore.notifying;
        if (null != contentPanel) getContentPane().remove(contentPanel);
        currentPage = category;
        switch (currentPage)
        {
            case CATEGORY_GENERAL:
                contentPanel = generalPanel;
                if (0 == bitNum) break;

            case CATEGORY_DISPLAY:
                contentPanel = displayPanel;
                if (0 == bitNum) break;

            case CATEGORY_DATE:
                contentPanel = datePanel;
                if (0 == bitNum) break;

            case CATEGORY_PASSWORD:
                contentPanel = passwordPanel;
                break;
        }
        getContentPane().add(contentPanel, BorderLayout.CENTER);
        categoryList.setSelectedIndex(currentPage);
        contentPanel.revalidate();
        contentPanel.repaint();
    }

    /**
     * Clicking a category shows its page; the list position is used directly as the page id.
     */
    public void valueChanged(ListSelectionEvent e)
    {
        showPage(categoryList.getSelectedIndex());
    }

    /**
     * Restores the default value of each key belonging to the given page, then persists the store,
     * reloads every working field and refreshes every widget. As a result, unsaved edits on all
     * pages are discarded, not only on the reset one. The date page's defaults cover the format
     * and separator keys but not the order key texts[18].
     */
    private void resetPage(int id)
    {
        int bitNum = PreferenceStore.notifying;
        switch (id)
        {
            case CATEGORY_GENERAL:
                PreferenceStore.resetToDefault(texts[53]);
                PreferenceStore.resetToDefault(texts[49]);
                PreferenceStore.resetToDefault(texts[44]);
                PreferenceStore.resetToDefault(texts[48]);
                PreferenceStore.resetToDefault(texts[54]);
                PreferenceStore.resetToDefault(texts[51]);
                PreferenceStore.resetToDefault(texts[42]);
                if (0 == bitNum) break;

            case CATEGORY_DISPLAY:
                PreferenceStore.resetToDefault(texts[40]);
                PreferenceStore.resetToDefault(texts[50]);
                PreferenceStore.resetToDefault(texts[39]);
                if (0 == bitNum) break;

            case CATEGORY_DATE:
                PreferenceStore.resetToDefault(texts[15]);
                PreferenceStore.resetToDefault(texts[16]);
                if (0 == bitNum) break;

            case CATEGORY_PASSWORD:
                PreferenceStore.resetToDefault(texts[43]);
                PreferenceStore.resetToDefault(texts[46]);
                PreferenceStore.resetToDefault(texts[52]);
                PreferenceStore.resetToDefault(texts[38]);
                break;
        }
        PreferenceStore.save();
        loadSettings();
        refreshFields();
    }

    /**
     * Pushes the working fields into every widget, so it needs initLayout to have built them
     * first. The order radios, format combo and separator combo read PreferenceStore directly
     * instead of the working fields.
     */
    private static void refreshFields()
    {
        int bitNum = PreferenceStore.notifying;
        // Only an exact match with the localized texts[31] selects the first mode radio; any other
        // mode value selects the second.
        boolean flag = modeValue.equals(LocalizedText.localize(texts[31]));
        fixedRadio.setSelected(flag);
        otherRadio.setSelected(!flag);
        intervalSpinner.setText(Integer.toString(intervalValue));
        // The count field and unit combo show either altCountValue with unit texts[34] or
        // countValue with unit texts[23], matching the token saveSettings stored.
        if (modeValue.equals(texts[34]))
        {
            countSpinner.setText(Integer.toString(altCountValue));
            unitCombo.setSelectedItem(texts[34]);
            if (0 != bitNum)
            {
                countSpinner.setText(Integer.toString(countValue));
                unitCombo.setSelectedItem(texts[23]);
            }
        }
        else
        {
            countSpinner.setText(Integer.toString(countValue));
            unitCombo.setSelectedItem(texts[23]);
        }

        styleCombo.setSelectedItem(styleValue);
        checkB.setSelected(flagCheckB);
        checkA.setSelected(flagCheckA);
        // Selects the display-style radio whose label matches choiceValue; a value matching none
        // of the three labels selects radioDefault.
        choice:
        {
            if (choiceValue.equals(LocalizedText.localize(texts[62])))
            {
                radioFirst.setSelected(true);
                if (0 == bitNum) break choice;
            }
            if (choiceValue.equals(LocalizedText.localize(texts[64])))
            {
                radioSecond.setSelected(true);
                if (0 == bitNum) break choice;
            }
            if (choiceValue.equals(LocalizedText.localize(texts[63])))
            {
                radioThird.setSelected(true);
                if (0 != bitNum) radioDefault.setSelected(true);
            }
            else
            {
                radioDefault.setSelected(true);
            }
        }

        // Each order radio is selected only if the stored token equals its own token, so an
        // unknown token leaves all three cleared.
        String order = PreferenceStore.getProperty(texts[18]);
        orderRadioA.setSelected(order.equals(texts[47]));
        orderRadioB.setSelected(order.equals(texts[37]));
        orderRadioC.setSelected(order.equals(texts[45]));

        // detectKey reports no match as -1, as the check shows; the combo then falls back to the
        // default format for the stored order.
        int index = DateFormats.detectKey();
        if (index != -1)
        {
            formatCombo.setSelectedIndex(index);
            if (0 != bitNum)
            {
                formatCombo.setSelectedItem(DateFormats.defaultFormat(PreferenceStore.getProperty(texts[18])));
            }
        }
        else
        {
            formatCombo.setSelectedItem(DateFormats.defaultFormat(PreferenceStore.getProperty(texts[18])));
        }

        separatorCombo.setSelectedItem(PreferenceStore.getProperty(texts[16]));
        enableCheckbox.setSelected(flagEnable);

        // Must run after enableCheckbox has been set, because it reads that checkbox.
        setRadioEnabled();

        checkD.setSelected(flagCheckD);
        nameField.setText(nameValue);
        codeField.setText(codeValue);
        keyField.setText(keyValue);
        // The marker stored for "password not kept" is shown as an empty field. An empty password
        // also clears the show box, which updatePasswordVisibility then uses to hide the field.
        if (passwordValue.equals(texts[61]))
        {
            passwordValue = "";
        }
        showPasswordCheck.setSelected(!passwordValue.equals(""));
        passwordField.setText(passwordValue);
        updatePasswordVisibility();
    }

    /**
     * Builds a fixed-size window whose size comes from UiHelper.scale. The category list's order
     * must match the CATEGORY_* constants, because showPage and valueChanged use the list position
     * as the page id.
     */
    private void initLayout()
    {
        setResizable(false);
        setSize((int) UiHelper.scale(430.0F), (int) UiHelper.scale(320.0F));

        Vector categories = new Vector();
        categories.add(LocalizedText.localize(texts[2]));
        categories.add(LocalizedText.localize(texts[7]));
        categories.add(LocalizedText.localize(texts[1]));
        categories.add(LocalizedText.localize(texts[6]));
        categoryList = new JList(categories);

        JScrollPane scrollList = new JScrollPane(categoryList);
        scrollList.setPreferredSize(new Dimension(120, 40));
        scrollList.setAlignmentX(Component.LEFT_ALIGNMENT);

        JPanel listPanel = new JPanel();
        listPanel.setLayout(new BoxLayout(listPanel, BoxLayout.PAGE_AXIS));

        JLabel categoryLabel = new JLabel(LocalizedText.localize(texts[3]));
        categoryLabel.setLabelFor(categoryList);

        listPanel.add(categoryLabel);
        listPanel.add(Box.createRigidArea(new Dimension(0, 5)));
        listPanel.add(scrollList);

        listPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The panels must exist before showPage, which reads the static panel fields.
        buildPanels();
        showPage(CATEGORY_GENERAL);

        JPanel buttonBar = new JPanel();
        buttonBar.setLayout(new BoxLayout(buttonBar, BoxLayout.LINE_AXIS));
        buttonBar.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        buttonBar.add(Box.createHorizontalGlue());

        JButton resetButton = createButton(resetCommand);
        JButton cancelButton = createButton(cancelCommand);
        JButton okButton = createButton(okCommand);

        buttonBar.add(resetButton);
        buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonBar.add(okButton);
        buttonBar.add(Box.createRigidArea(new Dimension(10, 0)));
        buttonBar.add(cancelButton);

        Container cp = getContentPane();
        cp.add(listPanel, BorderLayout.WEST);
        cp.add(contentPanel, BorderLayout.CENTER);
        cp.add(buttonBar, BorderLayout.SOUTH);

        // The listener is registered after showPage has already selected index 0, so that first
        // selection fires no callback during construction.
        categoryList.addListSelectionListener(this);

        // Pressing Enter anywhere in the dialog triggers OK.
        getRootPane().setDefaultButton(okButton);
        // Needed because some widgets, such as the order radios, are created unselected and only
        // get their state here.
        refreshFields();
    }

    private void buildPanels()
    {
        // Widths are stretched by 1.3 when UiHelper.isSupportedLocale is true; for example, if
        // scale(220) returns 220, each row becomes 286 wide.
        double scale = UiHelper.isSupportedLocale() ? 1.3 : 1;
        Dimension itemSize = new Dimension((int) (UiHelper.scale(220.0F) * scale), 30);
        int gap = 12;

        buildGeneralPanel(itemSize, gap);
        buildDisplayPanel(itemSize, gap);
        buildDatePanel(itemSize, gap);
        buildPasswordPanel(itemSize, gap);
    }

    /**
     * Lays out labels in a narrow left column and text inputs in a wider right column, side by
     * side in inputRow. The password field and its warning label are not added here;
     * updatePasswordVisibility adds them when the show box is ticked.
     */
    private void buildPasswordPanel(Dimension itemSize, int gap)
    {
        passwordPanel = createPanel();

        int colWidth = (int) UiHelper.scale(65.0F);
        int secondColWidth = (int) UiHelper.scale(160.0F);
        int rowHeight = (int) UiHelper.scale(150.0F);
        int spacer = (int) UiHelper.scale(15.0F);

        leftColumn = new FormPanel(new Dimension(colWidth, rowHeight), BoxLayout.Y_AXIS);
        rightColumn = new FormPanel(new Dimension(secondColWidth, rowHeight), BoxLayout.Y_AXIS);
        inputRow = new FormPanel(new Dimension(itemSize.width, 200), BoxLayout.X_AXIS);

        leftColumn.addComponent(UiHelper.verticalStrut((int) UiHelper.scale(4.0F)));
        leftColumn.addLabel(LocalizedText.localize(texts[55]));
        leftColumn.addComponent(UiHelper.verticalStrut(spacer));
        nameField = new TextInput(this, null);
        rightColumn.addComponent(nameField);
        rightColumn.addComponent(UiHelper.verticalGap());

        leftColumn.addLabel(LocalizedText.localize(texts[57]));
        leftColumn.addComponent(UiHelper.verticalStrut(spacer));
        codeField = new TextInput(this, null);
        rightColumn.addComponent(codeField);
        rightColumn.addComponent(UiHelper.verticalGap());

        leftColumn.addLabel(LocalizedText.localize(texts[59]));
        leftColumn.addComponent(UiHelper.verticalStrut(spacer));
        keyField = new TextInput(this, null);
        rightColumn.addComponent(keyField);
        rightColumn.addComponent(UiHelper.verticalGap());

        // enableInputMethods(true) turns input-method composition on for this field;
        // JPasswordField has it off by default.
        passwordField = new PasswordInput(this, null);
        passwordField.enableInputMethods(true);

        showPasswordCheck = new JCheckBox(LocalizedText.localize(texts[58]));
        showPasswordCheck.addActionListener(new ShowPasswordListener(this));
        passwordWarning = new JLabel(LocalizedText.localize(texts[56]) + texts[32]);

        inputRow.addComponent(leftColumn);
        inputRow.addComponent(rightColumn);
        passwordPanel.addComponents(new Component[]{
                createBoldLabel(LocalizedText.localize(texts[6])),
                Box.createVerticalStrut(gap),
                inputRow,
                showPasswordCheck
        });
    }

    /**
     * Adds the warning to the left column and the password field to the right column when the show
     * box is ticked, and removes them otherwise. Adding a component that is already present moves
     * it instead of duplicating it, and removing one that is absent does nothing, so repeated
     * calls are harmless.
     */
    private static void updatePasswordVisibility()
    {
        if (showPasswordCheck.isSelected())
        {
            leftColumn.addComponent(passwordWarning);
            rightColumn.addComponent(passwordField);
            if (0 != PreferenceStore.notifying)
            {
                leftColumn.remove(passwordWarning);
                rightColumn.remove(passwordField);
            }
        }
        else
        {
            leftColumn.remove(passwordWarning);
            rightColumn.remove(passwordField);
        }

        leftColumn.revalidate();
        leftColumn.repaint();
        inputRow.revalidate();
        inputRow.repaint();
    }

    /**
     * Builds two mode rows, each with a radio button and its inputs, followed by a checkbox row, a
     * style combo row and a second checkbox row. The two radios are selected directly before being
     * grouped.
     */
    private void buildGeneralPanel(Dimension itemSize, int gap)
    {
        generalPanel = createPanel();
        FormPanel radioOnePanel = new FormPanel(itemSize, BoxLayout.X_AXIS);
        FormPanel radioTwoPanel = new FormPanel(itemSize, BoxLayout.X_AXIS);
        FormPanel checkPanel = new FormPanel(itemSize, BoxLayout.X_AXIS);
        FormPanel stylePanel = new FormPanel(itemSize, BoxLayout.X_AXIS);
        FormPanel flagPanel = new FormPanel(itemSize, BoxLayout.X_AXIS);

        fixedRadio = radioOnePanel.addRadio(LocalizedText.localize(texts[31]), modeValue.equals(LocalizedText.localize(texts[31])));
        fixedRadio.setText(fixedRadio.getText() + texts[32]);

        radioOnePanel.addLabel(LocalizedText.localize(texts[33]));
        // The 1 and 100 passed here match the interval clamp in saveSettings.
        intervalSpinner = radioOnePanel.addNumberField(Integer.toString(intervalValue), 1, 100, 3);
        radioOnePanel.addLabel(LocalizedText.localize(texts[27]));
        radioOnePanel.setLayout(new BoxLayout(radioOnePanel, BoxLayout.X_AXIS));

        // Counts below 1 are shown as 0, for example -5 appears as 0; saveSettings raises them to
        // 1 when saving.
        if (countValue < 1) countValue = 0;
        if (altCountValue < 1) altCountValue = 0;
        // The second radio starts selected when the mode holds either of the two unit tokens that
        // saveSettings writes.
        otherRadio = radioTwoPanel.addRadio(LocalizedText.localize(texts[36]), modeValue.equals(texts[23]) || modeValue.equals(texts[34]));
        otherRadio.setText(otherRadio.getText() + texts[32]);

        radioTwoPanel.addLabel(LocalizedText.localize(texts[26]));
        Vector options = new Vector();
        options.add(LocalizedText.localize(texts[20]));
        options.add(LocalizedText.localize(texts[29]));
        String value;
        String item;
        // Chooses which count and unit the row starts with, mirroring the unit branch in
        // refreshFields.
        if (modeValue.equals(texts[34]))
        {
            value = Integer.toString(altCountValue);
            item = LocalizedText.localize(texts[29]);
            if (0 != PreferenceStore.notifying)
            {
                value = Integer.toString(countValue);
                item = LocalizedText.localize(texts[20]);
            }
        }
        else
        {
            value = Integer.toString(countValue);
            item = LocalizedText.localize(texts[20]);
        }
        countSpinner = radioTwoPanel.addNumberField(value, 1, 100, 3);
        radioTwoPanel.addLabel(" ");
        unitCombo = radioTwoPanel.addComboBox(options, item);
        unitCombo.addItemListener(new UnitListener(this));

        boolean flag = modeValue.equals(LocalizedText.localize(texts[31]));
        fixedRadio.setSelected(flag);
        otherRadio.setSelected(!flag);

        modeGroup = new ButtonGroup();
        modeGroup.add(fixedRadio);
        modeGroup.add(otherRadio);

        checkA = checkPanel.addCheckBox(LocalizedText.localize(texts[21]), flagCheckA);
        Vector options1 = new Vector();
        options1.add(LocalizedText.localize(texts[25]));
        options1.add(LocalizedText.localize(texts[22]));

        stylePanel.addLabel(LocalizedText.localize(texts[28]));
        styleCombo = stylePanel.addComboBox(options1, styleValue);
        stylePanel.addLabel(LocalizedText.localize(texts[30]));
        checkB = flagPanel.addCheckBox(LocalizedText.localize(texts[35]), flagCheckB);

        generalPanel.addComponents(new Component[]{
                createBoldLabel(LocalizedText.localize(texts[24])),
                Box.createVerticalStrut(gap),
                radioOnePanel,
                radioTwoPanel,
                checkPanel, stylePanel, flagPanel
        });
    }

    /**
     * Builds an icon label whose text depends on choiceValue, four grouped style radios with one
     * listener each, and two checkboxes. This dialog listens to enableCheckbox itself.
     */
    private void buildDisplayPanel(Dimension itemSize, int gap)
    {
        int bitNum = PreferenceStore.notifying;
        displayPanel = createPanel();

        FormPanel iconPanel = new FormPanel(itemSize, BoxLayout.X_AXIS);
        String labelNone = LocalizedText.localize(texts[66]);
        String labelFirst = LocalizedText.localize(texts[62]);
        String labelSecond = LocalizedText.localize(texts[64]);
        String labelThird = LocalizedText.localize(texts[63]);
        String text = "";

        // Picks the icon label text for the current choice; a choice matching none of the four
        // labels keeps the empty text.
        choice:
        {
            if (choiceValue.equals(labelNone))
            {
                text = "";
                if (0 == bitNum) break choice;
            }
            if (choiceValue.equals(labelFirst))
            {
                text = valueSlash;
                if (0 == bitNum) break choice;
            }
            if (choiceValue.equals(labelSecond))
            {
                text = valueDash;
                if (0 == bitNum) break choice;
            }
            if (choiceValue.equals(labelThird))
            {
                text = iconPath;
            }
        }

        iconLabel = iconPanel.addIconLabel(text, new ImageIcon(UiHelper.getDataDir() + texts[68]));
        radioDefault = iconPanel.addRadio(labelNone, choiceValue.equals(labelNone));
        radioFirst = iconPanel.addRadio(labelFirst, choiceValue.equals(labelFirst));
        radioSecond = iconPanel.addRadio(labelSecond, choiceValue.equals(labelSecond));
        radioThird = iconPanel.addRadio(labelThird, choiceValue.equals(labelThird));
        styleGroup = new ButtonGroup();
        styleGroup.add(radioDefault);
        styleGroup.add(radioFirst);
        styleGroup.add(radioSecond);
        styleGroup.add(radioThird);

        radioDefault.addActionListener(new DefaultRadioListener(this));
        radioFirst.addActionListener(new FirstRadioListener(this));
        radioSecond.addActionListener(new SecondRadioListener(this));
        radioThird.addActionListener(new ThirdRadioListener(this));

        FormPanel randomPanel = new FormPanel(itemSize, BoxLayout.X_AXIS);
        enableCheckbox = randomPanel.addCheckBox(LocalizedText.localize(texts[8]), flagEnable);
        // A checkbox with no explicit action command reports its label, which is why
        // actionPerformed matches it against the localized texts[8].
        enableCheckbox.addActionListener(this);
        FormPanel suppCheckCate = new FormPanel(itemSize, BoxLayout.X_AXIS);
        checkD = suppCheckCate.addCheckBox(LocalizedText.localize(texts[65]), flagCheckD);

        displayPanel.addComponents(new Component[]{
                createBoldLabel(LocalizedText.localize(texts[67])),
                Box.createVerticalStrut(gap),
                iconLabel, radioDefault, radioFirst, radioSecond, radioThird,
                randomPanel,
                suppCheckCate
        });
    }

    /**
     * Builds the three order radios (unselected until refreshFields runs), a format combo, a
     * separator combo and a checkbox. The format combo lists today's date formatted with each
     * pattern in the stored order.
     */
    private void buildDatePanel(Dimension itemSize, int gap)
    {
        datePanel = createPanel();

        datePanel.add(createBoldLabel(LocalizedText.localize(texts[1])));
        datePanel.add(Box.createVerticalStrut(gap));

        datePanel.addLabel(LocalizedText.localize(texts[17]));
        orderRadioA = datePanel.addRadio(orderKeyA, false);
        orderRadioB = datePanel.addRadio(orderKeyB, false);
        orderRadioC = datePanel.addRadio(orderKeyC, false);
        OrderListener radioListener = new OrderListener(this);
        orderRadioA.addActionListener(radioListener);
        orderRadioB.addActionListener(radioListener);
        orderRadioC.addActionListener(radioListener);

        orderGroup = new ButtonGroup();
        orderGroup.add(orderRadioA);
        orderGroup.add(orderRadioB);
        orderGroup.add(orderRadioC);

        String formatKey = PreferenceStore.getProperty(texts[15]);
        String separator = PreferenceStore.getProperty(texts[16]);
        Vector<String> fmtVec = DateFormats.formatAllKeys(Calendar.getInstance().getTime(), PreferenceStore.getProperty(texts[18]));

        FormPanel formatPanel = new FormPanel(itemSize, BoxLayout.X_AXIS);
        formatCombo = formatPanel.addComboBox(fmtVec, formatKey);
        FormPanel separatorPanel = new FormPanel(itemSize, BoxLayout.X_AXIS);
        separatorPanel.addLabel(texts[14]);
        separatorCombo = separatorPanel.addComboBox(LocalizedText.choices, separator);
        // The separator listener receives the separator loaded when the panel was built.
        separatorCombo.addItemListener(new SeparatorListener(this, separator));

        datePanel.add(separatorPanel);
        datePanel.add(formatPanel);
        datePanel.add(Box.createVerticalStrut(gap));
        FormPanel completeCate = new FormPanel(itemSize, BoxLayout.X_AXIS);
        checkC = completeCate.addCheckBox(texts[19], flagCheckC);
        datePanel.add(checkC);
    }

    /**
     * Each page is a vertical 240x200 FormPanel with an empty border that leaves room above the
     * page heading.
     */
    private FormPanel createPanel()
    {
        FormPanel panel = new FormPanel(new Dimension(240, 200), BoxLayout.Y_AXIS);
        panel.setBorder(BorderFactory.createEmptyBorder(25, 10, 10, 10));
        return panel;
    }

    /**
     * The label is also set as the action command so actionPerformed can identify the button by
     * it.
     */
    private JButton createButton(String label)
    {
        JButton button = new JButton(label);
        button.setActionCommand(label);
        button.addActionListener(this);
        return button;
    }

    /**
     * Keeps the label's default font family and size and only switches it to bold.
     */
    private JLabel createBoldLabel(String text)
    {
        JLabel label = new JLabel(text);
        label.setFont(new Font(label.getFont().getName(), Font.BOLD, label.getFont().getSize()));
        return label;
    }

    /**
     * Rebuilds the format combo's entries for the order chosen by the radios, then restores the
     * previously selected position, for example index 2 stays index 2 in the new list. It falls
     * back to the default format for that order when nothing was selected. It does nothing before
     * the date page has been built.
     */
    private static void refreshDateFormats()
    {
        int bitNum = PreferenceStore.notifying;
        if (null != formatCombo)
        {
            String oldKey;
            order:
            {
                if (orderRadioA.isSelected())
                {
                    oldKey = texts[47];
                    if (0 == bitNum) break order;
                }
                if (orderRadioB.isSelected())
                {
                    oldKey = texts[37];
                    if (0 != bitNum) oldKey = texts[45];
                }
                else
                {
                    oldKey = texts[45];
                }
            }

            int oldIndex = formatCombo.getSelectedIndex();
            formatCombo.removeAllItems();

            Iterator<String> iterator = DateFormats.formatAllKeys(Calendar.getInstance().getTime(), oldKey).iterator();
            fill:
            {
                while (iterator.hasNext())
                {
                    String format = iterator.next();
                    formatCombo.addItem(format);
                    if (0 != bitNum) break fill;
                }

                if (oldIndex != -1)
                {
                    formatCombo.setSelectedIndex(oldIndex);
                    if (0 == bitNum) return;
                }
            }
            formatCombo.setSelectedItem(DateFormats.defaultFormat(oldKey));
        }
    }

    /**
     * Entry point for the show-password listener; it re-runs the add or remove of the password
     * row.
     */
    static void refreshPasswordField()
    {
        updatePasswordVisibility();
    }

    /**
     * Package-level accessors through which other classes in the package read the working values
     * and widgets.
     */
    static int getAltCountValue()
    {
        return altCountValue;
    }

    static NumberField getSpinnerField()
    {
        return countSpinner;
    }

    static int getCountValue()
    {
        return countValue;
    }

    static JLabel getIconLabel()
    {
        return iconLabel;
    }

    static String getValueSlash()
    {
        return valueSlash;
    }

    static String getValueDash()
    {
        return valueDash;
    }

    static String getIconPath()
    {
        return iconPath;
    }

    static void updateDateFormats()
    {
        refreshDateFormats();
    }

    static JComboBox getSeparatorCombo()
    {
        return separatorCombo;
    }

    static Dimension getDefaultSize()
    {
        return defaultSize;
    }

    /**
     * XORs each character in place with one of five fixed characters chosen by its index modulo 5,
     * so index 7 uses the third one. The passed array itself is changed, and the interned result
     * is returned.
     */
    private static String decodeString(char[] chars)
    {
        int i;
        char achar[] = chars;
        int j = achar.length;
        for (i = 0; i < j; i++)
        {
            char c = achar[i];
            int l = i % 5;
            char c1;
            switch (l)
            {
                case 0:
                    c1 = 'l';
                    break;

                case 1:
                    c1 = 'S';
                    break;

                case 2:
                    c1 = '\024';
                    break;

                case 3:
                    c1 = 'c';
                    break;

                default:
                    c1 = 'O';
                    break;
            }
            chars[i] = (char) (c ^ c1);
        }

        return new String(chars).intern();
    }

    /**
     * Copies the string into a new char array; only a one-character string is changed, by XOR with
     * a fixed value.
     */
    private static char[] xorChars(String s)
    {
        char ac[] = s.toCharArray();
        if (ac.length == 1)
        {
            ac[0] = (char) (ac[0] ^ 0x4f);
        }
        return ac;
    }

    /**
     * Page ids, which must equal the positions of the four entries added to the category list in
     * initLayout.
     */
    static final int CATEGORY_GENERAL = 0;
    static final int CATEGORY_DISPLAY = 1;
    static final int CATEGORY_DATE = 2;
    static final int CATEGORY_PASSWORD = 3;
}
