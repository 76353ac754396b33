/*
 * Checked exception thrown when work stops because of a cancellation.
 */
package norterex;

final class CancelledException extends Exception {
}
