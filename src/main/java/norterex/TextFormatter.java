package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class TextFormatter {
    private TextFormatter() {
    }

    /**
     * Replaces "{0}" in the text with the channel's name put into the template; the short name is
     * the channel's last path segment. Text without "{0}" comes back unchanged.
     */
    @NotNull
    static String format(@Nullable String channel, @NotNull String text, boolean shortName, @NotNull String template, @Nullable String fallback) {
        String name = channel != null ? channel : fallback;
        // No template is applied when neither channel nor fallback is given.
        if (name == null || !text.contains("{0}")) {
            return text;
        }
        if (shortName) {
            // A name without '/' stays whole; "a/b/c" becomes "c".
            name = name.substring(name.lastIndexOf('/') + 1);
        }
        // Every "{0}" in the text is replaced: text "On {0}", template "[{0}]" and name "main"
        // give "On [main]".
        return text.replace("{0}", template.replace("{0}", name));
    }
}
