package intuitive.ide.symantec;

import static org.junit.Assert.*;

import com.symantec.itools.vcafe.openapi.VisualCafe;
import com.symantec.itools.vcafe.openapi.VisualProject;
import intuitive.ide.option11.*;
import intuitive.remote.Controller;
import java.awt.*;
import java.awt.event.*;
import java.io.*;
import java.util.Arrays;
import javax.swing.JDialog;
import org.junit.*;
import org.junit.rules.TemporaryFolder;

public class VCafePluginTest
{
  @Rule public TemporaryFolder tmp = new TemporaryFolder();
  ByteArrayOutputStream console = new ByteArrayOutputStream();
  /**
   * The real System.out is kept here so close() can put it back after the capture.
   */
  PrintStream out = System.out;
  VisualCafe ide;
  VCafePlugin plugin;

  @Before public void attributes() {
    // A fresh attributes file per test keeps options saved by one test from being loaded by
    // another.
    System.setProperty("ide.attributes", new File(tmp.getRoot(), "attributes").getPath());
    System.setOut(new PrintStream(console, true));
  }

  @After public void close() {
    // The IDE's static instance is cleared when its window closes, so tests that already closed
    // the IDE are skipped here.
    if (VisualCafe.getVisualCafe() != null)
      closeIDE();
    System.setOut(out);
  }

  File project(String name, String text) throws IOException {
    File f = new File(tmp.getRoot(), name);
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    return f;
  }

  /**
   * The IDE loads the plug-in named by the first argument and activates the first project file,
   * hello.project. That project's class path holds two entries joined by the platform path
   * separator. The plug-in is taken as the first listener of its first menu item.
   */
  void start(String other) throws Exception {
    ide = VisualCafe.start(new String[] { VCafePlugin.class.getName(),
      project("hello.project", "mainClass=hello.Hello\nclassPath=c" + File.pathSeparator + "l.jar\nsourcePath=src\n").getPath(),
      project("other.project", other).getPath() });
    plugin = (VCafePlugin)item(0).getActionListeners()[0];
  }

  void closeIDE() {
    // The menu bar's parent is the IDE frame. A WINDOW_CLOSING event runs its close handler, which
    // calls the plug-in's destroy.
    Frame frame = (Frame)ide.getMenuBar().getParent();
    frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
  }

  MenuItem item(int i) {
    Menu tools = ide.getMenuBar().getMenu(0);
    // The plug-in's submenu is the last item of the first menu on the bar.
    return ((Menu)tools.getItem(tools.getItemCount() - 1)).getItem(i);
  }

  void choose(MenuItem item) {
    item.dispatchEvent(new ActionEvent(item, ActionEvent.ACTION_PERFORMED, item.getActionCommand()));
  }

  void chooseOtherProject() {
    // Item 1 of the second menu selects other.project; item 0 would select hello.project.
    choose(ide.getMenuBar().getMenu(1).getItem(1));
  }

  /**
   * Choosing an item that opens a modal dialog blocks the calling thread until the dialog hides,
   * so the choice runs on its own thread.
   */
  Thread chooseLater(final int i) {
    Thread t = new Thread() {
      public void run() {
        choose(item(i));
      }
    };
    t.start();
    return t;
  }

  static Window showing(Class c) throws InterruptedException {
    // Polls up to 100 times, 100 ms apart, for about ten seconds, then fails with the class name.
    for (int n = 0; n < 100; n++, Thread.sleep(100))
      for (Window w : Window.getWindows())
        if (c.isInstance(w) && w.isShowing())
          return w;
    throw new AssertionError(c.getName());
  }

  static void pressOK(Dialog d) {
    // Both dialogs add their centre content before the button panel, so component 1 is that panel
    // and its first button is OK.
    Button ok = (Button)((Container)d.getComponent(1)).getComponent(0);
    ok.dispatchEvent(new ActionEvent(ok, ActionEvent.ACTION_PERFORMED, "OK"));
  }

  void waitForConsole(String s) throws InterruptedException {
    // The profiler's output arrives asynchronously through another process and a reader thread, so
    // the check waits up to 200 × 100 ms.
    for (int n = 0; n < 200 && !console.toString().contains(s); n++)
      Thread.sleep(100);
    assertTrue(console.toString(), console.toString().contains(s));
  }

  @Test public void loadAddsTheMenuUnderToolsAndFollowsTheActiveProject() throws Exception {
    start("");
    Menu tools = ide.getMenuBar().getMenu(0);
    assertEquals("-", tools.getItem(0).getLabel());
    String[] labels = new String[8];
    for (int i = 0; i < labels.length; i++)
      labels[i] = item(i).getLabel();
    assertEquals("[Start profiling, Stop profiling, -, To front, Close, -, Options..., About...]", Arrays.toString(labels));
    assertEquals("hello.project", plugin.currentProject.getFile().getName());
    chooseOtherProject();
    assertEquals("other.project", plugin.currentProject.getFile().getName());

    MenuBar bar = ide.getMenuBar();
    bar.remove(tools);
    // With the first menu removed, init must put its own menu last on the bar with the expected
    // label.
    new VCafePlugin().init();
    assertEquals("OptimizeIt", bar.getMenu(bar.getMenuCount() - 1).getLabel());
  }

  @Test public void startProfilingLaunchesTheProfilerForTheProject() throws Exception {
    start("");
    choose(item(0));
    waitForConsole("START_PROFILING");
    String dir = tmp.getRoot().getAbsolutePath(), p = File.pathSeparator;
    // The project argument is the absolute path of the project file, one printed argument per
    // line.
    assertTrue(console.toString().contains("-project\n" + dir + File.separator + "hello.project\n"));
    // The source path is the project's "src" followed by the project directory.
    assertTrue(console.toString().contains("c" + p + "l.jar\n-sourcepath\nsrc" + p + dir + "\n-application\nhello.Hello\n"));
  }

  @Test public void stopToFrontAndCloseReachTheProfiler() throws Exception {
    start("");
    choose(item(0));
    choose(item(1));
    choose(item(3));
    waitForConsole("STOP_PROFILING\nTO_FRONT\n");
    choose(item(4));
    assertTrue(console.toString().contains("STOP_GUI"));
    // After Close, no profiler runs, so any further command answers false.
    assertFalse(plugin.performCommand(Controller.TO_FRONT, null));
  }

  @Test public void nothingIsLaunchedWithoutAMainClassOrABuild() throws Exception {
    // The second project has an empty main class. Starting profiling with it shows a dialog
    // instead, and afterwards no profiler answers.
    start("mainClass=\n");
    chooseOtherProject();
    Thread t = chooseLater(0);
    showing(JDialog.class).setVisible(false);
    t.join(5000);
    assertFalse(plugin.performCommand(Controller.STOP_PROFILING, null));
    plugin.currentProject = new VisualProject(project("broken.project", "mainClass=a.B\nbuild=false\n"));
    choose(item(0));
    assertFalse(plugin.performCommand(Controller.STOP_PROFILING, null));
  }

  @Test public void optionsAreSavedWhenTheDialogClosesAndRestoredAtTheNextLoad() throws Exception {
    start("");
    // Options is static and shared across tests; this table is the current one, because commit
    // replaces rather than changes it, so it can restore the state.
    netscape.util.Hashtable before = Options.options();
    Thread t = chooseLater(6);
    Dialog dialog = (Dialog)showing(OptionsDialog.class);
    ((TextField)((Container)dialog.getComponent(0)).getComponent(1)).setText("edited");
    pressOK(dialog);
    t.join(5000);
    closeIDE();
    // Options are reset before restarting, so "edited" can only come from the attributes saved
    // when the IDE closed.
    Options.initFromValues(before);
    start("");
    assertTrue(Options.options().contains("edited"));
    Options.initFromValues(before);
  }

  @Test public void aboutShowsItsTitle() throws Exception {
    start("");
    Thread t = chooseLater(7);
    Dialog dialog = (Dialog)showing(AboutDialog.class);
    assertEquals("OptimizeIt Plugin for VisualCafe", dialog.getTitle());
    pressOK(dialog);
    t.join(5000);
    assertFalse(dialog.isShowing());
  }

  @Test public void unloadSavesOptionsRemovesTheListenerAndClosesTheProfiler() throws Exception {
    start("");
    choose(item(0));
    waitForConsole("START_PROFILING");
    closeIDE();
    assertNotNull(ide.getAttributes().getPersistentAttributeValue(VCafePlugin.class, "options"));
    assertTrue(console.toString().contains("STOP_GUI"));
    assertFalse(plugin.performCommand(Controller.TO_FRONT, null));
    chooseOtherProject();
    // After unloading, the project listener is gone, so switching projects no longer changes the
    // plug-in's project.
    assertEquals("hello.project", plugin.currentProject.getFile().getName());
  }

  @Test public void sourcePathEndsWithTheProjectDirectory() throws Exception {
    // The plug-in is used without init and without an IDE; only its project field is set.
    plugin = new VCafePlugin();
    plugin.currentProject = new VisualProject(project("p.project", "sourcePath=a" + File.pathSeparator + "b\n"));
    // The project file's directory is always added as the last entry, even when sourcePath is
    // absent.
    assertEquals(Arrays.asList("a", "b", tmp.getRoot().getPath()), Arrays.asList(plugin.sourcePath()));
    plugin.currentProject = new VisualProject(project("q.project", ""));
    assertEquals(Arrays.asList(tmp.getRoot().getPath()), Arrays.asList(plugin.sourcePath()));
  }

  @Test public void programTypeIsAppletForTargetTypeThreeOrNoProject() throws Exception {
    plugin = new VCafePlugin();
    // With no project at all, the type is "applet".
    assertEquals("applet", plugin.programType());
    plugin.currentProject = new VisualProject(project("a.project", "targetType=3\n"));
    assertEquals("applet", plugin.programType());
    plugin.currentProject = new VisualProject(project("b.project", "targetType=1\n"));
    assertEquals("application", plugin.programType());
  }

  @Test public void jdkLocationReadsTheVmPathOfDebugProperties() throws Exception {
    String home = System.getProperty("java.home");
    try {
      System.setProperty("java.home", tmp.getRoot().getPath());
      plugin = new VCafePlugin();
      // With no Lib/debug.properties under java.home, java.home itself is the answer.
      assertEquals(tmp.getRoot().getPath(), plugin.jdkLocation());
      tmp.newFolder("Lib");
      project("Lib/debug.properties", "a=1\r\nsun_vm_path=C:\\jdk\\bin\\java.exe\r\n");
      // The expected value is sun_vm_path minus its last two components, whether they are
      // separated by backslashes or by slashes.
      assertEquals("C:\\jdk", plugin.jdkLocation());
      project("Lib/debug.properties", "sun_vm_path=/opt/jdk/bin/java");
      assertEquals("/opt/jdk", plugin.jdkLocation());
    } finally {
      System.setProperty("java.home", home);
    }
  }
}
