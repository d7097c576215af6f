/*
 * Keeps five combo boxes (status, type, date, level and resource) in step with the model's filter
 * and turns each selection into a text description stored in criteriaValues, one slot per
 * FilterField ordinal. initialize builds the boxes and attaches their action listeners.
 * applyDatePreset turns a date choice into criteria, using calendar bounds taken from the current
 * time or a given reference instant. applyFilter records a description and, when the model allows
 * it, runs a FilterCommand and tells the host. setFilter works the other way, selecting box items
 * from a FilterDefinition while updatingFilter keeps applyFilter from running commands. Model
 * events repopulate the level and resource boxes.
 */
package com.brabeza.datefmt;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JToolBar;

/**
 * Toolbar with combo boxes that filter the displayed entries by status,
 * type, date, level and resource.
 */

public class LogFilterToolBar extends JToolBar implements FilterView, ModelListener
{
    /**
     * One description per filter field, read and written by FilterField ordinal;
     * resetCriteriaValues refills it with five "any" labels in status, type, date, level, resource
     * order.
     */
    private ArrayList<String> criteriaValues = null;
    private JComboBox statusBox, typeBox, dateBox, levelBox, resourceBox;
    /**
     * Told through filterChanged after each filter command that applyFilter runs.
     */
    private FilterHost host = null;
    /**
     * Only resetSelections writes this field here, and it sets it to null.
     */
    FilterSelection selection = null;
    /**
     * Date box index restored when the custom range dialog is cancelled; applyDatePreset updates
     * it after each applied choice.
     */
    private int lastDateIndex = 0;
    /**
     * Set only by the constructors. isVisible returns it, and when it is false initialize adds ten
     * more date options.
     */
    private boolean visibleFlag = false;
    ToolBarHelper helper;
    /**
     * Default criteria holding a single IS_ANY_VALUE criterion. applyFilter falls back to it when
     * given null, and saveCurrentValues describes it.
     */
    LinkedList<com.brabeza.Criterion> entries = null;
    /**
     * Its name is carried into each new FilterDefinition that applyFilter builds.
     */
    FilterDefinition currentFilter = null;
    /**
     * True only while setFilter moves box selections. In that window applyFilter records
     * descriptions but builds and runs no command.
     */
    private boolean updatingFilter = false;
    /**
     * The installed listeners are kept so that reinstalling one removes the previous listener
     * first.
     */
    private Action levelListener = null;
    private Action resourceListener = null;
    private LevelProvider levelProvider = null;
    /**
     * Set to true only while a model callback repopulates the level or resource box. It is
     * package-visible, so other classes in the package can read it.
     */
    boolean suppressEvents = false;
    // Switch for alternate control paths; zero selects the normal behaviour.
    public static int branchFlag;
    /**
     * Five texts decoded once at class load: index 4 is the toolbar label, 2 a debug message, 3 an
     * error message, 1 the prefix for secondary names, and 0 a marker that setFilter looks for.
     */
    private static final String[] encodedStrings = { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };
    /**
     * Each label is decoded, then passed through LocalizedText.localize once in static
     * initialization order, so every constant depends on toChars and decode being callable at
     * class load.
     */
    public static final String ANY_STATUS = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String ANY_TYPE = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String ANY_DATE = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String ANY_LEVEL = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String ANY_RESOURCE = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String THIS_WEEK = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String NOT_THIS_WEEK = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String THIS_MONTH = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String NOT_THIS_MONTH = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String TODAY = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String NOT_TODAY = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String THIS_QUARTER = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String NOT_THIS_QUARTER = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String THIS_YEAR = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String NOT_THIS_YEAR = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String TODAY_EXACT = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String THIS_WEEK_EXACT = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String THIS_MONTH_EXACT = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String THIS_QUARTER_EXACT = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String THIS_YEAR_EXACT = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String CUSTOM_RANGE = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String SPECIFIC_DATE = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String CUSTOM_RANGE_ALT = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String FIRST_DATE_PRESET = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String SECOND_DATE_PRESET = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String THIRD_DATE_PRESET = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String FOURTH_DATE_PRESET = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String FIFTH_DATE_PRESET = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String FOURTH_STATUS = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String THIRD_STATUS = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String FIRST_STATUS = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String SIXTH_DATE_PRESET = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String SECOND_STATUS = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String SEVENTH_STATUS = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String SIXTH_STATUS = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String FIFTH_STATUS = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String THIRD_TYPE = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String FIRST_TYPE = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String SECOND_TYPE = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String FIRST_EXTRA_OPTION = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String SECOND_EXTRA_OPTION = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String THIRD_EXTRA_OPTION = LocalizedText.localize( decode( toChars( "" ) ) );
    public static final String LEVEL_NONE = LocalizedText.localize( decode( toChars( "" ) ) );

    // Masks the first character of one-character strings; an empty string comes back as it is.
    private static char[] toChars( final String text ) {
        // toCharArray returns a new array, so changing it later leaves the string literal
        // untouched.
        char[] chars = text.toCharArray();
        char[] current = chars;
        int length;
        char[] result;
        // The loop body runs once. Any length other than 1 returns the array at once, and for
        // length 1 the exit test (length == 0) is false, so control falls through to the masking
        // step.
        do {
            length = current.length;
            result = chars;
            if (length != 1) {
                return result;
            }
            chars = result;
            current = result;
        } while (length == 0);
        result = chars;
        // XOR flips the single character in place, and a second XOR with the same value restores
        // it; for example 0x41 ^ 0x3b gives 0x7a.
        current[0] ^= 0x3b;
        return result;
    }
    
    // Unmasks the characters with a repeating five-value key.
    private static String decode( final char[] chars ) {
        final int length = chars.length;
        int index = 0;
        final int end = length;
        final char[] source = chars;
        int check;
        // check chooses the phase: 1 tests for the end of the array and 0 masks the character at
        // index. A one-character array is masked at once, while an empty array returns straight
        // away from the first end test.
        if (length == 1) {
            check = 0;
        }
        else {
            check = 1;
        }
        while (true) {
            if (check != 0) {
                if (end <= index) {
                    // Returns the pooled string for the masked characters, so equal texts share
                    // one instance. Comparisons in this class still use equals.
                    return new String(source).intern();
                }
                check = 0;
                continue;
            }
            char[] target = source;
            int position = index;
            while (true) {
                final char c = target[position];
                int key;
                // The key cycles with index mod 5 through 58, 87, 15, 38 and 59. For example index
                // 7 gives 7 % 5 = 2 and key 15, and index 10 starts the cycle again at 58.
                switch (index % 5) {
                    case 0: {
                        key = 58;
                        break;
                    }
                    case 1: {
                        key = 87;
                        break;
                    }
                    case 2: {
                        key = 15;
                        break;
                    }
                    case 3: {
                        key = 38;
                        break;
                    }
                    default: {
                        key = 59;
                        break;
                    }
                }
                // The cast keeps the XOR within a 16-bit char. Masking twice with the same key
                // gives back the original character.
                target[position] = (char)(c ^ key);
                ++index;
                // end is never zero here, because an empty array returns before masking. So the
                // inner loop always stops after one character and goes back to the end test.
                if (end != 0) {
                    check = 1;
                    break;
                }
                target = source;
                position = end;
            }
        }
    }

    /**
     * No level provider is set, so onFilterChanged never repopulates the level box for this
     * instance.
     */
    public LogFilterToolBar(final String title, final FilterHost host, final boolean visibleFlag) {
        super(title);
        // Must be set before initialize, which reads it to decide which date options to offer.
        this.visibleFlag = visibleFlag;
        this.initialize(host);
    }
    
    /**
     * Always reports visible, so the ten extra date options are left out. The level provider
     * supplies the level count when the filter changes.
     */
    public LogFilterToolBar(final String title, final FilterHost host, final LevelProvider levelProvider) {
        super(title);
        this.visibleFlag = true;
        this.levelProvider = levelProvider;
        this.initialize(host);
    }
    
    void applyFilter(final FilterField field, final LinkedList<com.brabeza.Criterion> list) {
        LinkedList<com.brabeza.Criterion> criteria;
        // A null list means "any value" and uses the default entries.
        if (null == list) {
            criteria = this.entries;
        }
        else {
            criteria = list;
        }
        // The model turns the criteria into one description, which goes into the slot of the given
        // field; for example a DATE change only replaces the date slot.
        final String description = AppSession.getModel().describe(criteria);
        this.criteriaValues.set(field.ordinal(), description);
        if (!this.updatingFilter) {
            // The new definition keeps the current name and takes the shared criteriaValues list.
            this.currentFilter = new FilterDefinition(this.currentFilter.getName(), this.criteriaValues);
            // When no model is loaded or it is read-only, the definition is updated but no command
            // runs and the host is not told.
            if (AppSession.isModelLoaded() && !AppSession.isReadOnly()) {
                // The command targets the active view's report data and gets its own
                // FilterDefinition built from the same name and values.
                AppSession.execute(new FilterCommand(ViewManager.getInstance().getActiveView().getReportData(), new FilterDefinition(this.currentFilter.getName(), this.criteriaValues)));
                this.host.filterChanged(false, this);
            }
        }
    }
    
    public void initialize(final FilterHost host) {
        // branchFlag is read once, so changing it during initialization has no effect on this run.
        final int flag = LogFilterToolBar.branchFlag;
        // Registering as a model listener is what routes onFilterChanged and onSourceChanged to
        // this toolbar.
        ModelEvents.getInstance().addListener(this);
        this.host = host;
        this.setFloatable(false);
        this.add(new JLabel(LocalizedText.localize(LogFilterToolBar.encodedStrings[4])));
        this.addSeparator();
        this.helper = new ToolBarHelper(this);
        // Capacity matches the number of filter fields, and resetCriteriaValues then adds exactly
        // five entries.
        this.criteriaValues = new ArrayList<String>(FilterField.values().length);
        this.resetCriteriaValues();
        // The starting filter is unnamed and uses the "any" values.
        this.currentFilter = new FilterDefinition("", this.criteriaValues);
        final Vector<String> statusItems = new Vector<String>();
        statusItems.addElement(LogFilterToolBar.ANY_STATUS);
        statusItems.addElement(LogFilterToolBar.FIRST_STATUS);
        statusItems.addElement(LogFilterToolBar.SECOND_STATUS);
        statusItems.addElement(LogFilterToolBar.THIRD_STATUS);
        statusItems.addElement(LogFilterToolBar.FOURTH_STATUS);
        statusItems.addElement(LogFilterToolBar.FIFTH_STATUS);
        statusItems.addElement(LogFilterToolBar.SIXTH_STATUS);
        statusItems.addElement(LogFilterToolBar.SEVENTH_STATUS);
        (this.statusBox = new JComboBox<String>(statusItems)).setMaximumSize(this.statusBox.getPreferredSize());
        this.add(this.statusBox);
        this.addSeparator();
        final Vector<String> typeItems = new Vector<String>();
        typeItems.addElement(LogFilterToolBar.ANY_TYPE);
        typeItems.addElement(LogFilterToolBar.FIRST_TYPE);
        typeItems.addElement(LogFilterToolBar.SECOND_TYPE);
        typeItems.addElement(LogFilterToolBar.THIRD_TYPE);
        (this.typeBox = new JComboBox<String>(typeItems)).setMaximumSize(this.typeBox.getPreferredSize());
        this.add(this.typeBox);
        this.addSeparator();
        final Vector<String> dateItems = new Vector<String>();
        dateItems.addElement(LogFilterToolBar.ANY_DATE);
        dateItems.addElement(LogFilterToolBar.TODAY_EXACT);
        dateItems.addElement(LogFilterToolBar.CUSTOM_RANGE);
        dateItems.addElement(LogFilterToolBar.THIS_WEEK);
        dateItems.addElement(LogFilterToolBar.NOT_THIS_WEEK);
        dateItems.addElement(LogFilterToolBar.THIS_MONTH);
        dateItems.addElement(LogFilterToolBar.NOT_THIS_MONTH);
        dateItems.addElement(LogFilterToolBar.SPECIFIC_DATE);
        dateItems.addElement(LogFilterToolBar.FIRST_DATE_PRESET);
        dateItems.addElement(LogFilterToolBar.SECOND_DATE_PRESET);
        dateItems.addElement(LogFilterToolBar.THIRD_DATE_PRESET);
        dateItems.addElement(LogFilterToolBar.FOURTH_DATE_PRESET);
        dateItems.addElement(LogFilterToolBar.FIFTH_DATE_PRESET);
        // The extra day, quarter, year and exact-period options are offered only when visibleFlag
        // is false.
        if (!this.visibleFlag) {
            dateItems.addElement(LogFilterToolBar.TODAY);
            dateItems.addElement(LogFilterToolBar.NOT_TODAY);
            dateItems.addElement(LogFilterToolBar.THIS_QUARTER);
            dateItems.addElement(LogFilterToolBar.NOT_THIS_QUARTER);
            dateItems.addElement(LogFilterToolBar.THIS_YEAR);
            dateItems.addElement(LogFilterToolBar.NOT_THIS_YEAR);
            dateItems.addElement(LogFilterToolBar.THIS_WEEK_EXACT);
            dateItems.addElement(LogFilterToolBar.THIS_MONTH_EXACT);
            dateItems.addElement(LogFilterToolBar.THIS_QUARTER_EXACT);
            dateItems.addElement(LogFilterToolBar.THIS_YEAR_EXACT);
        }
        (this.dateBox = new JComboBox<String>(dateItems)).setMaximumSize(this.dateBox.getPreferredSize());
        this.add(this.dateBox);
        this.addSeparator();
        this.entries = new LinkedList<com.brabeza.Criterion>();
        // The default criterion list built here holds one entry with the IS_ANY_VALUE operator.
        this.entries.add(new com.brabeza.Criterion(0, com.brabeza.CriterionOperator.IS_ANY_VALUE, null, null, true));
        final Vector<String> levelItems = new Vector<String>();
        // Starts with "any" and "none" only; populateLevelBox adds the numbered levels later.
        levelItems.addElement(LogFilterToolBar.ANY_LEVEL);
        levelItems.addElement(LogFilterToolBar.LEVEL_NONE);
        (this.levelBox = new JComboBox<String>(levelItems)).setMaximumSize(new Dimension(this.levelBox.getPreferredSize()));
        this.add(this.levelBox);
        this.addSeparator();
        final Vector<String> resourceItems = new Vector<String>();
        resourceItems.addElement(LogFilterToolBar.ANY_RESOURCE);
        (this.resourceBox = new JComboBox<String>(resourceItems)).setMaximumSize(new Dimension(200, this.resourceBox.getPreferredSize().height));
        this.add(this.resourceBox);
        this.addSeparator();
        // Listeners are attached after every box is filled. Each one gets this toolbar and, for
        // three of the boxes, the matching "any" label.
        this.statusBox.addActionListener(new StatusAction(this, LogFilterToolBar.ANY_STATUS));
        this.typeBox.addActionListener(new TypeAction(this, LogFilterToolBar.ANY_TYPE));
        this.dateBox.addActionListener(new DateAction(this, LogFilterToolBar.ANY_DATE));
        this.installLevelListener();
        this.installResourceListener();
        // A nonzero flag toggles a shared session flag each time initialize runs, so two runs
        // restore its value.
        if (flag != 0) {
            AppSession.flipControlFlag = !AppSession.flipControlFlag;
        }
    }
    
    private void installLevelListener() {
        // Removing the earlier listener keeps repeated calls from leaving two listeners on the
        // box.
        if (null != this.levelListener) {
            this.levelBox.removeActionListener(this.levelListener);
        }
        this.levelListener = new LevelAction(this);
        this.levelBox.addActionListener(this.levelListener);
    }
    
    private void installResourceListener() {
        if (null != this.resourceListener) {
            this.resourceBox.removeActionListener(this.resourceListener);
        }
        this.resourceListener = new ResourceAction(this);
        this.resourceBox.addActionListener(this.resourceListener);
    }
    
    boolean reportLocked() {
        // UiHelper is queried twice, and the returned value comes from the second query.
        if (UiHelper.isReportLocked()) {
            Logger.log(Logger.DEBUG, LogFilterToolBar.encodedStrings[2]);
        }
        return UiHelper.isReportLocked();
    }
    
    public void applyDatePreset(final String item, final GregorianCalendar reference) {
        final int flag = LogFilterToolBar.branchFlag;
        // An empty item means the date box's current selection is used.
        final String option = !item.equals("") ? item : (String)this.dateBox.getSelectedItem();
        final GregorianCalendar base = new GregorianCalendar();
        boolean hasReference;
        // Without a reference the bounds are anchored on the current time and relative criteria
        // are built. With a reference, fixed criteria anchored on that instant are built.
        if (reference == null) {
            base.setTimeInMillis(System.currentTimeMillis());
            hasReference = false;
            if (flag != 0) {
                base.setTimeInMillis(reference.getTimeInMillis());
                hasReference = true;
            }
        }
        else {
            base.setTimeInMillis(reference.getTimeInMillis());
            hasReference = true;
        }
        // All bounds are computed before the option is checked, even though each branch uses at
        // most one pair.
        final GregorianCalendar dayStart = (GregorianCalendar)base.clone();
        DateUtil.truncate(dayStart, false);
        final GregorianCalendar dayEnd = (GregorianCalendar)dayStart.clone();
        DateUtil.truncate(dayEnd, false);
        // One day minus one second gives an inclusive end; if dayStart is midnight, dayEnd is
        // 23:59:59 of the same day.
        dayEnd.add(Calendar.DAY_OF_YEAR, 1);
        dayEnd.add(Calendar.SECOND, -1);
        // The model's first day of the week must be set before the offset below is computed.
        base.setFirstDayOfWeek(AppSession.getModel().getFirstDayOfWeek());
        // The offset is the weekday minus the first weekday, wrapped into 0..6. With a Monday
        // start (2) and a Sunday base (1), 1 - 2 = -1 becomes 6, so the week starts six days back.
        int daysFromWeekStart = base.get(Calendar.DAY_OF_WEEK);
        daysFromWeekStart -= base.getFirstDayOfWeek();
        if (daysFromWeekStart < 0) {
            daysFromWeekStart += 7;
        }
        final GregorianCalendar weekStart = (GregorianCalendar)base.clone();
        weekStart.add(Calendar.DAY_OF_MONTH, -daysFromWeekStart);
        DateUtil.truncate(weekStart, false);
        final GregorianCalendar weekEnd = (GregorianCalendar)weekStart.clone();
        weekEnd.add(Calendar.DAY_OF_MONTH, 7);
        weekEnd.add(Calendar.SECOND, -1);
        final GregorianCalendar monthStart = (GregorianCalendar)base.clone();
        // The month end is the month start plus one month minus one second; a month of 30 days
        // ends on the 30th at 23:59:59.
        DateUtil.truncate(monthStart, true);
        final GregorianCalendar monthEnd = (GregorianCalendar)monthStart.clone();
        monthEnd.add(Calendar.MONTH, 1);
        monthEnd.add(Calendar.SECOND, -1);
        // Calendar.MONTH is zero-based. If quarterOf numbers quarters from 1, then quarter 2 gives
        // month index 3 * 2 - 3 = 3, which is April.
        final int quarter = DateUtil.quarterOf(base.get(Calendar.MONTH));
        final GregorianCalendar quarterStart = (GregorianCalendar)base.clone();
        quarterStart.set(Calendar.MONTH, 3 * quarter - 3);
        DateUtil.truncate(quarterStart, true);
        final GregorianCalendar quarterEnd = (GregorianCalendar)quarterStart.clone();
        quarterEnd.add(Calendar.MONTH, 3);
        quarterEnd.add(Calendar.SECOND, -1);
        final GregorianCalendar yearStart = (GregorianCalendar)base.clone();
        DateUtil.truncate(yearStart, true);
        // Truncating to the month and then setting month 0 gives the start of the year; the end is
        // one year later minus one second.
        yearStart.set(Calendar.MONTH, 0);
        final GregorianCalendar yearEnd = (GregorianCalendar)yearStart.clone();
        yearEnd.add(Calendar.YEAR, 1);
        yearEnd.add(Calendar.SECOND, -1);
        LinkedList list = null;
        if (option.equals(LogFilterToolBar.ANY_DATE)) {
            list = null;
            // With the normal flag, "any date" stores the index and applies the default entries
            // without checking the other options.
            if (flag == 0) {
                this.lastDateIndex = this.dateBox.getSelectedIndex();
                this.applyFilter(FilterField.DATE, null);
                return;
            }
        }
        if (option.equals(LogFilterToolBar.CUSTOM_RANGE)) {
            DateRangeDialog.open(AppSession.mainFrame);
            // A result other than 1 restores the previous selection and returns without applying
            // anything.
            if (1 != DateRangeDialog.getResult()) {
                this.dateBox.setSelectedIndex(this.lastDateIndex);
                return;
            }
            list = com.brabeza.Criterion.customRange(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
        }
        else if (option.equals(LogFilterToolBar.TODAY)) {
            // The inside-period options pass true to fixedPeriod, or code 2 to relativePeriod. The
            // NOT_ options below pass false or code 3 with the same bounds.
            if (hasReference) {
                list = com.brabeza.Criterion.fixedPeriod(dayStart.getTime(), dayEnd.getTime(), true);
            }
            else {
                list = com.brabeza.Criterion.relativePeriod(2, dayStart.getTime(), dayEnd.getTime());
            }
        }
        else if (option.equals(LogFilterToolBar.THIS_WEEK)) {
            if (hasReference) {
                list = com.brabeza.Criterion.fixedPeriod(weekStart.getTime(), weekEnd.getTime(), true);
            }
            else {
                list = com.brabeza.Criterion.relativePeriod(2, weekStart.getTime(), weekEnd.getTime());
            }
        }
        else if (option.equals(LogFilterToolBar.THIS_MONTH)) {
            if (hasReference) {
                list = com.brabeza.Criterion.fixedPeriod(monthStart.getTime(), monthEnd.getTime(), true);
            }
            else {
                list = com.brabeza.Criterion.relativePeriod(2, monthStart.getTime(), monthEnd.getTime());
            }
        }
        else if (option.equals(LogFilterToolBar.THIS_QUARTER)) {
            if (hasReference) {
                list = com.brabeza.Criterion.fixedPeriod(quarterStart.getTime(), quarterEnd.getTime(), true);
            }
            else {
                list = com.brabeza.Criterion.relativePeriod(2, quarterStart.getTime(), quarterEnd.getTime());
            }
        }
        else if (option.equals(LogFilterToolBar.THIS_YEAR)) {
            if (hasReference) {
                list = com.brabeza.Criterion.fixedPeriod(yearStart.getTime(), yearEnd.getTime(), true);
            }
            else {
                list = com.brabeza.Criterion.relativePeriod(2, yearStart.getTime(), yearEnd.getTime());
            }
        }
        else if (option.equals(LogFilterToolBar.NOT_TODAY)) {
            if (hasReference) {
                list = com.brabeza.Criterion.fixedPeriod(dayStart.getTime(), dayEnd.getTime(), false);
            }
            else {
                list = com.brabeza.Criterion.relativePeriod(3, dayStart.getTime(), dayEnd.getTime());
            }
        }
        else if (option.equals(LogFilterToolBar.NOT_THIS_WEEK)) {
            if (hasReference) {
                list = com.brabeza.Criterion.fixedPeriod(weekStart.getTime(), weekEnd.getTime(), false);
            }
            else {
                list = com.brabeza.Criterion.relativePeriod(3, weekStart.getTime(), weekEnd.getTime());
            }
        }
        else if (option.equals(LogFilterToolBar.NOT_THIS_MONTH)) {
            if (hasReference) {
                list = com.brabeza.Criterion.fixedPeriod(monthStart.getTime(), monthEnd.getTime(), false);
            }
            else {
                list = com.brabeza.Criterion.relativePeriod(3, monthStart.getTime(), monthEnd.getTime());
            }
        }
        else if (option.equals(LogFilterToolBar.NOT_THIS_QUARTER)) {
            if (hasReference) {
                list = com.brabeza.Criterion.fixedPeriod(quarterStart.getTime(), quarterEnd.getTime(), false);
            }
            else {
                list = com.brabeza.Criterion.relativePeriod(3, quarterStart.getTime(), quarterEnd.getTime());
            }
        }
        else if (option.equals(LogFilterToolBar.NOT_THIS_YEAR)) {
            if (hasReference) {
                list = com.brabeza.Criterion.fixedPeriod(yearStart.getTime(), yearEnd.getTime(), false);
            }
            else {
                list = com.brabeza.Criterion.relativePeriod(3, yearStart.getTime(), yearEnd.getTime());
            }
        }
        else if (option.equals(LogFilterToolBar.TODAY_EXACT)) {
            // The exact options use fixedExact or relativeExact with the same start and end pairs
            // as the period options.
            if (hasReference) {
                list = com.brabeza.Criterion.fixedExact(dayStart.getTime(), dayEnd.getTime());
            }
            else {
                list = com.brabeza.Criterion.relativeExact(dayStart.getTime(), dayEnd.getTime());
            }
        }
        else if (option.equals(LogFilterToolBar.THIS_WEEK_EXACT)) {
            if (hasReference) {
                list = com.brabeza.Criterion.fixedExact(weekStart.getTime(), weekEnd.getTime());
            }
            else {
                list = com.brabeza.Criterion.relativeExact(weekStart.getTime(), weekEnd.getTime());
            }
        }
        else if (option.equals(LogFilterToolBar.THIS_MONTH_EXACT)) {
            if (hasReference) {
                list = com.brabeza.Criterion.fixedExact(monthStart.getTime(), monthEnd.getTime());
            }
            else {
                list = com.brabeza.Criterion.relativeExact(monthStart.getTime(), monthEnd.getTime());
            }
        }
        else if (option.equals(LogFilterToolBar.THIS_QUARTER_EXACT)) {
            if (hasReference) {
                list = com.brabeza.Criterion.fixedExact(quarterStart.getTime(), quarterEnd.getTime());
            }
            else {
                list = com.brabeza.Criterion.relativeExact(quarterStart.getTime(), quarterEnd.getTime());
            }
        }
        else if (option.equals(LogFilterToolBar.THIS_YEAR_EXACT)) {
            if (hasReference) {
                list = com.brabeza.Criterion.fixedExact(yearStart.getTime(), yearEnd.getTime());
            }
            else {
                list = com.brabeza.Criterion.relativeExact(yearStart.getTime(), yearEnd.getTime());
            }
        }
        else if (option.equals(LogFilterToolBar.SPECIFIC_DATE)) {
            DatePickerDialog.open(AppSession.mainFrame, PickerMode.DATE);
            // A cancelled picker returns without updating lastDateIndex or the filter. A null date
            // leaves list null, so the default entries are applied.
            if (DatePickerDialog.getResult() != 1) {
                return;
            }
            final Date date = DatePickerDialog.getDate();
            if (null != date) {
                list = com.brabeza.Criterion.onDate(date);
            }
        }
        else if (option.equals(LogFilterToolBar.CUSTOM_RANGE_ALT)) {
            DateRangeDialog.open(AppSession.mainFrame);
            // Unlike CUSTOM_RANGE, a cancelled dialog here keeps the new selection and applies the
            // default entries, because list stays null.
            if (1 == DateRangeDialog.getResult()) {
                list = com.brabeza.Criterion.customRangeAlt(DateRangeDialog.getStartDate(), DateRangeDialog.getEndDate());
            }
        }
        else if (option.equals(LogFilterToolBar.FIRST_DATE_PRESET)) {
            // The preset options take no computed bounds; the Criterion factory methods build
            // their lists.
            list = com.brabeza.Criterion.firstPreset();
        }
        else if (option.equals(LogFilterToolBar.SECOND_DATE_PRESET)) {
            list = com.brabeza.Criterion.secondPreset();
        }
        else if (option.equals(LogFilterToolBar.THIRD_DATE_PRESET)) {
            list = com.brabeza.Criterion.thirdPreset();
        }
        else if (option.equals(LogFilterToolBar.FOURTH_DATE_PRESET)) {
            list = com.brabeza.Criterion.fourthPreset();
        }
        else if (option.equals(LogFilterToolBar.FIFTH_DATE_PRESET)) {
            list = com.brabeza.Criterion.fifthPreset();
        }
        else if (option.equals(LogFilterToolBar.SIXTH_DATE_PRESET)) {
            list = com.brabeza.Criterion.sixthPreset();
        }
        // An option that matches no branch leaves list null, and applyFilter then falls back to
        // the default entries.
        this.lastDateIndex = this.dateBox.getSelectedIndex();
        this.applyFilter(FilterField.DATE, list);
    }
    
    public JComboBox getDateBox() {
        return this.dateBox;
    }
    
    public JComboBox getLevelBox() {
        return this.levelBox;
    }
    
    public JComboBox getResourceBox() {
        return this.resourceBox;
    }
    
    public JComboBox getStatusBox() {
        return this.statusBox;
    }
    
    public JComboBox getTypeBox() {
        return this.typeBox;
    }
    
    @Override
    public boolean isVisible() {
        return this.visibleFlag;
    }
    
    @Override
    public void setEnabled(final boolean enabled) {
        // Each child component is enabled or disabled before the toolbar itself. A nonzero flag
        // stops after the first child and skips the superclass call.
        final int flag = LogFilterToolBar.branchFlag;
        final Component[] components = this.getComponents();
        for (int i = 0, length = components.length; i < length; ++i) {
            components[i].setEnabled(enabled);
            if (flag != 0) {
                return;
            }
        }
        super.setEnabled(enabled);
    }
    
    public void resetSelections() {
        // Index 0 is the "any" item in every box, as initialize and the populate methods put it
        // first.
        this.statusBox.setSelectedIndex(0);
        this.typeBox.setSelectedIndex(0);
        this.dateBox.setSelectedIndex(0);
        this.levelBox.setSelectedIndex(0);
        this.resourceBox.setSelectedIndex(0);
        this.selection = null;
    }
    
    public ArrayList<String> getCriteriaValues() {
        // Returns the live list, so changes made by a caller also change this toolbar's recorded
        // descriptions.
        return this.criteriaValues;
    }
    
    LinkedList<com.brabeza.Criterion> buildDateCriteria(final String s) {
        // This is the same prefix plus space that populateResourceBox puts before secondary names.
        // Such text is stripped and parsed with true, and anything else is parsed whole with
        // false.
        final String prefix = LocalizedText.localize(LogFilterToolBar.encodedStrings[1]) + " ";
        if (s.startsWith(prefix)) {
            return com.brabeza.Criterion.parse(s.substring(prefix.length()), true, AppSession.getModel());
        }
        return com.brabeza.Criterion.parse(s, false, AppSession.getModel());
    }
    
    public FilterDefinition getCurrentFilter() {
        return this.currentFilter;
    }
    
    private void resetCriteriaValues() {
        // The slots must keep this order to line up with the FilterField ordinals read elsewhere.
        this.criteriaValues.clear();
        this.criteriaValues.add(LogFilterToolBar.ANY_STATUS);
        this.criteriaValues.add(LogFilterToolBar.ANY_TYPE);
        this.criteriaValues.add(LogFilterToolBar.ANY_DATE);
        this.criteriaValues.add(LogFilterToolBar.ANY_LEVEL);
        this.criteriaValues.add(LogFilterToolBar.ANY_RESOURCE);
    }
    
    public void setFilter(final FilterDefinition currentFilter) {
        // While loading, the call is ignored and the current filter stays as it is.
        if (LoadState.isLoading()) {
            return;
        }
        this.currentFilter = currentFilter;
        // Marks the update so that listeners calling applyFilter while boxes change only record
        // descriptions.
        this.updatingFilter = true;
        // A description containing the marker text resets the filter: it loses its name and gets
        // the "any" values from the shared list.
        if (this.currentFilter.getDescription().contains(LocalizedText.localize(LogFilterToolBar.encodedStrings[0]))) {
            this.currentFilter.setName("");
            this.resetCriteriaValues();
            this.currentFilter.setValues(this.criteriaValues);
        }
        applyValues: {
            // A default filter selects index 0 in every box; with the normal flag the stored
            // values are then skipped.
            if (currentFilter.isDefault()) {
                this.getStatusBox().setSelectedIndex(0);
                this.getTypeBox().setSelectedIndex(0);
                this.getDateBox().setSelectedIndex(0);
                this.getLevelBox().setSelectedIndex(0);
                this.getResourceBox().setSelectedIndex(0);
                if (LogFilterToolBar.branchFlag == 0) {
                    break applyValues;
                }
            }
            final ArrayList<String> values = currentFilter.getValues();
            // For an uneditable combo box, an item not in its list leaves the current selection
            // unchanged, so stale values keep the previous choice.
            this.getStatusBox().setSelectedItem(values.get(FilterField.STATUS.ordinal()));
            this.getTypeBox().setSelectedItem(values.get(FilterField.TYPE.ordinal()));
            this.getDateBox().setSelectedItem(values.get(FilterField.DATE.ordinal()));
            this.getLevelBox().setSelectedItem(values.get(FilterField.LEVEL.ordinal()));
            this.getResourceBox().setSelectedItem(values.get(FilterField.RESOURCE.ordinal()));
            // The shared list is refilled from the definition's values instead of being replaced,
            // so references held by callers still see the new values.
            this.criteriaValues.clear();
            this.criteriaValues.addAll(values);
        }
        this.updatingFilter = false;
    }
    
    public void saveCurrentValues() {
        final com.brabeza.DataModel model = AppSession.getModel();
        // All five slots get the description of the same default entries list.
        this.criteriaValues.set(FilterField.STATUS.ordinal(), model.describe(this.entries));
        this.criteriaValues.set(FilterField.TYPE.ordinal(), model.describe(this.entries));
        this.criteriaValues.set(FilterField.DATE.ordinal(), model.describe(this.entries));
        this.criteriaValues.set(FilterField.LEVEL.ordinal(), model.describe(this.entries));
        this.criteriaValues.set(FilterField.RESOURCE.ordinal(), model.describe(this.entries));
    }
    
    public void setLevelCount(final int n) {
        // The level box is rebuilt first, then the resource box from the model.
        this.populateLevelBox(n);
        this.populateResourceBox();
    }
    
    private void populateLevelBox(final int n) {
        final int flag = LogFilterToolBar.branchFlag;
        final JComboBox levelBox = this.getLevelBox();
        // Rebuilds as "any", "none", then "1" to n; for example n = 3 gives five items. An n of 0
        // or less gives only the first two, and a nonzero flag adds only "1".
        levelBox.removeAllItems();
        levelBox.addItem(LogFilterToolBar.ANY_LEVEL);
        levelBox.addItem(LogFilterToolBar.LEVEL_NONE);
        int i = 1;
        while (i <= n) {
            levelBox.addItem(String.valueOf(i));
            ++i;
            if (flag != 0) {
                break;
            }
        }
    }
    
    private void populateResourceBox() {
        final int flag = LogFilterToolBar.branchFlag;
        LinkedList<com.brabeza.Resource> resources;
        try {
            resources = AppSession.getModel().getResources();
        }
        catch (OutOfMemoryError outOfMemoryError) {
            throw outOfMemoryError;
        }
        catch (Exception ex) {
            Logger.error(LogFilterToolBar.encodedStrings[3]);
            return;
        }
        final LinkedList<String> list = new LinkedList<String>();
        final Iterator<com.brabeza.Resource> iterator = resources.iterator();
        while (true) {
            if (iterator.hasNext()) {
                final String name = iterator.next().getName();
                if (flag != 0) {
                    break;
                }
                // Null and empty names are skipped; the rest are sorted in String natural order,
                // which is case-sensitive.
                if (name != null && name.length() > 0) {
                    list.add(name);
                }
                if (flag == 0) {
                    continue;
                }
            }
            Collections.sort(list);
            break;
        }
        final JComboBox resourceBox = this.getResourceBox();
        // The box is rebuilt as "any", then the sorted names, then the secondary names with the
        // prefix.
        resourceBox.removeAllItems();
        resourceBox.addItem(LogFilterToolBar.ANY_RESOURCE);
        final Iterator<String> iterator2 = list.iterator();
        String prefix;
        while (true) {
            if (iterator2.hasNext()) {
                prefix = iterator2.next();
                if (flag != 0) {
                    break;
                }
                resourceBox.addItem(prefix);
                if (flag == 0) {
                    continue;
                }
            }
            // After the loop the variable is reused for the localized prefix plus space, the form
            // that buildDateCriteria strips.
            prefix = LocalizedText.localize(LogFilterToolBar.encodedStrings[1]) + " ";
            break;
        }
        for (final String name : AppSession.getModel().getSecondaryNames()) {
            resourceBox.addItem(prefix + name);
            if (flag != 0) {
                break;
            }
        }
    }
    
    public void onFilterChanged(final com.brabeza.Node node, final List<com.brabeza.Node> list) {
        // Only a non-empty list triggers a rebuild, and without a level provider nothing is
        // repopulated.
        if (list != null && list.size() > 0) {
            this.suppressEvents = true;
            if (this.levelProvider != null) {
                this.populateLevelBox(this.levelProvider.getLevelCount());
            }
            this.suppressEvents = false;
        }
    }
    
    public void onSourceChanged(final List<com.brabeza.Resource> list) {
        // A null or empty source list leaves the resource box as it is.
        if (list != null && list.size() > 0) {
            this.suppressEvents = true;
            this.populateResourceBox();
            this.suppressEvents = false;
        }
    }
    
    /**
     * A cleared selection leaves the toolbar unchanged.
     */
    public void onSelectionCleared() {
    }
    
    /**
     * Preset changes leave the toolbar unchanged.
     */
    public void onPresetsChanged() {
    }
}
