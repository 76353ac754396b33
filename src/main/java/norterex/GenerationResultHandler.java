/*
 * run is meant for an executor thread and hops to the UI thread through syncExec at each stage:
 * begin records a baseline, each streamed content token goes through step to apply, and end
 * releases the pause. apply makes every decision on the UI thread and reports back through the
 * volatile stopped flag, which step turns into a CancellationException that unwinds the service
 * call. The owner's requestId, target, state, settings, reasoning holder and refresh timer are
 * shared with other handlers, so each write first checks that this request is still current.
 */
package norterex;

import java.io.IOException;
import java.util.concurrent.CancellationException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs a generation on the executor and carries its pieces into the target on the UI thread. It
 * stops when its request is no longer the owner's current one. Once the user changes the target,
 * the concurrency mode decides: NONE stops, BACKGROUND holds the result as pending, DESCRIPTION
 * writes the result below the user's text.
 */
final class GenerationResultHandler implements Runnable {

    private static final Logger log = LogFactory.getLogger("norterex.ai.generationResultHandler");

    private final @NotNull AiCommitMessageCompose owner;
    private final @NotNull CommitMessageGenerator generator;
    private final @NotNull ProviderDescriptor descriptor;
    private final @NotNull GenerationResult result;
    /**
     * Settings key under which the final applied text is stored; it also travels with a pending
     * result.
     */
    private final @NotNull String lastAppliedKey;
    /**
     * Grows on the executor thread only; step snapshots it before passing text to the UI thread.
     */
    private final StringBuilder content = new StringBuilder();
    private final AiReasoningBuffer reasoning = new AiReasoningBuffer();

    // Set on the UI thread; syncExec orders them with the executor thread.
    private boolean started;
    /**
     * Written by apply on the UI thread and read by step on the executor after syncExec returns.
     */
    private volatile boolean stopped;
    /**
     * The target text as this handler last left it; any other text means the user changed it.
     */
    private @Nullable String written;
    /**
     * Stays null until the first user change is seen, then keeps that mode for the rest of the
     * run.
     */
    private @Nullable ConcurrencyMode mode;

    GenerationResultHandler(@NotNull AiCommitMessageCompose owner, @NotNull CommitMessageGenerator generator, @NotNull ProviderDescriptor descriptor,
                            @NotNull GenerationResult result, @NotNull String description, @NotNull String lastAppliedKey, @Nullable DialogParent parent) {
        this.owner = owner;
        this.generator = generator;
        this.descriptor = descriptor;
        this.result = result;
        this.lastAppliedKey = lastAppliedKey;
    }

    @Override
    public void run() {
        // If a newer request already replaced this one, begin leaves started false and run returns
        // without calling end, matching the pause that begin never took.
        owner.taskHost.syncExec(this::begin);
        if (!started) {
            return;
        }
        try {
            String message = result.run(new AiTokenSink() {
                @Override
                public void reasoning(@NotNull String text) {
                    reasoning.append(text);
                }

                @Override
                public void content(@NotNull String text) {
                    content.append(text);
                    if (AiCommitMessageCompose.simulateTokenDelay > 0) {
                        try {
                            Thread.sleep(AiCommitMessageCompose.simulateTokenDelay);
                        } catch (InterruptedException e) {
                            // The interrupt flag is restored and the sleep becomes the same
                            // cancellation a stop causes.
                            Thread.currentThread().interrupt();
                            throw new CancellationException();
                        }
                    }
                    step(null);
                }
            });
            // The returned message, not the streamed content, is what gets applied at the end.
            step(message);
        } catch (IOException e) {
            log.warn("Commit message generation with '" + descriptor.getName() + "' failed: " + e.getMessage());
            owner.taskHost.syncExec(() -> {
                if (isCurrent()) {
                    // An error from a superseded request is logged but not shown.
                    owner.state.setGenerationError(e);
                }
            });
        } catch (CancellationException e) {
            // stopped by a newer request, a cancel or the user's change
        } finally {
            // Runs for every started request, including failed and cancelled ones, so the pause
            // from begin is always undone.
            owner.taskHost.syncExec(this::end);
        }
    }

    private boolean isCurrent() {
        return result.requestId().equals(owner.requestId);
    }

    private void begin() {
        if (!isCurrent()) {
            return;
        }
        started = true;
        owner.reasoning.set(reasoning);
        owner.state.setGenerationError(null);
        // Baseline for edit detection: text that differs from this later is the user's change.
        written = owner.target.getCommitMessage().getText();
        owner.setPaused(true);
        owner.refreshTimer.start();
    }

    private void end() {
        owner.setPaused(false);
        // Only when pauseCounter reports zero are the timer stopped and the reasoning cleared, so
        // an overlapping generation keeps them.
        if (owner.pauseCounter.getCount() == 0) {
            owner.refreshTimer.stop();
            owner.reasoning.set(null);
        }
    }

    /**
     * Called on the executor with the content so far, or with the final message.
     */
    private void step(@Nullable String message) {
        String text = content.toString();
        // syncExec waits for apply to finish, so stopped is up to date when it is checked next.
        owner.taskHost.syncExec(() -> apply(text, message));
        if (stopped) {
            throw new CancellationException();
        }
    }

    private void apply(@NotNull String text, @Nullable String message) {
        if (!isCurrent()) {
            stopped = true;
            return;
        }
        String current = owner.target.getCommitMessage().getText();
        // The mode is read once, at the first divergence, so a later settings change does not
        // affect this run.
        if (mode == null && !current.equals(written)) {
            mode = owner.getConcurrencyMode();
            if (mode == ConcurrencyMode.NONE) {
                stopped = true;
                return;
            }
        }
        if (message == null) {
            // Partial text is written only until the user edits; after that, only the final
            // message counts.
            if (mode == null) {
                write(text, true);
            }
        } else if (mode == ConcurrencyMode.BACKGROUND) {
            owner.state.setPending(new CommitMessage(message), generator, lastAppliedKey);
        } else {
            // For example, in DESCRIPTION mode with current "Fix typo  \n" and message "Add X",
            // the text becomes "Fix typo\n\nAdd X"; blank text or no user change is simply
            // replaced.
            write(mode == ConcurrencyMode.DESCRIPTION && !current.isBlank() ? current.stripTrailing() + "\n\n" + message : message, false);
            // The text is stored with CRLF turned into LF.
            owner.settings.setString(lastAppliedKey, owner.target.getCommitMessage().getText().replace("\r\n", "\n"));
        }
    }

    private void write(@NotNull String text, boolean incremental) {
        owner.setCommitMessage(new CommitMessage(text), incremental);
        // The text is read back from the target so that later comparisons use exactly what the
        // widget holds.
        written = owner.target.getCommitMessage().getText();
    }
}
