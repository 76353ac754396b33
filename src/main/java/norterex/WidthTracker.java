package norterex;

/**
 * Keeps the largest width seen.
 */
final class WidthTracker {
  /**
   * Starts at 0, so negative widths never show.
   */
  private int max;

  void update(int width) {
    max = Math.max(max, width);
  }

  int get() {
    return max;
  }
}
