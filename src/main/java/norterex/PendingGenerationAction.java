package norterex;

/**
 * Applies a message that was generated in the background and stores it as the last applied text.
 */
final class PendingGenerationAction implements Runnable {

    private final AiCommitMessageCompose owner;
    private final CommitMessage commitMessage;

    PendingGenerationAction(AiCommitMessageCompose owner, CommitMessage commitMessage, GenerationTask task, CommitMessageGenerator generator) {
        this.owner = owner;
        this.commitMessage = commitMessage;
    }

    @Override
    public void run() {
        // A last-applied key must be set by the time this runs.
        String key = Checks.notNull(owner.state.getLastAppliedKey());
        owner.setCommitMessage(commitMessage, false);
        // The text is read back from the target after it is set and stored with LF line ends only.
        owner.settings.setString(key, owner.target.getCommitMessage().getText().replace("\r\n", "\n"));
        owner.updateStatus();
    }
}
