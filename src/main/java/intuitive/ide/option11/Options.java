package intuitive.ide.option11;

import netscape.util.Hashtable;

/**
 * The plug-in's settings, a table of named values. Values set are kept apart until
 * commit makes them current.
 */
public class Options
{
  public static final String PROFILER_CLASS_PATH = "Profiler class path";
  public static final String PROFILER_MAIN_CLASS = "Profiler main class";

  /**
   * get reads values and set writes changes, so a value set shows in get only after commit copies
   * changes into values.
   */
  static Hashtable values = new Hashtable();
  static Hashtable changes = new Hashtable();

  static {
    set(PROFILER_CLASS_PATH, System.getProperty("java.class.path"));
    set(PROFILER_MAIN_CLASS, "profiler.Profiler");
  }

  public static Hashtable options() {
    return values;
  }

  public static String get(String name) {
    return (String)values.get(name);
  }

  public static void set(String name, String value) {
    changes.put(name, value);
  }

  public static void commit() {
    values = (Hashtable)changes.clone();
  }

  /**
   * The given table becomes changes itself, so later set calls write into it, while values gets a
   * copy.
   */
  public static void initFromValues(Hashtable table) {
    changes = table;
    commit();
  }
}
