/*
 * Defines an unchecked exception that only wraps a cause and adds no message of its own.
 */
package norterex;

final class UnexpectedException extends RuntimeException {

  UnexpectedException(Throwable cause) {
    super(cause);
  }
}
