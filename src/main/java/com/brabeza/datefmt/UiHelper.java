/*
 * Provides static helpers for a Swing desktop application: it scales sizes, builds buttons and
 * spacers, derives install, data, config and help locations, opens a path with a platform program,
 * exports the active document, reports a data file's status, and at startup sets the look and
 * feel, default locale and fonts. Nearly all literal text comes from a string table built once at
 * class load by passing each entry through two XOR passes, and methods select entries by index.
 * Shared state sits in static fields: the scale factor, the chosen font, the supported-locale
 * list, the selected format ids and the report lock, and the last two are replaced whenever an
 * instance receives loadSettings. applyFonts reads the default locale that initLookAndFeel may
 * set, and verticalGap reads the scale it may set, so initLookAndFeel comes first. Many branches
 * test LocalizedText.flag, and the paths described here are those taken when it is zero.
 */
package com.brabeza.datefmt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * Miscellaneous helper methods for the UI
 */

public class UiHelper implements SettingsListener {

    /**
     * Text table filled during class initialisation, before the static block below runs. Methods
     * address entries only by position, so inserting, removing or reordering an entry shifts every
     * index used in this class.
     */
    private static final String[] encodedStrings = {
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")), xorToString(toXorChars("")),
            xorToString(toXorChars(""))
    };

    /**
     * Assigned once in the static block. It ends with the separator, so getHelpUrl can append the
     * language segment to it directly.
     */
    private static final String folderPath;

    public final static Color lightGrayColor = Color.lightGray;
    public final static Color blueColor = Color.blue;

    /**
     * Multiplier applied by scale(float). It starts at 1.0, and initLookAndFeel sets it to 1.2
     * only on its non-zero platform-flag path.
     */
    private static float scale;
    /**
     * Stays null until applyFonts runs, so getFont returns null before then.
     */
    private static Font font = null;

    /**
     * Filled by initLookAndFeel, which appends six locales on each call without clearing the list
     * first.
     */
    private static Vector<Locale> supportedLocales;
    /**
     * Format ids the current settings mark as selected. loadSettings replaces the list and
     * isNotSelected queries it.
     */
    private static ArrayList<Integer> selectedIds;
    private static boolean reportLocked;

    static {
        scale = 1.0f;

        folderPath = xorToString(toXorChars("")) + LocalizedText.fileSeparator;

        supportedLocales = new Vector<Locale>();
        selectedIds = new ArrayList<Integer>();
        reportLocked = false;
    }

    public static float getScale() {
        return scale;
    }

    protected static void setScale(final float value) {
        scale = value;
    }

    /**
     * Multiplies by the shared factor. For example, with a scale of 1.2, scale(10) returns 12.0.
     */
    public static float scale(float value) {
        return value * scale;
    }

    /**
     * Returns everything before the last separator, with the separator appended when appendDelim
     * is set. If the separator were '/', "a/b/c.txt" would give "a/b", or "a/b/" when appending. A
     * path with no separator makes lastIndexOf return -1, so substring throws and the method
     * returns "". A null path also returns "".
     */
    public static String parentPath(final String path, final boolean appendDelim) {
        String value = "";
        try {
            int n = path.lastIndexOf(LocalizedText.fileSeparator);
            value = path.substring(0, n);
            value += appendDelim ? LocalizedText.fileSeparator : "";
        } catch (Exception err) {
            return "";
        }
        return value;
    }

    /**
     * Takes the text after the last separator, or returns "" when the path has none. The loop then
     * removes one trailing character on each pass while the endsWith test holds, and stops after a
     * single removal when LocalizedText.flag is non-zero.
     */
    public static String fileName(final String path) {
        String value = "";
        int n = LocalizedText.flag;
        int i = path.lastIndexOf(LocalizedText.fileSeparator);
        if (i > -1) {
            value = path.substring(i + 1, path.length());
            while (true) {
                if (!value.endsWith("")) {
                    break;
                }
                value = value.substring(0, value.length() - 1);
                if (n != 0) {
                    break;
                }
            }
        }
        return value;
    }

    /**
     * The action command is set to the caption, so one listener shared by several buttons can tell
     * them apart through getActionCommand.
     */
    public static JButton createButton(String caption, ActionListener listener) {
        JButton button = new JButton(caption);
        button.setActionCommand(caption);
        button.addActionListener(listener);
        return button;
    }

    /**
     * This five-pixel gap is not scaled, unlike verticalGap.
     */
    public static Component horizontalGap() {
        return horizontalStrut(5);
    }

    public static Component horizontalStrut(int width) {
        return Box.createRigidArea(new Dimension(width, 0));
    }

    public static Component verticalGap() {
        // The gap is scaled and then truncated by the int cast. At scale 1.2 it is 12 pixels.
        return verticalStrut((int) scale(10));
    }

    public static Component verticalStrut(int height) {
        return Box.createRigidArea(new Dimension(0, height));
    }

    public static String getDataDir() {
        return AppSession.getBasePath() + encodedStrings[11];
    }

    /**
     * The config location nests inside the data directory.
     */
    public static String getConfigDir() {
        return getDataDir() + encodedStrings[10];
    }

    public static String getInstallDir() {
        return AppSession.getBasePath() + encodedStrings[42];
    }

    /**
     * Assembles the help address from a prefix entry, a base read from a system property,
     * folderPath, a language segment and a fixed final segment, with separators between them.
     * Locale groups are tested in order. With the flag at zero the first match wins, and when no
     * locale matches, entry 2 is used.
     */
    public static String getHelpUrl() {
        int n = LocalizedText.flag;
        // An unset property yields "", and the delimiter step below then places a separator at the
        // start.
        String propApiUrl = System.getProperties().getProperty(encodedStrings[1], "");
        String language = encodedStrings[2];
        Locale currentLocale = Locale.getDefault();
        lookup: {
            if (currentLocale.equals(Locales.TRANSLATION_FIRST) || currentLocale.equals(Locales.TRANSLATION_FIRST_ALT)
                    || currentLocale.equals(Locales.TRANSLATION_FIRST_REGIONAL)) {
                language = encodedStrings[6];
                if (n == 0) break lookup;
            }
            if (currentLocale.equals(Locales.TRANSLATION_SECOND) || currentLocale.equals(Locales.TRANSLATION_SECOND_ALT)) {
                language = encodedStrings[0];
                if (n == 0) break lookup;
            }

            if (currentLocale.equals(Locales.TRANSLATION_THIRD)) {
                language = encodedStrings[5];
            }
        }

        String delim = "";
        // Adds a separator only when the base lacks a trailing one, so a base that already ends in
        // it is not doubled.
        if (!propApiUrl.endsWith(LocalizedText.fileSeparator)) {
            delim = LocalizedText.fileSeparator;
        }

        propApiUrl = propApiUrl + delim + folderPath;

        return encodedStrings[3] + propApiUrl + language + LocalizedText.fileSeparator +
                encodedStrings[4] + LocalizedText.fileSeparator;
    }



    /**
     * Prefers the file in the user's data directory from PreferenceStore. Otherwise it builds the
     * install-directory path and returns it even when that file does not exist, after logging an
     * error, so callers must check for existence themselves.
     */
    public static String resolveDataFile() {
        File datafile = new File(PreferenceStore.getDataDirectory() + encodedStrings[13]);
        if (datafile.exists()) {
            Logger.info(encodedStrings[15]);
            return datafile.getPath();
        }

        String path = getInstallDir() + encodedStrings[13];

        File installFile = new File(path);
        if (!installFile.exists()) {
            Logger.error(encodedStrings[12] + path);
            if (LocalizedText.flag == 0) {
                return path;
            }
        }
        Logger.info(encodedStrings[14]);
        return path;
    }

    public static String getLogFilePath() {
        return getInstallDir() + encodedStrings[100];
    }

    /**
     * Reports whether the file at getLogFilePath can be opened for reading. A missing file or any
     * other exception gives false, and the reader is closed at once.
     */
    public static boolean isDataReadable() {
        try {
            FileReader rd = new FileReader(getLogFilePath());
            rd.close();
        } catch (Exception err) {
            return false;
        }
        return true;
    }

    public static boolean isNotSelected(int formatId) {
        // The int is autoboxed, and contains compares with equals, so ids match by value rather
        // than by identity.
        return !selectedIds.contains(formatId);
    }

    public static boolean isReportLocked() {
        return reportLocked;
    }


    /**
     * Resets the shared selection state, then takes the ids and the lock from the given settings.
     * A null settings leaves an empty selection and an unlocked report.
     */
    public void loadSettings(com.brabeza.Settings settings) {
        selectedIds.clear();
        reportLocked = false;
        if (settings != null) {
            selectedIds = settings.getSelectedIds();
            reportLocked = settings.isReportLocked();
        }
    }

    /**
     * Shows a save dialog with a LabelledOption filter, opening in the directory stored under
     * preference entry 8 when one exists. Cancelling does nothing. With no active document, the
     * chosen path is still remembered but nothing is written.
     */
    public static void exportToFile() {
        int n = LocalizedText.flag;
        JFileChooser fc = new JFileChooser();
        BaseOption filter = new LabelledOption();
        String lastExportDir = PreferenceStore.getProperty(encodedStrings[8]);
        if (lastExportDir != null && lastExportDir.length() > 0) {
            fc.setCurrentDirectory(new File(lastExportDir));
        }
        fc.setFileFilter(filter);
        if (fc.showSaveDialog(null) == JFileChooser.APPROVE_OPTION) {
            String filepath = fc.getSelectedFile().getAbsolutePath();
            // Stores the selected file's path, not its parent, and the next dialog opens there
            // through setCurrentDirectory.
            PreferenceStore.setProperty(encodedStrings[8], fc.getSelectedFile().getPath());
            if (n == 0) {
                if (!filter.hasExtension(filepath)) {
                    // Adds the filter's extension when it is missing, so "report" becomes "report"
                    // followed by that extension.
                    filepath += filter.getExtension();
                }
                if (AppSession.getActiveDocument() != null) {
                    try {
                        // The session is synced before saveTo writes the file. The save state is
                        // set only after a successful write, so an ExportException leaves it
                        // unchanged and logs a warning.
                        AppSession.sync();
                        AppSession.getActiveDocument().saveTo(filepath);
                        Logger.notice(LocalizedText.localize(encodedStrings[7]) + filepath);
                        AppSession.setSaveState(true);
                    } catch (com.brabeza.ExportException err) {
                        Logger.reportAt(Logger.WARNING, LocalizedText.localize(encodedStrings[9]));
                    }
                }
            }
        }
    }

    /**
     * Copies the string, replacing each space with entry 99. For "a b" the result is "a", then the
     * entry, then "b". An empty string returns "", and a non-empty one is returned unchanged when
     * the flag is non-zero.
     */
    public static String escapeSpaces(String s) {
        int n = LocalizedText.flag;
        StringBuffer sb = new StringBuffer();
        int size = s.length(), i = 0;
        while (true) {
            if (i >= size) {
                break;
            }
            if (n != 0) {
                return s;
            }

            char ch = s.charAt(i);
            if (ch == ' ') {
                sb.append(encodedStrings[99]);
                if (n != 0) {
                    sb.append(ch);
                }
            } else {
                sb.append(ch);
            }

            i++;
            if (n != 0) {
                break;
            }
        }
        return sb.toString();
    }

    /**
     * Picks a way to open the path from a system property (entry 34). One prefix leads to a
     * reflective call of a static String method on a class loaded by name, and another runs a
     * command prefix joined with the path. Otherwise it probes candidate programs. Any exception
     * is logged and gives false.
     */
    public static boolean openWithSystemApp(String path)  {
        int n = LocalizedText.flag;
        String osName = System.getProperties().getProperty(encodedStrings[34], "");
        try {
            if (osName.startsWith(encodedStrings[37])) {
                Class<?> fileMgr = Class.forName(encodedStrings[31]);
                Method openUrl = fileMgr.getDeclaredMethod(encodedStrings[26], new Class[] {String.class });
                openUrl.invoke(null, path);
                if (n == 0) return true;
            }
            if (osName.startsWith(encodedStrings[36])) {
                Runtime.getRuntime().exec(encodedStrings[35] + path);
                if (n == 0) return true;
            }

            String[] browsers = {
                    encodedStrings[30], encodedStrings[27], encodedStrings[38],
                    encodedStrings[32], encodedStrings[24], encodedStrings[33] };

            String appName = null;
            // Runs the probe command once per candidate, in array order, and stops at the first
            // that exits with 0. waitFor blocks until each probe ends.
            for (int i = 0; i < browsers.length && appName == null; i++) {
                if (n != 0) {
                    break;
                }
                Process pr = Runtime.getRuntime().exec(new String[] {encodedStrings[29], browsers[i]});
                if (pr.waitFor() == 0) {
                    appName = browsers[i];
                }
            }

            // When no candidate succeeds, an exception is thrown and handled by the shared catch,
            // so the caller gets false.
            if (appName == null) {
                throw new Exception(encodedStrings[28]);
            }
            // The path is passed as its own argument element.
            Runtime.getRuntime().exec(new String[] {appName, path });
            return true;
        } catch (Exception ex) {
            Logger.logAt(Logger.INFO, encodedStrings[23]);
            Logger.error(LocalizedText.localize(encodedStrings[23]) + encodedStrings[25] + ex.getMessage());
            return false;
        }
    }

    /**
     * Returns true only for a valid, unlimited, unlocked data file when supports is false. Every
     * other outcome picks a code for StatusNotifier.report: 4 when supports is set, 1 when the
     * data file is missing, 3 when the file is limited, 7 when it is locked and 2 when it is
     * invalid. Because of the short-circuit, a false shouldRender skips the report and returns
     * false.
     */
    static boolean checkStatus(boolean supports, int state, boolean shouldRender)  {
        int insufCredits;
        int n = LocalizedText.flag;
        if (supports) {
            insufCredits = 4;
            if (n == 0) {
                return (shouldRender && StatusNotifier.report(insufCredits));
            }
        }

        if (!DataFileValidator.exists(resolveDataFile())) {
            insufCredits = 1;
            if (n == 0) {
                return (shouldRender && StatusNotifier.report(insufCredits));
            }
        }

        String content;
        try {
            // A read failure falls back to "", which is then judged by isValid like any other
            // content.
            content = DataFileValidator.read(resolveDataFile());
        } catch (Exception err) {
            content = "";
        }
        boolean valid = DataFileValidator.isValid(content, state);
        if (valid) {
            // Limited content takes precedence over the lock test. Valid, limited content reports
            // 3 even when it is also locked.
            if (DataFileValidator.isLimited(content)) {
                insufCredits = 3;
                if (n == 0) {
                    return (shouldRender && StatusNotifier.report(insufCredits));
                }
            }
            if (!DataFileValidator.isLocked(content)) {
                return true;
            }
            insufCredits = 7;
            if (n != 0) {
                return true;
            }
        } else {
            insufCredits = 2;
        }

        return (shouldRender && StatusNotifier.report(insufCredits));
    }

    public static int getPlatformFlag() {
        // Returns 0 when the property is unset or empty and 1 otherwise. initLookAndFeel branches
        // on this value.
        String val = System.getProperties().getProperty(encodedStrings[44], "");
        if (val.equals("")) {
            return 0;
        }
        return 1;
    }

    public static boolean isMacOs() {
        // The property is lower-cased before the prefix test, so entry 41 matches only through
        // that lower-cased value.
        String osName = System.getProperties().getProperty(encodedStrings[34], "").toLowerCase();
        return osName.startsWith(encodedStrings[41]);
    }

    public static boolean usesSystemLookAndFeel() {
        // True only when both conditions hold: the mac check passes and the installed look and
        // feel is the platform's system one.
        return isMacOs() && UIManager.getSystemLookAndFeelClassName().equals(UIManager.getLookAndFeel().getClass().getName());
    }

    /**
     * Performs a single read of at most 80 characters and trims the result. Longer content is cut,
     * and a failure to open or read gives "".
     */
    static String readLocaleFile()  {
        char[] value = new char[80];
        int n;
        try {
            FileReader fr = new FileReader(encodedStrings[45]);
            n = fr.read(value);
            fr.close();
        } catch (Exception e) {
            return "";
        }
        return new String(value, 0, n).trim();
    }




    /**
     * Sets a system property first. On the zero platform-flag path it installs the look and feel
     * named by AppSession, then maps the locale file's text to one of three locales; text that
     * matches none keeps the current default. Errors are logged. It then registers the supported
     * locales and, on macOS, sets one more property.
     */
    static void initLookAndFeel()  {
        int n = LocalizedText.flag;
        System.getProperties().setProperty(encodedStrings[17], encodedStrings[16]);
        setup: {
            if (getPlatformFlag() == 0) {
                try {
                    UIManager.setLookAndFeel(AppSession.getLookAndFeelName());
                    String language = readLocaleFile();
                    // compareTo returning 0 means an exact, case-sensitive match with the table
                    // entry.
                    if (language.compareTo(encodedStrings[21]) == 0) {
                        Locale.setDefault(Locales.TRANSLATION_FIRST);
                        if (n == 0) {
                            break setup;
                        }
                    }

                    if (language.compareTo(encodedStrings[18]) == 0) {
                        Locale.setDefault(Locales.TRANSLATION_SECOND);
                        if (n == 0) {
                            break setup;
                        }
                    }

                    if (language.compareTo(encodedStrings[19]) == 0) {
                        Locale.setDefault(Locales.TRANSLATION_THIRD);
                        if (n == 0) {
                            break setup;
                        }
                    }

                    Locale.setDefault(Locale.getDefault());
                    break setup;
                } catch (Exception err) {
                    Logger.error(err.getMessage());
                    if (n == 0) {
                        break setup;
                    }
                }
            }
            // only reached when the platform flag is set
            setScale(1.2f);
        }


        // These six locales are the full set isSupportedLocale accepts.
        supportedLocales.add(Locales.TRANSLATION_FIRST_ALT);
        supportedLocales.add(Locales.TRANSLATION_FIRST);
        supportedLocales.add(Locales.TRANSLATION_FIRST_REGIONAL);
        supportedLocales.add(Locales.TRANSLATION_SECOND);
        supportedLocales.add(Locales.TRANSLATION_SECOND_ALT);
        supportedLocales.add(Locales.TRANSLATION_THIRD);
        if (isMacOs()) {
            System.getProperties().setProperty(encodedStrings[22], encodedStrings[20]);
        }

    }

    /**
     * Uses Locale.equals, so a locale that differs from a registered one only in variant or script
     * does not match. Before initLookAndFeel runs, the list is empty and the result is false.
     */
    public static boolean isSupportedLocale() {
        return supportedLocales.contains(Locale.getDefault());
    }


    /**
     * Sizes every font like a freshly created JLabel's default font, so the result follows the
     * current look and feel. It chooses a list of faces from the default locale's font group, and
     * each list starts with entry 95. The result is then installed as the Swing default for many
     * component keys, on the owner and in Settings.
     */
    static void applyFonts(AppSession owner)  {
        String[] fontFaces;
        int n = LocalizedText.flag;
        Locale currentLocale = Locale.getDefault();
        Font dlgFont = new javax.swing.JLabel().getFont();
        try {
            font = new Font(encodedStrings[95], Font.PLAIN, dlgFont.getSize());
        } catch (Exception err) {
            font = new Font(encodedStrings[57], Font.PLAIN, dlgFont.getSize());
        }

        GraphicsEnvironment e = GraphicsEnvironment.getLocalGraphicsEnvironment();
        // Family names are requested for Locale.US, so they compare against the table names
        // whatever the default locale is.
        String[] fontNames = e.getAvailableFontFamilyNames(Locale.US);
        faces: {
            if (currentLocale.equals(Locales.FONT_SET_FIRST) || currentLocale.equals(Locales.FONT_SET_FIRST_ALT)) {
                fontFaces = new String[] { encodedStrings[95], encodedStrings[75], encodedStrings[71], encodedStrings[87] };
                if (n == 0) {
                    break faces;
                }
            }
            if (currentLocale.equals(Locales.FONT_SET_SECOND) || currentLocale.equals(Locales.FONT_SET_SECOND_ALT)
                    || currentLocale.equals(Locales.FONT_SET_SECOND_REGIONAL)) {
                fontFaces = new String[] { encodedStrings[95], encodedStrings[51], encodedStrings[63], encodedStrings[73] };
                if (n == 0) {
                    break faces;
                }
            }
            if (currentLocale.equals(Locales.FONT_SET_THIRD) || currentLocale.equals(Locales.FONT_SET_THIRD_ALT)) {
                fontFaces = new String[] { encodedStrings[95], encodedStrings[65], encodedStrings[54], encodedStrings[88] };
                if (n == 0) {
                    break faces;
                }
            }
            if (currentLocale.equals(Locales.FONT_SET_FOURTH) || currentLocale.equals(Locales.FONT_SET_FOURTH_ALT)) {
                fontFaces = new String[] { encodedStrings[95], encodedStrings[69], encodedStrings[46], encodedStrings[55] };
                if (n != 0) {
                    fontFaces = new String[] { encodedStrings[95], encodedStrings[57] };
                }
            } else {
                fontFaces = new String[] { encodedStrings[95], encodedStrings[57] };
            }
        }

        // the first installed face wins
        for (String f : fontFaces) {
            if (n != 0) break;
            // The first face in list order that is installed replaces the font. If none is
            // installed, the font from the try block above stays in place.
            if (LocalizedText.indexOfString(fontNames, f) > -1) {
                font = new Font(f, Font.PLAIN, dlgFont.getSize());
                break;
            }
        }


        // UIManager.put changes defaults for components created afterwards. Components that
        // already exist keep their fonts unless their UI is updated.
        UIManager.put(encodedStrings[52], font);
        UIManager.put(encodedStrings[70], font);
        UIManager.put(encodedStrings[82], font);
        UIManager.put(encodedStrings[61], font);
        UIManager.put(encodedStrings[96], font);
        UIManager.put(encodedStrings[81], font);
        UIManager.put(encodedStrings[62], font);
        UIManager.put(encodedStrings[53], font);
        UIManager.put(encodedStrings[79], font);
        UIManager.put(encodedStrings[59], font);
        UIManager.put(encodedStrings[94], font);
        UIManager.put(encodedStrings[72], font);
        UIManager.put(encodedStrings[78], font);
        UIManager.put(encodedStrings[60], font);
        UIManager.put(encodedStrings[56], font);
        UIManager.put(encodedStrings[84], font);
        UIManager.put(encodedStrings[92], font);
        UIManager.put(encodedStrings[98], font);
        UIManager.put(encodedStrings[83], font);
        UIManager.put(encodedStrings[80], font);
        UIManager.put(encodedStrings[64], font);
        UIManager.put(encodedStrings[77], font);
        UIManager.put(encodedStrings[85], font);
        UIManager.put(encodedStrings[76], font);
        UIManager.put(encodedStrings[86], font);
        UIManager.put(encodedStrings[89], font);
        UIManager.put(encodedStrings[91], font);
        UIManager.put(encodedStrings[97], font);
        UIManager.put(encodedStrings[74], font);
        UIManager.put(encodedStrings[66], font);
        UIManager.put(encodedStrings[68], font);
        UIManager.put(encodedStrings[58], font);
        UIManager.put(encodedStrings[90], font);
        UIManager.put(encodedStrings[49], font);
        UIManager.put(encodedStrings[48], font);
        UIManager.put(encodedStrings[93], font);
        UIManager.put(encodedStrings[47], font);
        UIManager.put(encodedStrings[50], font);
        UIManager.put(encodedStrings[67], font);

        owner.setFont(font);
        // Records the chosen family name in Settings in addition to applying the font.
        com.brabeza.Settings.setFontName(font.getName());
    }

    public static Font getFont() {
        return font;
    }

    private static boolean logEnabled = false;
    public static boolean isLogEnabled() {
        return logEnabled;
    }
    /**
     * Stores the flag and logs entry 39 or entry 40 at DEBUG level, depending on the new value.
     */
    public static void setLogEnabled(boolean value) {
        logEnabled = value;
        String prefix = value ? encodedStrings[39] : encodedStrings[40];
        Logger.reportAt(Logger.DEBUG, prefix);
    }

    public static boolean showConfirm(String text, String caption) {
        // With null options and icon, JOptionPane shows its standard Yes and No buttons. Closing
        // the dialog returns CLOSED_OPTION, which maps to false.
        int option = JOptionPane.showOptionDialog(AppSession.mainWindow, text, caption,
                JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                null,
                null);
        return option == JOptionPane.YES_OPTION;
    }

    public static Image getIconImage() {
        // ImageIcon signals a missing or unreadable file through its load status rather than an
        // exception, so this returns an image object either way.
        ImageIcon icon = new ImageIcon(getDataDir() + encodedStrings[43]);
        return icon.getImage();
    }


    // first step of decoding the string table: single characters get an extra mask
    private static char[] toXorChars(String str) {
        // toCharArray gives a fresh array, so masking does not touch the literal. Only
        // one-character inputs get the extra 0x68 mask, and longer ones pass through unchanged.
        char[] s = str.toCharArray();
        if (s.length == 1) {
            s[0] ^= 0x68;
        }
        return s;
    }

    // second step of decoding the string table: rolling five-key mask
    private static String xorToString(char[] chars) {
        // The mask cycles with the index: positions 0, 5 and 10 use 'C', positions 1 and 6 use 14,
        // positions 2 and 7 use 'u', positions 3 and 8 use 18, and positions 4 and 9 use 'h'.
        for (int i = 0; i < chars.length; i++) {
            switch (i % 5) {
                case 0: chars[i] ^= 'C'; break;
                case 1: chars[i] ^= 14; break;
                case 2: chars[i] ^= 'u'; break;
                case 3: chars[i] ^= 18; break;
                default: chars[i] ^= 'h';
            }
        }
        // intern returns the pooled instance, so equal entries share one String object.
        return new String(chars).intern();
    }

}
