/*
 * Immutable holder of a commit message's text, which is non-null by contract.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class CommitMessage {

    private final @NotNull String text;

    public CommitMessage(@NotNull String text) {
        this.text = text;
    }

    public @NotNull String getText() {
        return text;
    }
}
