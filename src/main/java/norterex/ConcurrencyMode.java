package norterex;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a running generation does when the user changes the commit message.
 */
enum ConcurrencyMode {
    /** Keep the user's text and write the generated text below it. */
    DESCRIPTION,
    /** Stop writing and hold the result until the next perform. */
    BACKGROUND,
    /** Stop the generation. */
    NONE;

    @NotNull String getKey() {
        // Locale.ROOT keeps keys like "description" the same in locales where lower-casing "I"
        // differs.
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Null or unknown keys give def. Matching is exact, so "NONE" is not found.
     */
    static @NotNull ConcurrencyMode parse(@Nullable String key, @NotNull ConcurrencyMode def) {
        for (ConcurrencyMode mode : values()) {
            if (mode.getKey().equals(key)) {
                return mode;
            }
        }
        return def;
    }
}
