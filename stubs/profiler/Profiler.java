/*
 * A plain stand-in for the profiler program that the plug-in launches and commands. It shows
 * in a small window the arguments it was launched with and each command it reads from its
 * standard input, one a line, and prints each to its output; TO_FRONT brings the window to
 * the front, STOP_GUI or the end of the input ends it.
 */
package profiler;

import java.awt.Frame;
import java.awt.List;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class Profiler
{
  static List lines = new List();

  static void show(String s) {
    lines.add(s);
    System.out.println(s);
  }

  public static void main(String[] args) throws IOException {
    Frame frame = new Frame("Profiler");
    frame.add("Center", lines);
    frame.setSize(400, 300);
    frame.show();
    for (int i = 0; i < args.length; i++)
      show(args[i]);

    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    String command;
    while ((command = in.readLine()) != null) {
      show(command);
      if (command.equals("TO_FRONT"))
        frame.toFront();
      else if (command.equals("STOP_GUI"))
        break;
    }
    System.exit(0);
  }
}
