package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Receives a started generation; parent is null unless prompts are allowed.
 */
interface GenerationCallback {

    /**
     * Check parent for null before showing any prompt.
     */
    void onResult(@NotNull CommitMessageGenerator generator, @NotNull String description, @NotNull GenerationResult result, @Nullable DialogParent parent);
}
