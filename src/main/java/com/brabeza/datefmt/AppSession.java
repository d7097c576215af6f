package com.brabeza.datefmt;

import com.brabeza.DataModel;
import com.brabeza.Node;
import com.brabeza.SessionInfo;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

/**
 * The session and its main window: the open document, the filter toolbar above its report, and a
 * menu with an item for each job. Start it with the document's path, or with none for an empty document.
 */
public class AppSession extends JFrame implements FilterHost, LevelProvider {
  public static AppSession mainWindow = null;
  public static JFrame mainFrame = null;
  public static PrintPreview previewWindow = null;
  // switches for alternate control paths; false in every run
  public static boolean testMode = false;
  public static boolean flipControlFlag = false;

  private static DataModel model = null;
  private static String documentPath = null;
  private static boolean saved = true;
  private static final com.brabeza.Settings settings = new com.brabeza.Settings();
  private static PageSetupDialog pageSetup = null;

  private final HostPanel host;

  public static void main(String[] args) {
    UiHelper.initLookAndFeel();
    open(args.length > 0 ? args[0] : null);
    EventQueue.invokeLater(() -> {
      mainWindow = new AppSession();
      mainFrame = mainWindow;
      new UiHelper().loadSettings(settings);
      mainWindow.setVisible(true);
    });
  }

  /** Opens the document at the path; none, or one that can't be read, gives an empty document. */
  static void open(String path) {
    LoadState.setLoading(true);
    try {
      model = path == null ? new DataModel() : DataModel.read(path);
      documentPath = path;
    } catch (IOException e) {
      Logger.error(e.getMessage());
      model = new DataModel();
    } finally {
      LoadState.setLoading(false);
    }
  }

  private AppSession() {
    super(documentPath == null ? "" : new File(documentPath).getName());
    setDefaultCloseOperation(EXIT_ON_CLOSE);
    host = new HostPanel(model);
    ViewManager.getInstance().setActiveView(host);
    getContentPane().add(new LogFilterToolBar("", this, this), BorderLayout.NORTH);
    getContentPane().add(host, BorderLayout.CENTER);
    UiHelper.applyFonts(this);
    setIconImage(UiHelper.getIconImage());
    setJMenuBar(createMenuBar());
    ModelEvents.getInstance().documentLoaded(model);
    refresh();
    setSize(820, 480);
    setLocationRelativeTo(null);
  }

  private JMenuBar createMenuBar() {
    JMenu file = new JMenu("File");
    file.add(item("Export", e -> UiHelper.exportToFile()));
    file.add(item("Page Setup", e -> getPageSetup().showDialog(mainFrame)));
    file.add(item("Print Preview", e -> showPreview()));
    file.add(item("Print", e -> PrintJob.print()));
    file.addSeparator();
    file.add(item("Exit", e -> System.exit(0)));
    JMenu edit = new JMenu("Edit");
    edit.add(item("Copy", e -> copy()));
    edit.add(item("Options", e -> OptionsDialog.openDialog(mainFrame)));
    JMenu help = new JMenu("Help");
    help.add(item("Help", e -> UiHelper.openWithSystemApp(UiHelper.getHelpUrl())));
    JMenuBar bar = new JMenuBar();
    bar.add(file);
    bar.add(edit);
    bar.add(help);
    return bar;
  }

  private static JMenuItem item(String text, ActionListener listener) {
    JMenuItem item = new JMenuItem(text);
    item.addActionListener(listener);
    return item;
  }

  /** Copies the selected block of the report; with nothing selected there is nothing to copy. */
  private void copy() {
    if (host.getReport().getSelectedRowCount() > 0) {
      host.getReport().copySelection();
    }
  }

  private static void showPreview() {
    if (previewWindow == null) {
      previewWindow = new PrintPreview(mainFrame);
    }
    previewWindow.setIndex(0);
    previewWindow.loadItems();
    previewWindow.refresh();
    previewWindow.setVisible(true);
  }

  /** Reloads the report. */
  public void refresh() {
    host.refresh(getLevelCount());
  }

  public void filterChanged(boolean cleared, LogFilterToolBar toolBar) {
    refresh();
  }

  /** The deepest level of the document's entries. */
  public int getLevelCount() {
    int deepest = 0;
    for (Node node : model.getNodes()) {
      deepest = Math.max(deepest, node.getLevel());
    }
    return deepest;
  }

  static PageSetupDialog getPageSetup() {
    if (pageSetup == null) {
      pageSetup = new PageSetupDialog();
    }
    return pageSetup;
  }

  public static void execute(FilterCommand command) {
    command.execute();
  }

  public static DataModel getModel() {
    return model;
  }

  public static DataModel getActiveDocument() {
    return model;
  }

  public static SessionInfo current() {
    return model;
  }

  public static boolean isModelLoaded() {
    return model != null;
  }

  /** A document whose file can't be written is read only. */
  public static boolean isReadOnly() {
    return documentPath != null && !new File(documentPath).canWrite();
  }

  /** Ends any edit under way in the report, so that the document holds it. */
  public static void sync() {
    if (mainWindow != null && mainWindow.host.getReport().isEditing()) {
      mainWindow.host.getReport().getCellEditor().stopCellEditing();
    }
  }

  public static void setSaveState(boolean value) {
    saved = value;
  }

  /** The program's folder: where it runs from, unless the setting datefmt.home names another. */
  public static String getBasePath() {
    return System.getProperty("datefmt.home", System.getProperty("user.dir"));
  }

  public static String getLookAndFeelName() {
    return UIManager.getSystemLookAndFeelClassName();
  }

  public static void log(String message) {
    Logger.log(message);
  }
}
