/*
 * Describes, through abstract getters, the program an IDE plug-in wants profiled, and turns
 * commands into calls on one Controller. START_GUI is the only command that launches anything.
 * When no profiler is running, it builds a java command line from the getters and the two profiler
 * settings in Options, and hands it to the Controller. Every other command is passed to the
 * Controller as is, so it only reaches a profiler this instance launched.
 */
package intuitive.ide.option11;

import intuitive.remote.Controller;

import java.io.File;

/**
 * What an IDE plug-in tells about the program to profile, and the commands it sends to the
 * profiler.
 */
public abstract class BasePlugin
{
  /**
   * Each plug-in instance owns its Controller, so the profiler process and its input stream are
   * tied to this instance.
   */
  Controller controller = new Controller();

  public abstract String programType();
  public abstract String appletPath();
  public abstract String applicationClass();
  public abstract String appletCWD();
  public abstract String applicationCWD();
  public abstract String extraJavaParameters();
  public abstract String extraProgramParameters();
  public abstract String[] classPath();
  public abstract String[] sourcePath();
  public abstract String projectName();
  public abstract String pluginName();
  public abstract String pluginVersion();
  public abstract String jdkLocation();

  /**
   * START_GUI launches the profiler unless it runs already and answers whether it runs;
   * every other command goes to the running profiler.
   */
  public boolean performCommand(int command, Object arg) {
    if (command != Controller.START_GUI)
      return controller.send(command);
    if (controller.isRunning())
      return true;
    return controller.launch(profilerCommandLine());
  }

  /**
   * Applet or application is chosen by an exact match on "applet". For an applet, the page path
   * and applet working directory are used and -args is an empty string. Any other type, such as
   * "application", uses the main class, the application working directory and the program
   * parameters.
   */
  String[] profilerCommandLine() {
    boolean applet = programType().equals("applet");
    return new String[] {
      jdkLocation() + File.separator + "bin" + File.separator + "java",
      "-classpath", Options.get(Options.PROFILER_CLASS_PATH),
      Options.get(Options.PROFILER_MAIN_CLASS),
      "-project", projectName(),
      "-plugin", pluginName() + " " + pluginVersion(),
      "-classpath", join(classPath()),
      "-sourcepath", join(sourcePath()),
      applet ? "-applet" : "-application", applet ? appletPath() : applicationClass(),
      "-cwd", applet ? appletCWD() : applicationCWD(),
      "-args", applet ? "" : extraProgramParameters(),
      "-javaparams", extraJavaParameters()
    };
  }

  /**
   * A null or empty array gives "". For example, {"c", "l.jar"} gives "c:l.jar" where
   * File.pathSeparator is ":".
   */
  static String join(String[] paths) {
    StringBuffer sbuf = new StringBuffer();
    for (int i = 0; paths != null && i < paths.length; i++) {
      if (i > 0)
        sbuf.append(File.pathSeparator);
      sbuf.append(paths[i]);
    }
    return sbuf.toString();
  }
}
