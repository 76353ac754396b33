package norterex;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * State of the AI item. Every method runs the thread check passed in. The holder keeps the
 * message last generated, adopted or applied; a generator set with it marks a result that was
 * computed in the background and is not applied yet.
 */
final class AiCommitMessageModel {

    /**
     * Runs first in every accessor, so whatever it checks happens before any state is read or
     * changed.
     */
    private final Runnable threadCheck;
    /**
     * Kept in an AtomicReference so getCommitMessageHolder hands out the same holder that
     * setCommitMessage writes to.
     */
    private final AtomicReference<CommitMessage> commitMessage = new AtomicReference<>();
    private @Nullable CommitMessageGenerator generator;
    private @Nullable String lastAppliedKey;
    private @Nullable ConfigurationException configError;
    private @Nullable IOException generationError;

    AiCommitMessageModel(@NotNull Runnable threadCheck) {
        this.threadCheck = threadCheck;
    }

    @Nullable CommitMessage getCommitMessage() {
        threadCheck.run();
        return commitMessage.get();
    }

    /**
     * Writes through the returned holder skip the thread check and leave generator as it is.
     */
    @NotNull AtomicReference<CommitMessage> getCommitMessageHolder() {
        threadCheck.run();
        return commitMessage;
    }

    void setCommitMessage(@Nullable CommitMessage message) {
        threadCheck.run();
        commitMessage.set(message);
    }

    /**
     * Records the message the target holds after a write; nothing is pending any more.
     */
    void updateMessage(@NotNull CommitMessage message) {
        // Clearing generator drops any pending background result. lastAppliedKey keeps its value.
        setCommitMessage(message);
        generator = null;
    }

    /**
     * setCommitMessage runs the thread check before generator and lastAppliedKey change. Both are
     * set only here.
     */
    void setPending(@NotNull CommitMessage message, @NotNull CommitMessageGenerator generator, @NotNull String lastAppliedKey) {
        setCommitMessage(message);
        this.generator = generator;
        this.lastAppliedKey = lastAppliedKey;
    }

    @Nullable CommitMessageGenerator getGenerator() {
        threadCheck.run();
        return generator;
    }

    @Nullable String getLastAppliedKey() {
        threadCheck.run();
        return lastAppliedKey;
    }

    @Nullable ConfigurationException getConfigError() {
        threadCheck.run();
        return configError;
    }

    void setConfigError(@NotNull ConfigurationException configError) {
        threadCheck.run();
        this.configError = configError;
    }

    void clearConfigError() {
        threadCheck.run();
        configError = null;
    }

    @Nullable IOException getGenerationError() {
        threadCheck.run();
        return generationError;
    }

    void setGenerationError(@Nullable IOException generationError) {
        threadCheck.run();
        this.generationError = generationError;
    }
}
