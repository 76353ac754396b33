/*
 * Polled to learn whether work should stop; NONE never cancels.
 */
package norterex;

interface CancelIndicator {
  CancelIndicator NONE = () -> false;

  boolean isCancelled();
}
