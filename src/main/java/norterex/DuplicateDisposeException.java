/*
 * An IllegalStateException subtype that can be built with or without a message.
 */
package norterex;

public class DuplicateDisposeException extends IllegalStateException {

    public DuplicateDisposeException() {
    }

    public DuplicateDisposeException(String message) {
        super(message);
    }
}
