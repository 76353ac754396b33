/*
 * Static int comparison that delegates to Integer.compare, which avoids the overflow that
 * subtraction can cause.
 */
package norterex;

final class Comparisons {
  private Comparisons() {
  }

  static int compare(int a, int b) {
    return Integer.compare(a, b);
  }
}
