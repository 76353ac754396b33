/*
 * Keeps the current tree selection and builds fresh statistics from it on each getStats call.
 */
package norterex;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The selection of the repository tree: groups and repositories.
 */
public final class RepositoryNode {

    private final GroupRegistry registry;
    private List<GroupKey> selection = List.of();

    public RepositoryNode(final @NotNull GroupRegistry registry) {
        this.registry = registry;
    }

    public void setSelection(final @NotNull Collection<? extends GroupKey> selection) {
        // Copied so later changes to the caller's collection leave the selection alone;
        // List.copyOf rejects null elements.
        this.selection = List.copyOf(selection);
    }

    public @NotNull RepositoryStats getStats() {
        return new RepositoryStats(selection, registry);
    }
}
