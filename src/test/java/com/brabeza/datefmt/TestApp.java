package com.brabeza.datefmt;

import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.function.Predicate;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.ComboPopup;

/** Starts the program as its start command does, and drives its windows on the event thread. */
final class TestApp {
  static final String FIVE = "Name\tStatus\tType\tDate\tLevel\tResource\tGroup\n"
      + "Plan\t1\t1\t2026-01-05\t0\tAnna\tDesign\n"
      + "Build\t3\t2\t2026-02-10\t1\tBen\tWorks\n"
      + "Test\t3\t3\t2026-03-15\t2\tAnna\tWorks\n"
      + "Ship\t5\t1\t2026-04-20\t1\tCara\tSales\n"
      + "Review\t7\t2\t2026-05-25\t0\tBen\tDesign\n";

  interface Step {
    void run() throws Exception;
  }

  static Path write(String text) throws Exception {
    Path path = Files.createTempFile("doc", ".tsv");
    Files.write(path, text.getBytes("UTF-8"));
    return path;
  }

  /** Runs the start command's main on the arguments and waits for the main window. */
  static AppSession start(String... args) throws Exception {
    AppSession.main(args);
    waitFor(() -> AppSession.mainWindow != null && AppSession.mainWindow.isShowing());
    return AppSession.mainWindow;
  }

  static CopyableTable report() {
    return ViewManager.getInstance().getActiveView().getReport();
  }

  static <T> T onEdt(Callable<T> step) throws Exception {
    FutureTask<T> task = new FutureTask<T>(step);
    SwingUtilities.invokeAndWait(task);
    return task.get();
  }

  static void edt(Step step) throws Exception {
    onEdt(() -> {
      step.run();
      return null;
    });
  }

  /** Starts a step that opens a modal window; it returns once the window shows. */
  static <T extends Window> T opening(Class<T> type, Step step) throws Exception {
    SwingUtilities.invokeLater(() -> {
      try {
        step.run();
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
    });
    return waitForWindow(type);
  }

  static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
    List<T> found = new ArrayList<T>();
    waitFor(() -> {
      for (Window window : Window.getWindows()) {
        if (type.isInstance(window) && window.isShowing() && window != AppSession.mainWindow) {
          found.add(type.cast(window));
          return true;
        }
      }
      return false;
    });
    return found.get(0);
  }

  static void waitFor(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 15000;
    while (!onEdt(condition)) {
      if (System.currentTimeMillis() > end) {
        fail("waited in vain");
      }
      Thread.sleep(50);
    }
  }

  /** The components under the container that are of the type and pass the test, in tree order. */
  static <T extends Component> List<T> find(Container container, Class<T> type, Predicate<T> test) {
    List<T> found = new ArrayList<T>();
    for (Component child : container.getComponents()) {
      if (type.isInstance(child) && test.test(type.cast(child))) {
        found.add(type.cast(child));
      }
      if (child instanceof Container) {
        found.addAll(find((Container) child, type, test));
      }
    }
    return found;
  }

  static JMenuItem menuItem(String text) {
    for (Component menu : AppSession.mainWindow.getJMenuBar().getComponents()) {
      for (Component item : ((JMenu) menu).getMenuComponents()) {
        if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) {
          return (JMenuItem) item;
        }
      }
    }
    throw new AssertionError(text);
  }

  /** Chooses the box's item as a click in its open popup does. */
  static void choose(JComboBox box, int index) {
    box.setPopupVisible(true);
    ((ComboPopup) box.getUI().getAccessibleChild(box, 0)).getList().setSelectedIndex(index);
    box.setSelectedIndex(index);
    box.setPopupVisible(false);
  }

  /** What the step writes to standard error, where the program's log goes. */
  static String stderr(Step step) throws Exception {
    PrintStream old = System.err;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setErr(new PrintStream(bytes, true));
    try {
      step.run();
    } finally {
      System.setErr(old);
    }
    return bytes.toString();
  }
}
