package intuitive.remote;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * The remote control of one running profiler: it launches the profiler and writes each
 * command to its standard input, one a line.
 */
public class Controller
{
  public static final int START_GUI = 0;
  public static final int STOP_GUI = 1;
  public static final int START_PROFILING = 2;
  public static final int STOP_PROFILING = 3;
  public static final int TO_FRONT = 4;
  /**
   * Indexed by the constants above, so they must stay 0 to 4 in this order; any other int throws.
   */
  static final String[] commands = { "START_GUI", "STOP_GUI", "START_PROFILING", "STOP_PROFILING", "TO_FRONT" };

  Process process;
  PrintWriter input;

  public boolean isRunning() {
    return process != null && process.isAlive();
  }

  /**
   * Launches the profiler with the given command line; its output and errors go to the
   * IDE's console.
   */
  public boolean launch(String[] commandLine) {
    try {
      // Errors are merged into the output so that one thread drains both. An undrained pipe can
      // block the profiler.
      process = new ProcessBuilder(commandLine).redirectErrorStream(true).start();
    } catch (IOException e) {
      System.out.println("Cannot launch the profiler: " + e);
      return false;
    }
    final BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()));
    Thread t = new Thread() {
      public void run() {
        try {
          String line;
          while ((line = output.readLine()) != null)
            System.out.println(line);
        } catch (IOException e) {
        }
      }
    };
    // As a daemon, this reader never keeps the JVM alive.
    t.setDaemon(true);
    t.start();
    // Autoflush sends each println to the profiler at once.
    input = new PrintWriter(process.getOutputStream(), true);
    return true;
  }

  /**
   * Sends a command to the running profiler; with none running the answer is false. After
   * STOP_GUI the profiler's end is awaited.
   */
  public boolean send(int command) {
    if (!isRunning())
      return false;
    input.println(commands[command]);
    if (command == STOP_GUI) {
      // Closing the input also gives the profiler end of input. An interrupt ends the wait early,
      // and the answer is still true.
      input.close();
      try {
        process.waitFor();
      } catch (InterruptedException e) {
      }
    }
    return true;
  }
}
