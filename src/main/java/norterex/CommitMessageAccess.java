/*
 * Gets and sets the edited commit message, with an incremental flag on writes.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface CommitMessageAccess {

    @NotNull CommitMessage getCommitMessage();

    void setCommitMessage(@NotNull CommitMessage commitMessage, boolean incremental);
}
