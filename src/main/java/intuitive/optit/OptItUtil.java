package intuitive.optit;

public class OptItUtil
{
  /**
   * The path without its last component, for '/' and '\' alike; a path without a separator
   * gives "".
   */
  public static String stringByRemovingLastPathComponent(String path) {
    // Either separator counts: "a/b\c" gives "a/b", and "/x" gives "".
    int slash = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    if (slash == -1)
      return "";
    return path.substring(0, slash);
  }
}
