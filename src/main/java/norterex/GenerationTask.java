package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Runs an action on the UI thread and shows its failure in an error dialog.
 */
final class GenerationTask {

    private final @NotNull DialogParent parent;

    GenerationTask(@NotNull DialogParent parent) {
        this.parent = parent;
    }

    /**
     * Runs on the calling thread.
     */
    void execute(@NotNull Runnable action) {
        try {
            action.run();
        } catch (RuntimeException e) {
            Dialogs.showError("sgAiCommitMessageComposeError", "AI Commit Message Compose", "Applying the generated commit message failed.",
                    e.getMessage(), false, parent);
        }
    }
}
