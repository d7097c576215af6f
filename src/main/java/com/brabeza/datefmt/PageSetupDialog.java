/*
 * Shows and stores page-setup settings for printing: paper sizes come from an XML data file under
 * the install directory, and the chosen paper, orientation, margins, scaling and print options are
 * kept through PreferenceStore. Each instance mirrors the stored preferences in its fields.
 * showDialog builds a Swing frame once, then on every call reloads the preferences with
 * loadSettings, copies them into the widgets with updateFields, and takes a fresh instance as a
 * snapshot for cancel. The four buttons get listener objects holding the instance, and the static
 * okPressed, applyPressed, cancelPressed and printPressed hooks run the matching action; three of
 * them go through applyFields, which reads the widgets back and saves preferences only when every
 * number parsed. The paper list sits in static fields shared by all instances, and combo positions
 * are used directly as list positions.
 */
package com.brabeza.datefmt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.InputSource;

public class PageSetupDialog
{
	/**
	 * Absolute path of the paper-size XML file: the install directory joined with a suffix decoded
	 * at class load. Being static, it is fixed for the life of the class, while loadItems reopens
	 * the file on every call.
	 */
	private static final String dataFilePath = UiHelper.getInstallDir() + decodeString(toXorChars(""));
	/**
	 * Orientation code written by applyFields: 0 after a landscape swap, 1 for portrait. It is
	 * loaded from and saved to preferences with the other settings.
	 */
	private int index = 0;
	/**
	 * Snapshot that showDialog takes after the dialog becomes visible. Its constructor rereads the
	 * stored preferences, so revertToSaved can copy back the last persisted values when the user
	 * cancels.
	 */
	private PageSetupDialog savedState = null;
	/**
	 * Paper list shared by all instances and replaced on each loadItems call. Combo positions are
	 * used as indexes into it, so the combo and this list must keep the same order.
	 */
	private static ArrayList<PaperSize> items = null;
	/**
	 * Last non-empty list that was read; loadItems reuses it when the data file can no longer be
	 * opened.
	 */
	private static ArrayList<PaperSize> cachedItems = null;
	/**
	 * Margins, page size and printable area are kept in points. updateFields and applyFields
	 * convert with 72 per inch, so a value of 54 here shows as 0.75 in the margin fields.
	 */
	private double leftMargin = 0;
	private double topMargin = 0;
	private double printableHeight = 0;
	private double printableWidth = 0;
	private double pageWidth = 0;
	private double pageHeight = 0;
	/**
	 * Selected paper position, kept as text because it round-trips through PreferenceStore.
	 * updateFields replaces anything that is not a valid combo position with "-1".
	 */
	private String paperIndex = "";
	/**
	 * Compared against the localized percent value and against two fixed values to tell percent,
	 * pages-wide and pages-tall scaling apart.
	 */
	private String scaleMode = "";
	private int scalePercent = 0;
	private int fitWide = 0;
	private int fitTall = 0;
	private String paperName = "";
	private boolean printHeaders = false;
	private boolean printGridlines = false;
	/**
	 * Built lazily on the first showDialog call and reused afterwards; hideDialog only hides it.
	 */
	private JFrame dialog = null;
	/**
	 * Window passed to the latest showDialog call. hideDialog revalidates and repaints it after
	 * the frame is hidden.
	 */
	private JFrame owner = null;
	/**
	 * These widgets are created in createContentPanel. updateFields and applyFields write to or
	 * read every one of them, so neither may run before the panel is built.
	 */
	JComboBox paperCombo;
	JTextField leftField;
	JTextField topField;
	JTextField rightField;
	JTextField bottomField;
	JRadioButton portraitButton;
	JRadioButton landscapeButton;
	JRadioButton scalePercentButton;
	JRadioButton fitPagesButton;
	JTextField scalePercentField;
	JTextField fitPagesField;
	JComboBox fitUnitCombo;
	JCheckBox gridlinesBox;
	JComboBox paperSourceCombo;
	JCheckBox headersBox;

	//Strings
	private final static String[] encodedStrings = {decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars(""))};

	/**
	 * Loads the paper list and the stored preferences at once, so a fresh instance already
	 * reflects persisted settings. showDialog relies on this when it takes its cancel snapshot.
	 */
	public PageSetupDialog()
	{
		loadSettings();
	}

	/**
	 * Reads each paper element under the root into a PaperSize and replaces the shared list. If
	 * the file is missing but an earlier call succeeded, the cached list is returned at once.
	 * Exceptions during parsing are logged and reported, including the NumberFormatException
	 * raised when a width or height attribute is absent. Entries parsed before a failure stay in
	 * the list. A non-empty result becomes the new cache.
	 */
	public static ArrayList<PaperSize> loadItems()
	{
		// The flag is read once per call, so every later test of rcFlag gives the same answer for
		// the whole loop.
		int rcFlag = LocalizedText.flag;
		// Assigning the static field directly means other code sees the new list even before this
		// method returns.
		items = new ArrayList<PaperSize>();
		try
		{
			FileReader fileReader = null;
			try {
				fileReader = new FileReader(dataFilePath);
			} catch (FileNotFoundException fnf) {
				// Only a non-empty cache short-circuits. An empty or absent cache falls through to
				// the error report and then to the parse attempt.
				if (null != cachedItems && cachedItems.size() > 0) {
					items = cachedItems;
					return items;
				} else {
					String filePath = dataFilePath + encodedStrings[35];
					Logger.error(filePath);
					reportError(encodedStrings[32], filePath);
				}

			}
			InputSource inputSource = new InputSource(fileReader);
			SAXBuilder builder = new SAXBuilder();
			// external entities are not resolved while reading the data file
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			Document document = builder.build(inputSource);
			fileReader.close();
			Element rootNode = document.getRootElement();
			// Only direct children of the root with this element name are read; deeper elements
			// are ignored.
			List itemsList = rootNode.getChildren(encodedStrings[38]);
			int itemCount = itemsList.size();
			// The labeled block lets a nonzero flag leave both the loop and the count report in
			// one step.
			parsing:
			{
				for (int i = 0; i < itemCount; i++) {
					Element node = (Element) itemsList.get(i);
					Attribute attribute = node.getAttribute(encodedStrings[33]);
					// With a nonzero flag, the first element triggers this exit before anything is
					// added, so the list stays empty. With a zero flag, none of the later flag
					// tests in the loop fire.
					if (rcFlag != 0) {
						break parsing;
					}
					String paperName = "";
					if (attribute != null)
					{
						paperName = attribute.getValue();
						if (rcFlag != 0) {
							paperName = "";
						}
					}
					attribute = node.getAttribute(encodedStrings[34]);
					String paperIndex = "";
					if (attribute != null)
					{
						paperIndex = attribute.getValue();
						if (rcFlag != 0) {
							paperIndex = "";
						}
					}
					attribute = node.getAttribute(encodedStrings[36]);
					String widthStr = "";
					if (attribute != null)
					{
						widthStr = attribute.getValue();
						if (rcFlag != 0) {
							widthStr = "";
						}
					}
					// A missing width attribute leaves widthStr empty, so parseInt throws and the
					// outer catch ends the read.
					int widthV = Integer.parseInt(widthStr);
					attribute = node.getAttribute(encodedStrings[39]);
					String heightStr = "";
					if (attribute != null)
					{
						heightStr = attribute.getValue();
						if (rcFlag != 0) {
							heightStr = "";
						}
					}
					int heightV = Integer.parseInt(heightStr);

					// Widths and heights are whole numbers from the file. applyFields later copies
					// them into pageWidth and pageHeight, which it treats as points.
					PaperSize ps = new PaperSize(paperName, paperIndex, widthV, heightV);
					items.add(ps);
					if (rcFlag != 0) {
						break;
					}
				}
				// Reached only when the loop completes; it reports how many entries are now in the
				// list.
				reportError(encodedStrings[32], encodedStrings[30] + items.size());
			}
		} catch (Exception ex) {
			Logger.error(ex.getMessage());
			reportError(encodedStrings[32], encodedStrings[31] + ex.getMessage() + encodedStrings[37] + ex.getClass().getName());
		}

		// An empty result never overwrites the cache, so one failed read does not lose a good
		// earlier list.
		if (null != items && items.size() > 0) {
			cachedItems = items;
		}

		return items;
	}

	public int getIndex()
	{
		return index;
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public double getLeftMargin()
	{
		return leftMargin;
	}

	public double getTopMargin()
	{
		return topMargin;
	}

	public double getPrintableHeight()
	{
		return printableHeight;
	}

	public double getPrintableWidth()
	{
		return printableWidth;
	}

	public double getPageHeight()
	{
		return pageHeight;
	}

	public double getPageWidth()
	{
		return pageWidth;
	}

	public String getPaperIndex()
	{
		return paperIndex;
	}

	public String getScaleMode()
	{
		return scaleMode;
	}

	// the scale mode as PrintJob reads it: 0 to a percent, 1 to pages wide, 2 to pages tall
	int getScaleKind()
	{
		// Percent mode is detected against the localized value, the same text applyFields stores.
		// Any mode that is neither that nor the fixed pages-wide value falls through to 2.
		if (scaleMode.equals(LocalizedText.localize(encodedStrings[64]))) return 0;
		return scaleMode.equals(encodedStrings[58]) ? 1 : 2;
	}

	public int getScalePercent()
	{
		return scalePercent;
	}

	public int getFitWide()
	{
		return fitWide;
	}

	public int getFitTall()
	{
		return fitTall;
	}

	public String getPaperName()
	{
		return paperName;
	}

	public boolean isPrintHeaders()
	{
		return printHeaders;
	}

	public boolean isPrintGridlines()
	{
		return printGridlines;
	}

	/**
	 * The null checks let this run before any dialog exists. The owner is revalidated and
	 * repainted so it redraws once the frame disappears.
	 */
	public void hideDialog()
	{
		if (null != dialog) dialog.setVisible(false);
		if (null != owner) {
			owner.validate();
			owner.repaint();
		}
	}

	/**
	 * Builds the frame only on the first call. Every call then reloads the stored preferences into
	 * the fields and widgets, so edits left over from an earlier session that was cancelled or
	 * closed are replaced. Always returns 0.
	 */
	public int showDialog(JFrame parentWindow)
	{
		this.owner = parentWindow;
		if (dialog == null)
		{
			dialog = new JFrame(LocalizedText.localize(encodedStrings[40]));
			// Closing from the title bar disposes the frame, but the field still holds it, so the
			// next showDialog reuses that frame instead of building a new one.
			dialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			ImageIcon icon = new ImageIcon(UiHelper.getIconImage());
			dialog.setIconImage(icon.getImage());
			dialog.addWindowListener(new DialogWindowListener(this));
			// createContentPanel ends with updateFields, which runs here on the values loaded by
			// the constructor. The loadSettings and updateFields calls below refresh them again.
			dialog.setContentPane(createContentPanel());
			// The same 35-pixel offset is added to x and y, which places the frame below and to
			// the right of the main window.
			final double xOffset = 35.0;
			Point mainLocation = AppSession.mainWindow.getLocation();
			double dialogX = mainLocation.getX() + xOffset;
			double dialogY = mainLocation.getY() + xOffset;
			dialog.setLocation((int) dialogX, (int) dialogY);
			double scale = 1.0;
			if (UiHelper.isSupportedLocale()) {
				scale = 1.2;
			}
			// Only the width gets the extra 1.2 factor for supported locales. With a UI scale of
			// 1.0 the frame is 420 by 290 pixels in that case and 350 by 290 otherwise.
			int dialogWidth = (int) (350 * UiHelper.getScale() * scale);
			int dialogHeight = (int) (290 * UiHelper.getScale());
			dialog.setSize(dialogWidth, dialogHeight);
		}
		loadSettings();
		updateFields();
		dialog.setVisible(true);
		dialog.validate();
		// Taken after the fields are shown. The new instance rereads preferences, so the snapshot
		// matches what was just loaded, and cancel restores exactly that.
		savedState = new PageSetupDialog();
		return 0;
	}

	/**
	 * Names come out in list order, which is what lets applyFields and updateFields use a combo
	 * position as an index into items. With a nonzero flag, the vector is returned empty before
	 * the first name is added.
	 */
	private Vector<String> getPaperNames()
	{
		int rcFlag = LocalizedText.flag;
		Vector<String> names = new Vector<String>();
		int itemCount = items.size();
		for (int index = 0; index < itemCount; index++) {
			PaperSize item = items.get(index);
			if (rcFlag != 0) return names;
			names.add(item.getName());
			if (rcFlag != 0) break;
		}
		return names;
	}

	/**
	 * Builds a content panel with a tabbed pane above a row of four buttons. The first tab holds
	 * the paper combo, the orientation radio pair and the two scaling choices with their inputs.
	 * The second tab holds four margin fields, and the third the gridlines and headers check boxes
	 * and the paper source combo. Each GridBagConstraints object is reused across components,
	 * which works because GridBagLayout.setConstraints stores a copy; any field that is not
	 * reassigned, such as insets, carries over to the next component.
	 */
	private JPanel createContentPanel()
	{
		JPanel contentPanel0 = new JPanel();
		GridBagLayout gridBagLayout1 = new GridBagLayout();
		GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
		contentPanel0.setLayout(gridBagLayout1);

		JTabbedPane tabbedPane1 = new JTabbedPane();

		JPanel generalContentPanel = new JPanel();
		ButtonGroup buttonGroup6 = new ButtonGroup();
		GridBagLayout gridBagLayout7 = new GridBagLayout();
		GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
		generalContentPanel.setLayout(gridBagLayout7);

		// Labels sit in column 1, rows 1 to 3, and their controls sit in column 2 of the same row.
		// Row 3 has only a label in this panel.
		JLabel labelObject9 = new JLabel(LocalizedText.localize(encodedStrings[28]));
		gridBagConstraints8.gridx = 1;
		gridBagConstraints8.gridy = 1;
		gridBagConstraints8.gridwidth = 1;
		gridBagConstraints8.gridheight = 1;
		gridBagConstraints8.fill = GridBagConstraints.NONE;
		gridBagConstraints8.weightx = 0.0;
		gridBagConstraints8.weighty = 0.0;
		gridBagConstraints8.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints8.insets = new Insets(15, 5, 0, 0);

		gridBagLayout7.setConstraints(labelObject9, gridBagConstraints8);
		generalContentPanel.add(labelObject9);

		JLabel labelObject10 = new JLabel(LocalizedText.localize(encodedStrings[16]));
		gridBagConstraints8.gridx = 1;
		gridBagConstraints8.gridy = 2;
		gridBagConstraints8.gridwidth = 1;
		gridBagConstraints8.gridheight = 1;
		gridBagConstraints8.fill = GridBagConstraints.NONE;
		gridBagConstraints8.weightx = 0.0;
		gridBagConstraints8.weighty = 0.0;
		gridBagConstraints8.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints8.insets = new Insets(10, 5, 0, 0);

		gridBagLayout7.setConstraints(labelObject10, gridBagConstraints8);
		generalContentPanel.add(labelObject10);

		JLabel labelObject11 = new JLabel(LocalizedText.localize(encodedStrings[9]));
		gridBagConstraints8.gridx = 1;
		gridBagConstraints8.gridy = 3;
		gridBagConstraints8.gridwidth = 1;
		gridBagConstraints8.gridheight = 1;
		gridBagConstraints8.fill = GridBagConstraints.NONE;
		gridBagConstraints8.weightx = 0.0;
		gridBagConstraints8.weighty = 0.0;
		gridBagConstraints8.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints8.insets = new Insets(10, 5, 0, 0);

		gridBagLayout7.setConstraints(labelObject11, gridBagConstraints8);
		generalContentPanel.add(labelObject11);

		// Filled from the shared list only when the panel is built; later reloads of items do not
		// refill this combo.
		paperCombo = new JComboBox(getPaperNames());
		gridBagConstraints8.gridx = 2;
		gridBagConstraints8.gridy = 1;
		gridBagConstraints8.gridwidth = 1;
		gridBagConstraints8.gridheight = 1;
		gridBagConstraints8.fill = GridBagConstraints.NONE;
		gridBagConstraints8.weightx = 0.0;
		gridBagConstraints8.weighty = 0.0;
		gridBagConstraints8.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints8.insets = new Insets(15, 0, 0, 0);

		gridBagLayout7.setConstraints(paperCombo, gridBagConstraints8);
		generalContentPanel.add(paperCombo);

		// The two scaling radio buttons share buttonGroup6, so selecting one clears the other.
		// applyFields reads only scalePercentButton to decide on percent mode.
		scalePercentButton = new JRadioButton(LocalizedText.localize(encodedStrings[8]) + " ");
		buttonGroup6.add(scalePercentButton);
		gridBagConstraints8.gridx = 1;
		gridBagConstraints8.gridy = 4;
		gridBagConstraints8.gridwidth = 1;
		gridBagConstraints8.gridheight = 1;
		gridBagConstraints8.fill = GridBagConstraints.NONE;
		gridBagConstraints8.weightx = 0.0;
		gridBagConstraints8.weighty = 0.0;
		gridBagConstraints8.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints8.insets = new Insets(10, 15, 0, 0);

		gridBagLayout7.setConstraints(scalePercentButton, gridBagConstraints8);
		generalContentPanel.add(scalePercentButton);

		// Selected by default, but updateFields overrides this from the stored scale mode before
		// the dialog is shown.
		fitPagesButton = new JRadioButton(LocalizedText.localize(encodedStrings[6]));
		fitPagesButton.setSelected(true);
		buttonGroup6.add(fitPagesButton);
		gridBagConstraints8.gridx = 1;
		gridBagConstraints8.gridy = 5;
		gridBagConstraints8.gridwidth = 1;
		gridBagConstraints8.gridheight = 1;
		gridBagConstraints8.fill = GridBagConstraints.NONE;
		gridBagConstraints8.weightx = 0.0;
		gridBagConstraints8.weighty = 0.0;
		gridBagConstraints8.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints8.insets = new Insets(3, 15, 20, 0);

		gridBagLayout7.setConstraints(fitPagesButton, gridBagConstraints8);
		generalContentPanel.add(fitPagesButton);

		// The orientation buttons live in their own sub-panel and button group, separate from the
		// scaling group, so the two choices do not affect each other.
		JPanel rbuttonPanel12 = new JPanel();
		ButtonGroup buttonGroup13 = new ButtonGroup();
		GridBagLayout gridBagLayoutA = new GridBagLayout();
		GridBagConstraints gbcD = new GridBagConstraints();
		rbuttonPanel12.setLayout(gridBagLayoutA);

		// No insets have been set on gbcD yet, so the portrait button gets zero insets; the
		// landscape button then adds a 15-pixel left gap.
		portraitButton = new JRadioButton(LocalizedText.localize(encodedStrings[2]));
		portraitButton.setSelected(true);
		buttonGroup13.add(portraitButton);
		gbcD.gridx = 0;
		gbcD.gridy = 0;
		gbcD.gridwidth = 3;
		gbcD.gridheight = 1;
		gbcD.fill = GridBagConstraints.NONE;
		gbcD.weightx = 1.0;
		gbcD.weighty = 0.0;
		gbcD.anchor = GridBagConstraints.WEST;

		gridBagLayoutA.setConstraints(portraitButton, gbcD);
		rbuttonPanel12.add(portraitButton);

		landscapeButton = new JRadioButton(LocalizedText.localize(encodedStrings[27]));
		buttonGroup13.add(landscapeButton);
		gbcD.gridx = 3;
		gbcD.gridy = 0;
		gbcD.gridwidth = 2;
		gbcD.gridheight = 1;
		gbcD.fill = GridBagConstraints.NONE;
		gbcD.weightx = 1.0;
		gbcD.weighty = 0.0;
		gbcD.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gbcD.insets = new Insets(0, 15, 0, 0);

		gridBagLayoutA.setConstraints(landscapeButton, gbcD);
		rbuttonPanel12.add(landscapeButton);

		gridBagConstraints8.gridx = 2;
		gridBagConstraints8.gridy = 2;
		gridBagConstraints8.gridwidth = 1;
		gridBagConstraints8.gridheight = 1;
		gridBagConstraints8.fill = GridBagConstraints.NONE;
		gridBagConstraints8.weightx = 0.0;
		gridBagConstraints8.weighty = 0.0;
		gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints8.insets = new Insets(10, 0, 0, 0);

		gridBagLayout7.setConstraints(rbuttonPanel12, gridBagConstraints8);
		generalContentPanel.add(rbuttonPanel12);

		// Through this sub-panel, the percent field and its trailing label share one grid cell of
		// the general panel.
		JPanel percentPanel = new JPanel();
		GridBagLayout gridBagLayoutE = new GridBagLayout();
		GridBagConstraints gridBagConstraints15 = new GridBagConstraints();
		percentPanel.setLayout(gridBagLayoutE);

		scalePercentField = new JTextField();
		gridBagConstraints15.gridx = 0;
		gridBagConstraints15.gridy = 0;
		gridBagConstraints15.gridwidth = 1;
		gridBagConstraints15.gridheight = 1;
		gridBagConstraints15.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints15.weightx = 1.0;
		gridBagConstraints15.weighty = 0.0;
		gridBagConstraints15.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints15.insets = new Insets(0, 5, 0, 0);

		gridBagLayoutE.setConstraints(scalePercentField, gridBagConstraints15);
		percentPanel.add(scalePercentField);

		JLabel labelObjectF = new JLabel(LocalizedText.localize(encodedStrings[15]));
		gridBagConstraints15.gridx = 1;
		gridBagConstraints15.gridy = 0;
		gridBagConstraints15.gridwidth = 1;
		gridBagConstraints15.gridheight = 1;
		gridBagConstraints15.fill = GridBagConstraints.NONE;
		gridBagConstraints15.weightx = 0.0;
		gridBagConstraints15.weighty = 0.0;
		gridBagConstraints15.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints15.insets = new Insets(0, 5, 0, 0);

		gridBagLayoutE.setConstraints(labelObjectF, gridBagConstraints15);
		percentPanel.add(labelObjectF);

		gridBagConstraints8.gridx = 2;
		gridBagConstraints8.gridy = 4;
		gridBagConstraints8.gridwidth = 1;
		gridBagConstraints8.gridheight = 1;
		gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints8.weightx = 0.0;
		gridBagConstraints8.weighty = 0.0;
		gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints8.insets = new Insets(10, 0, 0, 0);

		gridBagLayout7.setConstraints(percentPanel, gridBagConstraints8);
		generalContentPanel.add(percentPanel);

		JPanel fitPagesPanel = new JPanel();
		GridBagLayout gridBagLayout16 = new GridBagLayout();
		GridBagConstraints gridBagConstraints17 = new GridBagConstraints();
		fitPagesPanel.setLayout(gridBagLayout16);

		fitPagesField = new JTextField();
		gridBagConstraints17.gridx = 0;
		gridBagConstraints17.gridy = 0;
		gridBagConstraints17.gridwidth = 1;
		gridBagConstraints17.gridheight = 1;
		gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints17.weightx = 1.0;
		gridBagConstraints17.weighty = 0.0;
		gridBagConstraints17.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints17.insets = new Insets(0, 5, 20, 0);

		gridBagLayout16.setConstraints(fitPagesField, gridBagConstraints17);
		fitPagesPanel.add(fitPagesField);

		// Position 0 means pages wide and position 1 means pages tall; applyFields and
		// updateFields both depend on this order.
		String[] fitUnitComboModel = {LocalizedText.localize(encodedStrings[5]), LocalizedText.localize(encodedStrings[11])};
		fitUnitCombo = new JComboBox(fitUnitComboModel);
		gridBagConstraints17.gridx = 1;
		gridBagConstraints17.gridy = 0;
		gridBagConstraints17.gridwidth = 1;
		gridBagConstraints17.gridheight = 1;
		gridBagConstraints17.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints17.weightx = 1.0;
		gridBagConstraints17.weighty = 0.0;
		gridBagConstraints17.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints17.insets = new Insets(0, 5, 20, 0);

		gridBagLayout16.setConstraints(fitUnitCombo, gridBagConstraints17);
		fitPagesPanel.add(fitUnitCombo);

		gridBagConstraints8.gridx = 2;
		gridBagConstraints8.gridy = 5;
		gridBagConstraints8.gridwidth = 1;
		gridBagConstraints8.gridheight = 1;
		gridBagConstraints8.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints8.weightx = 0.0;
		gridBagConstraints8.weighty = 0.0;
		gridBagConstraints8.anchor = GridBagConstraints.NORTHWEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints8.insets = new Insets(3, 0, 0, 0);

		gridBagLayout7.setConstraints(fitPagesPanel, gridBagConstraints8);
		generalContentPanel.add(fitPagesPanel);

		// Tabs appear in the order of the addTab calls, so this panel is the first tab.
		tabbedPane1.addTab(LocalizedText.localize(encodedStrings[22]), generalContentPanel);

		JPanel marginsContentPanel = new JPanel();
		GridBagLayout gridBagLayout18 = new GridBagLayout();
		GridBagConstraints gridBagConstraints19 = new GridBagConstraints();
		marginsContentPanel.setLayout(gridBagLayout18);

		// Margin grid: this heading spans five columns on row 1. Rows 2 and 3 pair labels in
		// columns 2 and 7 with fields in columns 4 and 9.
		JLabel labelObject1A = new JLabel(LocalizedText.localize(encodedStrings[18]));
		gridBagConstraints19.gridx = 2;
		gridBagConstraints19.gridy = 1;
		gridBagConstraints19.gridwidth = 5;
		gridBagConstraints19.gridheight = 1;
		gridBagConstraints19.fill = GridBagConstraints.NONE;
		gridBagConstraints19.weightx = 0.0;
		gridBagConstraints19.weighty = 0.0;
		gridBagConstraints19.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints19.insets = new Insets(10, 10, 10, 0);

		gridBagLayout18.setConstraints(labelObject1A, gridBagConstraints19);
		marginsContentPanel.add(labelObject1A);

		JLabel labelObject1B = new JLabel(LocalizedText.localize(encodedStrings[19]));
		gridBagConstraints19.gridx = 2;
		gridBagConstraints19.gridy = 2;
		gridBagConstraints19.gridwidth = 2;
		gridBagConstraints19.gridheight = 1;
		gridBagConstraints19.fill = GridBagConstraints.NONE;
		gridBagConstraints19.weightx = 0.0;
		gridBagConstraints19.weighty = 0.0;
		gridBagConstraints19.anchor = GridBagConstraints.NORTH;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints19.insets = new Insets(10, 15, 0, 0);

		gridBagLayout18.setConstraints(labelObject1B, gridBagConstraints19);
		marginsContentPanel.add(labelObject1B);

		JLabel labelObject1C = new JLabel(LocalizedText.localize(encodedStrings[23]));
		gridBagConstraints19.gridx = 2;
		gridBagConstraints19.gridy = 3;
		gridBagConstraints19.gridwidth = 2;
		gridBagConstraints19.gridheight = 1;
		gridBagConstraints19.fill = GridBagConstraints.NONE;
		gridBagConstraints19.weightx = 0.0;
		gridBagConstraints19.weighty = 0.0;
		gridBagConstraints19.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints19.insets = new Insets(10, 15, 0, 0);

		gridBagLayout18.setConstraints(labelObject1C, gridBagConstraints19);
		marginsContentPanel.add(labelObject1C);

		// The left and top fields span three columns and the right and bottom fields two. A
		// weightx of 1.0 lets all four widen with the panel.
		leftField = new JTextField();
		gridBagConstraints19.gridx = 4;
		gridBagConstraints19.gridy = 2;
		gridBagConstraints19.gridwidth = 3;
		gridBagConstraints19.gridheight = 1;
		gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints19.weightx = 1.0;
		gridBagConstraints19.weighty = 0.0;
		gridBagConstraints19.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints19.insets = new Insets(10, 5, 0, 0);

		gridBagLayout18.setConstraints(leftField, gridBagConstraints19);
		marginsContentPanel.add(leftField);

		topField = new JTextField();
		gridBagConstraints19.gridx = 4;
		gridBagConstraints19.gridy = 3;
		gridBagConstraints19.gridwidth = 3;
		gridBagConstraints19.gridheight = 1;
		gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints19.weightx = 1.0;
		gridBagConstraints19.weighty = 0.0;
		gridBagConstraints19.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints19.insets = new Insets(10, 5, 0, 0);

		gridBagLayout18.setConstraints(topField, gridBagConstraints19);
		marginsContentPanel.add(topField);

		JLabel labelObject20 = new JLabel(LocalizedText.localize(encodedStrings[17]));
		gridBagConstraints19.gridx = 7;
		gridBagConstraints19.gridy = 2;
		gridBagConstraints19.gridwidth = 2;
		gridBagConstraints19.gridheight = 1;
		gridBagConstraints19.fill = GridBagConstraints.NONE;
		gridBagConstraints19.weightx = 0.0;
		gridBagConstraints19.weighty = 0.0;
		gridBagConstraints19.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints19.insets = new Insets(10, 15, 0, 0);

		gridBagLayout18.setConstraints(labelObject20, gridBagConstraints19);
		marginsContentPanel.add(labelObject20);

		JLabel labelObject21 = new JLabel(LocalizedText.localize(encodedStrings[4]));
		gridBagConstraints19.gridx = 7;
		gridBagConstraints19.gridy = 3;
		gridBagConstraints19.gridwidth = 2;
		gridBagConstraints19.gridheight = 1;
		gridBagConstraints19.fill = GridBagConstraints.NONE;
		gridBagConstraints19.weightx = 0.0;
		gridBagConstraints19.weighty = 0.0;
		gridBagConstraints19.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints19.insets = new Insets(10, 15, 0, 0);

		gridBagLayout18.setConstraints(labelObject21, gridBagConstraints19);
		marginsContentPanel.add(labelObject21);

		rightField = new JTextField();
		gridBagConstraints19.gridx = 9;
		gridBagConstraints19.gridy = 2;
		gridBagConstraints19.gridwidth = 2;
		gridBagConstraints19.gridheight = 1;
		gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints19.weightx = 1.0;
		gridBagConstraints19.weighty = 0.0;
		gridBagConstraints19.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints19.insets = new Insets(10, 5, 0, 0);

		gridBagLayout18.setConstraints(rightField, gridBagConstraints19);
		marginsContentPanel.add(rightField);

		bottomField = new JTextField();
		gridBagConstraints19.gridx = 9;
		gridBagConstraints19.gridy = 3;
		gridBagConstraints19.gridwidth = 2;
		gridBagConstraints19.gridheight = 1;
		gridBagConstraints19.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints19.weightx = 1.0;
		gridBagConstraints19.weighty = 0.0;
		gridBagConstraints19.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints19.insets = new Insets(10, 5, 0, 0);

		gridBagLayout18.setConstraints(bottomField, gridBagConstraints19);
		marginsContentPanel.add(bottomField);

		tabbedPane1.addTab(LocalizedText.localize(encodedStrings[7]), marginsContentPanel);

		JPanel optionsContentPanel = new JPanel();
		GridBagLayout gridBagLayout22 = new GridBagLayout();
		GridBagConstraints gridBagConstraints23 = new GridBagConstraints();
		optionsContentPanel.setLayout(gridBagLayout22);

		// Checked by default, but updateFields replaces this with the stored gridlines setting.
		gridlinesBox = new JCheckBox(LocalizedText.localize(encodedStrings[3]));
		gridlinesBox.setSelected(true);
		gridBagConstraints23.gridx = 2;
		gridBagConstraints23.gridy = 2;
		gridBagConstraints23.gridwidth = 1;
		gridBagConstraints23.gridheight = 1;
		gridBagConstraints23.fill = GridBagConstraints.NONE;
		gridBagConstraints23.weightx = 0.0;
		gridBagConstraints23.weighty = 0.0;
		gridBagConstraints23.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints23.insets = new Insets(10, 20, 0, 0);

		gridBagLayout22.setConstraints(gridlinesBox, gridBagConstraints23);
		optionsContentPanel.add(gridlinesBox);

		// Holds the paper source label, the combo and a trailing label in one row. The trailing
		// label's weights absorb spare space, so the combo keeps its preferred width.
		JPanel spanelObject24 = new JPanel();
		GridBagLayout gridBagLayout25 = new GridBagLayout();
		GridBagConstraints gridBagConstraints26 = new GridBagConstraints();
		spanelObject24.setLayout(gridBagLayout25);

		JLabel labelObject27 = new JLabel(LocalizedText.localize(encodedStrings[20]));
		gridBagConstraints26.gridx = 0;
		gridBagConstraints26.gridy = 0;
		gridBagConstraints26.gridwidth = 1;
		gridBagConstraints26.gridheight = 1;
		gridBagConstraints26.fill = GridBagConstraints.NONE;
		gridBagConstraints26.weightx = 0.0;
		gridBagConstraints26.weighty = 0.0;
		gridBagConstraints26.anchor = GridBagConstraints.WEST;

		gridBagLayout25.setConstraints(labelObject27, gridBagConstraints26);
		spanelObject24.add(labelObject27);

		String[] paperSourceComboModel = {LocalizedText.localize(encodedStrings[13]), LocalizedText.localize(encodedStrings[10])};
		paperSourceCombo = new JComboBox(paperSourceComboModel);
		gridBagConstraints26.gridx = 1;
		gridBagConstraints26.gridy = 0;
		gridBagConstraints26.gridwidth = 1;
		gridBagConstraints26.gridheight = 1;
		gridBagConstraints26.fill = GridBagConstraints.NONE;
		gridBagConstraints26.weightx = 0.0;
		gridBagConstraints26.weighty = 0.0;
		gridBagConstraints26.anchor = GridBagConstraints.WEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints26.insets = new Insets(0, 10, 0, 0);

		gridBagLayout25.setConstraints(paperSourceCombo, gridBagConstraints26);
		spanelObject24.add(paperSourceCombo);

		JLabel labelObject28 = new JLabel(LocalizedText.localize(encodedStrings[14]));
		gridBagConstraints26.gridx = 2;
		gridBagConstraints26.gridy = 0;
		gridBagConstraints26.gridwidth = 1;
		gridBagConstraints26.gridheight = 1;
		gridBagConstraints26.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints26.weightx = 1.0;
		gridBagConstraints26.weighty = 1.0;
		gridBagConstraints26.anchor = GridBagConstraints.NORTH;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints26.insets = new Insets(0, 10, 0, 0);

		gridBagLayout25.setConstraints(labelObject28, gridBagConstraints26);
		spanelObject24.add(labelObject28);

		// This panel goes on row 4 even though it is added before the headers box on row 3. Grid
		// coordinates, not the order of add calls, set the vertical order.
		gridBagConstraints23.gridx = 2;
		gridBagConstraints23.gridy = 4;
		gridBagConstraints23.gridwidth = 1;
		gridBagConstraints23.gridheight = 1;
		gridBagConstraints23.fill = GridBagConstraints.NONE;
		gridBagConstraints23.weightx = 0.0;
		gridBagConstraints23.weighty = 0.0;
		gridBagConstraints23.anchor = GridBagConstraints.NORTHWEST;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints23.insets = new Insets(10, 22, 0, 0);

		gridBagLayout22.setConstraints(spanelObject24, gridBagConstraints23);
		optionsContentPanel.add(spanelObject24);

		headersBox = new JCheckBox(LocalizedText.localize(encodedStrings[25]));
		gridBagConstraints23.gridx = 2;
		gridBagConstraints23.gridy = 3;
		gridBagConstraints23.gridwidth = 1;
		gridBagConstraints23.gridheight = 1;
		gridBagConstraints23.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints23.weightx = 1.0;
		gridBagConstraints23.weighty = 0.0;
		gridBagConstraints23.anchor = GridBagConstraints.NORTH;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints23.insets = new Insets(10, 20, 0, 0);

		gridBagLayout22.setConstraints(headersBox, gridBagConstraints23);
		optionsContentPanel.add(headersBox);

		tabbedPane1.addTab(LocalizedText.localize(encodedStrings[29]), optionsContentPanel);

		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 0;
		gridBagConstraints2.gridwidth = 1;
		gridBagConstraints2.gridheight = 1;
		gridBagConstraints2.fill = GridBagConstraints.NONE;
		gridBagConstraints2.weightx = 0;
		gridBagConstraints2.weighty = 0;
		gridBagConstraints2.anchor = GridBagConstraints.WEST;

		gridBagLayout1.setConstraints(tabbedPane1, gridBagConstraints2);
		contentPanel0.add(tabbedPane1);

		// The four buttons form one row in columns 0 to 3, each with 7-pixel gaps on both sides.
		JPanel buttonPanel3 = new JPanel();
		GridBagLayout gridBagLayout4 = new GridBagLayout();
		GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
		buttonPanel3.setLayout(gridBagLayout4);

		JButton okButton = new JButton(LocalizedText.localize(encodedStrings[21]));
		gridBagConstraints5.gridx = 0;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.gridwidth = 1;
		gridBagConstraints5.gridheight = 1;
		gridBagConstraints5.fill = GridBagConstraints.NONE;
		gridBagConstraints5.weightx = 0.0;
		gridBagConstraints5.weighty = 0.0;
		gridBagConstraints5.anchor = GridBagConstraints.NORTH;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints5.insets = new Insets(10, 7, 0, 7);

		gridBagLayout4.setConstraints(okButton, gridBagConstraints5);
		buttonPanel3.add(okButton);

		JButton applyButton = new JButton(LocalizedText.localize(encodedStrings[24]));
		gridBagConstraints5.gridx = 1;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.gridwidth = 1;
		gridBagConstraints5.gridheight = 1;
		gridBagConstraints5.fill = GridBagConstraints.NONE;
		gridBagConstraints5.weightx = 0.0;
		gridBagConstraints5.weighty = 0.0;
		gridBagConstraints5.anchor = GridBagConstraints.NORTH;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints5.insets = new Insets(10, 7, 0, 7);

		gridBagLayout4.setConstraints(applyButton, gridBagConstraints5);
		buttonPanel3.add(applyButton);

		JButton cancelButton = new JButton(LocalizedText.localize(encodedStrings[26]));
		gridBagConstraints5.gridx = 2;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.gridwidth = 1;
		gridBagConstraints5.gridheight = 1;
		gridBagConstraints5.fill = GridBagConstraints.NONE;
		gridBagConstraints5.weightx = 0.0;
		gridBagConstraints5.weighty = 0.0;
		gridBagConstraints5.anchor = GridBagConstraints.NORTH;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints5.insets = new Insets(10, 7, 0, 7);

		gridBagLayout4.setConstraints(cancelButton, gridBagConstraints5);
		buttonPanel3.add(cancelButton);

		JButton printButton = new JButton(LocalizedText.localize(encodedStrings[12]));
		gridBagConstraints5.gridx = 3;
		gridBagConstraints5.gridy = 0;
		gridBagConstraints5.gridwidth = 1;
		gridBagConstraints5.gridheight = 1;
		gridBagConstraints5.fill = GridBagConstraints.NONE;
		gridBagConstraints5.weightx = 0.0;
		gridBagConstraints5.weighty = 0.0;
		gridBagConstraints5.anchor = GridBagConstraints.NORTH;
		//!@java gbc.insets=(top,left,bottom,right)
		gridBagConstraints5.insets = new Insets(10, 7, 0, 7);

		gridBagLayout4.setConstraints(printButton, gridBagConstraints5);
		buttonPanel3.add(printButton);

		gridBagConstraints2.gridx = 0;
		gridBagConstraints2.gridy = 1;
		gridBagConstraints2.gridwidth = 1;
		gridBagConstraints2.gridheight = 1;
		gridBagConstraints2.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints2.weightx = 0;
		gridBagConstraints2.weighty = 0;
		gridBagConstraints2.anchor = GridBagConstraints.NORTH;

		gridBagLayout1.setConstraints(buttonPanel3, gridBagConstraints2);
		contentPanel0.add(buttonPanel3);

//!@java ButtonListener ...
		cancelButton.addActionListener(new CancelListener(this));
		// Each listener gets this instance so the static hooks at the end of the class can call
		// back into it.
		printButton.addActionListener(new PrintListener(this));
		applyButton.addActionListener(new ApplyListener(this));
		okButton.addActionListener(new OkListener(this));
//!@java end of ButtonListener ...
		scalePercentField.setInputVerifier(new NumberVerifier(1, 100));

		// Must run after every widget above exists, because it writes into all of them.
		updateFields();

		return contentPanel0;
	}

	/**
	 * Copies the instance fields into the widgets. Stored points become inches for display, the
	 * page shape picks the orientation, and scaleMode picks the scaling radio button, the
	 * page-count value and the unit.
	 */
	private void updateFields()
	{
		int rcFlag = LocalizedText.flag;
		// A missing, non-numeric or out-of-range index becomes -1, which clears the combo
		// selection. For example, "7" with five papers gives -1, and a negative text fails the
		// digit pattern and also maps to -1.
		if (paperIndex == null || !paperIndex.matches("\\d+") || Integer.parseInt(paperIndex) >= paperCombo.getItemCount()) {
			paperIndex = "-1";
		}
		paperCombo.setSelectedIndex(Integer.parseInt(paperIndex));
		double dpi = 72.0;
		double leftMarg = leftMargin / dpi;
		double topMarg = topMargin / dpi;
		// Right and bottom margins are what remains of the page after the printable area and the
		// opposite margin. For a 612-point page with 468 printable and a left margin of 72, (612 -
		// 468 - 72) / 72 = 1 inch. A zero page width shows a right margin of 0.
		double rightMarg = pageWidth == 0 ? 0 : (pageWidth - printableWidth - leftMargin) / dpi;
		double bottomMarg = (pageHeight - printableHeight - topMargin) / dpi;
		// Shows at most two decimals and drops trailing zeros, so 0.75 prints as 0.75 and 1.0
		// prints as 1.
		DecimalFormat df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		df.setMinimumFractionDigits(0);
		leftField.setText(df.format(leftMarg));
		topField.setText(df.format(topMarg));
		rightField.setText(df.format(rightMarg));
		bottomField.setText(df.format(bottomMarg));
		// A page wider than it is tall selects landscape, and equal sides select portrait. With a
		// nonzero flag, portrait is selected again even for a wide page.
		if (pageWidth > pageHeight) {
			landscapeButton.setSelected(true);
			portraitButton.setSelected(false);
			if (rcFlag != 0) {
				portraitButton.setSelected(true);
				landscapeButton.setSelected(false);
			}
		} else {
			portraitButton.setSelected(true);
			landscapeButton.setSelected(false);
		}
		// Uses the same localized comparison as getScaleKind; any other mode selects the
		// fit-to-pages button.
		boolean scaleToPercent = this.scaleMode.equals(LocalizedText.localize(encodedStrings[64]));
		scalePercentButton.setSelected(scaleToPercent);
		fitPagesButton.setSelected(!scaleToPercent);
		// The percent value and a page count are written whatever the mode, so switching the radio
		// button shows the last stored value.
		scalePercentField.setText(Integer.toString(this.scalePercent));
		// Only the pages-tall mode loads fitTall and selects unit position 1. Every other mode,
		// percent included, shows fitWide with position 0, and a nonzero flag forces the wide
		// values even in tall mode.
		boolean fitToTall = scaleMode.equals(encodedStrings[56]);
		if (fitToTall) {
			fitPagesField.setText(Integer.toString(fitTall));
			fitUnitCombo.setSelectedIndex(1);
			if (rcFlag != 0) {
				fitPagesField.setText(Integer.toString(fitWide));
				fitUnitCombo.setSelectedIndex(0);
			}
		} else {
			fitPagesField.setText(Integer.toString(fitWide));
			fitUnitCombo.setSelectedIndex(0);
		}
		gridlinesBox.setSelected(printGridlines);
		// setSelectedItem leaves the selection unchanged when the stored name is not one of the
		// combo entries.
		paperSourceCombo.setSelectedItem(paperName);
		headersBox.setSelected(printHeaders);
	}

	/**
	 * Reads the widgets back into the instance fields in a fixed order: paper size, orientation
	 * swap, margins, printable area, scaling, options. Each step catches its own exceptions, so
	 * later steps still run. Returns 0 when every number parsed and -1 otherwise. The fields are
	 * updated either way, but preferences are written only for 0.
	 */
	private int applyFields()
	{
		int rcFlag = LocalizedText.flag;
		int status = 0;
		// This local hides the paperIndex field, so the field keeps its loaded value until the
		// next loadSettings; only the saved preference gets the new position.
		int paperIndex = 0;
		try {
			paperIndex = paperCombo.getSelectedIndex();
			// The paper size is taken from the shared list by combo position. With no selection
			// the index is -1, so get throws, the catch reports it, and the previous page size
			// stays.
			if (PageSetupDialog.items.size() > 0) {
				PaperSize ps = PageSetupDialog.items.get(paperIndex);
				pageWidth = ps.getWidth();
				pageHeight = ps.getHeight();
			}
		} catch (Exception ex) {
			reportError(encodedStrings[68], encodedStrings[57] + ex.getClass().getName() + encodedStrings[37] + ex.getMessage());
		}
		try {
			// Landscape swaps width and height after the paper lookup, so a 612 by 792 paper
			// becomes 792 by 612. A zero width skips the swap and records portrait.
			if (landscapeButton.isSelected() && pageWidth > 0) {
				double tmpPW = pageWidth;
				pageWidth = pageHeight;
				pageHeight = tmpPW;
				setIndex(0);
				if (rcFlag != 0) {
					setIndex(1);
				}
			} else {
				setIndex(1);
			}
		} catch (Exception ex) {
			reportError(encodedStrings[68], encodedStrings[70] + ex.getClass().getName() + encodedStrings[37] + ex.getMessage());
		}

		double leftMarg = 0;
		double rightMarg = 0;
		double topMarg = 0;
		double bottomMarg = 0;
		try {
			// The fields parse in the order left, right, top, bottom, and once one fails the rest
			// keep 0. A bad top field therefore still applies the left and right values while the
			// top and bottom margins become 0.
			try {
				leftMarg = Double.parseDouble(leftField.getText());
				rightMarg = Double.parseDouble(rightField.getText());
				topMarg = Double.parseDouble(topField.getText());
				bottomMarg = Double.parseDouble(bottomField.getText());
			} catch (NumberFormatException nx) {
				Logger.warning(LocalizedText.localize(encodedStrings[65]));
				status = -1;
			}
		} catch (Exception ex) {
			reportError(encodedStrings[68], encodedStrings[69] + ex.getClass().getName() + encodedStrings[37] + ex.getMessage());
		}
		try {
			double dpi = 72.0;
			// Converts inches back to points. With a 612-point width and one-inch side margins,
			// printableWidth = 612 - 72 - 72 = 468, and a page width of zero or less gives a
			// printable width of 0.
			leftMargin = leftMarg * dpi;
			topMargin = topMarg * dpi;
			printableWidth = pageWidth <= 0 ? 0 : (pageWidth - leftMarg * dpi - rightMarg * dpi);
			printableHeight = pageHeight - topMarg * dpi - bottomMarg * dpi;
		} catch (Exception ex) {
			reportError(encodedStrings[68], encodedStrings[62] + ex.getClass().getName() + encodedStrings[37] + ex.getMessage());
		}

		// The labeled block picks exactly one scaling mode: percent when its radio button is
		// chosen, else pages wide for unit position 0, else pages tall. Each branch leaves through
		// break scaling once it has stored its mode. Only an unexpected exception with a nonzero
		// flag lets control fall into the next branch.
		scaling:
		{
			if (scalePercentButton.isSelected()) {
				try {
					// Stored as localized text, which is why getScaleKind and updateFields
					// localize before they compare.
					scaleMode = LocalizedText.localize(encodedStrings[64]);
					String pctValue = scalePercentField.getText();
					try {
						// On a parse failure scaleMode is already set, scalePercent keeps its old
						// value, and status turns -1 so nothing is saved.
						scalePercent = Integer.parseInt(pctValue);
					} catch (NumberFormatException nx) {
						Logger.warning(LocalizedText.localize(encodedStrings[71]));
						status = -1;
					}
					break scaling;
				} catch (Exception ex) {
					reportError(encodedStrings[68], encodedStrings[67] + ex.getClass().getName() + encodedStrings[37] + ex.getMessage());
					if (rcFlag == 0) {
						break scaling;
					}
				}
			}
			// Read once here and used by whichever of the two fit branches runs.
			String pageValue = fitPagesField.getText();
			if (fitUnitCombo.getSelectedIndex() == 0) {
				try {
					// Pages-wide mode is stored as a fixed value rather than a localized one,
					// matching the comparison in getScaleKind.
					scaleMode = encodedStrings[58];
					try {
						fitWide = Integer.parseInt(pageValue);
					} catch (NumberFormatException nx) {
						Logger.warning(LocalizedText.localize(encodedStrings[63]));
						status = -1;
					}
					break scaling;
				} catch (Exception ex) {
					reportError(encodedStrings[68], encodedStrings[59] + ex.getClass().getName() + encodedStrings[37] + ex.getMessage());
					if (rcFlag == 0) {
						break scaling;
					}
				}
			}
			try {
				// Reached when the unit is position 1, or after an unexpected exception in an
				// earlier branch while the flag is nonzero.
				scaleMode = encodedStrings[56];
				try {
					fitTall = Integer.parseInt(pageValue);
				} catch (NumberFormatException nx) {
					Logger.warning(LocalizedText.localize(encodedStrings[66]));
					status = -1;
				}
			} catch (Exception ex) {
				reportError(encodedStrings[68], encodedStrings[61] + ex.getClass().getName() + encodedStrings[37] + ex.getMessage());
			}
		}
		printGridlines = gridlinesBox.isSelected();
		try {
			// The cast holds because the paper source combo is built from a String array.
			paperName = (String) paperSourceCombo.getSelectedItem();
			printHeaders = headersBox.isSelected();
		} catch (Exception ex) {
			reportError(encodedStrings[68], encodedStrings[60] + ex.getClass().getName() + encodedStrings[37] + ex.getMessage());
		}
		// Preferences are written only on full success, so a typo in one field leaves every stored
		// setting as it was, even though the in-memory fields already hold the partial update.
		if (status == 0) {
			PreferenceStore.setProperty(encodedStrings[55], scaleMode);
			PreferenceStore.setProperty(encodedStrings[49], Integer.toString(scalePercent));
			PreferenceStore.setProperty(encodedStrings[43], Integer.toString(fitWide));
			PreferenceStore.setProperty(encodedStrings[41], Integer.toString(fitTall));
			PreferenceStore.setProperty(encodedStrings[46], printGridlines ? "" : "");
			PreferenceStore.setProperty(encodedStrings[53], paperName);
			PreferenceStore.setProperty(encodedStrings[45], printHeaders ? "" : "");
			PreferenceStore.setProperty(encodedStrings[48], Double.toString(pageWidth));
			PreferenceStore.setProperty(encodedStrings[47], Double.toString(pageHeight));
			PreferenceStore.setProperty(encodedStrings[42], Double.toString(leftMargin));
			PreferenceStore.setProperty(encodedStrings[54], Double.toString(topMargin));
			PreferenceStore.setProperty(encodedStrings[44], Double.toString(printableWidth));
			PreferenceStore.setProperty(encodedStrings[52], Double.toString(printableHeight));
			PreferenceStore.setProperty(encodedStrings[51], Integer.toString(index));
			PreferenceStore.setProperty(encodedStrings[50], Integer.toString(paperIndex));
		}
		return status;
	}

	/**
	 * OK action: the dialog closes only when applyFields succeeds, so invalid input leaves it open
	 * for correction. A visible preview window is reset to its first item, reloaded and redrawn
	 * with the new settings.
	 */
	private void confirmAndHide()
	{
		if (applyFields() == 0) {
			hideDialog();
			// Checks visibility as well as existence, so a hidden preview window is not brought
			// back.
			if (null != AppSession.previewWindow &&
					AppSession.previewWindow.isVisible()) {
				AppSession.previewWindow.setIndex(0);
				AppSession.previewWindow.loadItems();
				AppSession.previewWindow.refresh();
				AppSession.previewWindow.setVisible(true);
			}
		}
	}

	/**
	 * Cancel action: copies the settings back from the snapshot taken in showDialog without
	 * writing preferences. Values already saved through Apply stay stored, and the next showDialog
	 * loads them again.
	 */
	private void revertToSaved()
	{
		leftMargin = savedState.getLeftMargin();
		topMargin = savedState.getTopMargin();
		printableHeight = savedState.getPrintableHeight();
		printableWidth = savedState.getPrintableWidth();
		pageWidth = savedState.getPageWidth();
		pageHeight = savedState.getPageHeight();
		paperIndex = savedState.getPaperIndex();
		scaleMode = savedState.getScaleMode();
		scalePercent = savedState.getScalePercent();
		fitWide = savedState.getFitWide();
		fitTall = savedState.getFitTall();
		paperName = savedState.getPaperName();
		printHeaders = savedState.isPrintHeaders();
		printGridlines = savedState.isPrintGridlines();
		hideDialog();
	}

	/**
	 * Apply action: saves without closing. When a preview is visible it is refreshed, and with a
	 * zero flag the method returns there; otherwise the main window is refreshed.
	 */
	private void applyChanges()
	{
		if (applyFields() == 0) {
			if (null != AppSession.previewWindow &&
					AppSession.previewWindow.isVisible()) {
				AppSession.previewWindow.setIndex(0);
				AppSession.previewWindow.loadItems();
				AppSession.previewWindow.refresh();
				AppSession.previewWindow.setVisible(true);
				if (LocalizedText.flag == 0) {
					return;
				}
			}
			AppSession.mainWindow.refresh();
		}
	}

	/**
	 * Print action: applies the settings first and starts printing only if applyFields returns 0,
	 * so a print never begins from fields that failed to parse.
	 */
	private void printPages()
	{
		if (applyFields() == 0) {
			PrintJob.print();
		}
	}

	/**
	 * Reloads the paper list first, then copies each stored preference into the fields, in the
	 * same units applyFields writes: points for sizes and margins.
	 */
	private void loadSettings()
	{
		// Reloading here means each showDialog call and each new snapshot rereads the data file
		// and refreshes the shared list.
		items = loadItems();
		paperIndex = PreferenceStore.getProperty(encodedStrings[50]);
		pageWidth = PreferenceStore.getDouble(encodedStrings[48]);
		pageHeight = PreferenceStore.getDouble(encodedStrings[47]);
		leftMargin = PreferenceStore.getDouble(encodedStrings[42]);
		topMargin = PreferenceStore.getDouble(encodedStrings[54]);
		printableWidth = PreferenceStore.getDouble(encodedStrings[44]);
		printableHeight = PreferenceStore.getDouble(encodedStrings[52]);
		scaleMode = PreferenceStore.getProperty(encodedStrings[55]);
		scalePercent = PreferenceStore.getInt(encodedStrings[49]);
		fitWide = PreferenceStore.getInt(encodedStrings[43]);
		fitTall = PreferenceStore.getInt(encodedStrings[41]);
		paperName = PreferenceStore.getProperty(encodedStrings[53]);
		printHeaders = PreferenceStore.getProperty(encodedStrings[45]).equals("");
		printGridlines = PreferenceStore.getProperty(encodedStrings[46]).equals("");
		index = PreferenceStore.getInt(encodedStrings[51]);
	}

	/**
	 * Builds one log line from two decoded separators placed around the caller's prefix and
	 * message, and hands it to AppSession.log.
	 */
	private static void reportError(String prefix, String errText)
	{
		AppSession.log(encodedStrings[0] + prefix + encodedStrings[1] + errText);
	}

	/**
	 * The static hooks take the instance as a parameter, so a listener needs only to hold a
	 * reference and call one method.
	 */
	static void okPressed(PageSetupDialog setupDialog)
	{
		setupDialog.confirmAndHide();
	}

	static void cancelPressed(PageSetupDialog setupDialog)
	{
		setupDialog.revertToSaved();
	}

	static void applyPressed(PageSetupDialog setupDialog)
	{
		setupDialog.applyChanges();
	}

	static void printPressed(PageSetupDialog setupDialog)
	{
		setupDialog.printPages();
	}

	/**
	 * Returns the array unchanged unless it has exactly one character, in which case that
	 * character is XORed with 0x0D first. The do-while body runs once: any other length returns
	 * inside it, and a length of one fails the while test and drops to the XOR.
	 */
	private static char[] toXorChars(String enc)
	{
		char[] chars = enc.toCharArray();
		int length;
		do {
			length = chars.length;
			if (length != 1) {
				return chars;
			}
		} while (length == 0);
		chars[0] ^= 0x0D;
		return chars;
	}

	/**
	 * XORs each character in place with a key that repeats every five positions; position 7, for
	 * example, uses 7 % 5 = 2, the third key. The modified array is then turned into an interned
	 * String, so equal results share one instance.
	 */
	private static String decodeString(char[] chars)
	{
		int index = 0;
		int max = chars.length;
		while (index < max) {
			int modulus = (index % 5);
			int key = 0;
			switch (modulus) {
				case 0:
					key = 0x5e;
					break;
				case 1:
					key = 0x55;
					break;
				case 2:
					key = 0x7d;
					break;
				case 3:
					key = 0x1f;
					break;
				default:
					key = 0x0d;
					break;
			}
			chars[index] ^= key;
			index++;
		}
		return new String(chars).intern();
	}
}
