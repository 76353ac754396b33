/*
 * Static helpers that throw IllegalStateException when a value is null or a condition is false,
 * and that return the checked value so they can be used inline. assertTrue instead throws
 * AssertionError, and it does this whether or not Java assertions are enabled.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Precondition checks; each throws an unchecked exception on failure.
 */
public final class Checks {

    private Checks() {
    }

    public static <T> T notNull(@Nullable T value) {
        if (value == null) {
            throw new IllegalStateException("value is null");
        }
        return value;
    }

    public static <T> T nonNull(@Nullable T value) {
        return notNull(value);
    }

    public static void check(boolean condition) {
        check(condition, "check failed");
    }

    public static void check(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void assertTrue(boolean condition) {
        if (!condition) {
            throw new AssertionError("assertion failed");
        }
    }
}
