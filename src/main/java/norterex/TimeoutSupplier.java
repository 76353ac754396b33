package norterex;

/**
 * A deadline shared by the texts of one alignment.
 */
final class TimeoutSupplier {
  private final long deadline;

  TimeoutSupplier(long millis) {
    deadline = System.nanoTime() + millis * 1_000_000;
  }

  boolean isExpired() {
    // Subtracting instead of comparing stays correct when nanoTime wraps around.
    return System.nanoTime() - deadline > 0;
  }
}
