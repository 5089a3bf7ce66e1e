package unnamed;

/**
 * String helpers.
 */
public class StringUtil {

  /**
   * Compares two strings ignoring case; false when a is null.
   */
  public static boolean matches(String a, String b) {
    return a != null && a.equalsIgnoreCase(b);
  }
}
