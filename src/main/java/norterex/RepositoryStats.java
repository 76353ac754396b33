/*
 * Splits a selection into groups and repositories, keeping their order, and works out the shared
 * parent group in the same pass. The counts and lists all come from that one pass in the
 * constructor; findMembers then walks the registry down from the selected groups to collect every
 * repository they hold.
 */
package norterex;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What a selection of the repository tree holds.
 */
public final class RepositoryStats {

    private final List<RepositoryMember> repositories = new ArrayList<>();
    private final List<RepositoryGroup> groups = new ArrayList<>();
    private @Nullable RepositoryGroup parentGroup;

    RepositoryStats(final @NotNull List<GroupKey> selection, final @NotNull GroupRegistry registry) {
        // For an empty selection the loop never runs and the parent group stays null.
        boolean first = true;
        for (GroupKey key : selection) {
            if (key instanceof RepositoryGroup group) {
                groups.add(group);
            }
            else if (key instanceof RepositoryMember repository) {
                repositories.add(repository);
            }
            // Every key takes part in the parent check, including one that is neither a group nor
            // a repository.
            final RepositoryGroup parent = registry.getGroup(key);
            if (first) {
                parentGroup = parent;
                first = false;
            }
            else if (parent != parentGroup) {
                parentGroup = null;
            }
        }
    }

    public int getGroupCount() {
        return groups.size();
    }

    public int getRepositoryCount() {
        return repositories.size();
    }

    public @NotNull List<GroupMember> getGroupMembers() {
        return Collections.unmodifiableList(repositories);
    }

    public @NotNull List<RepositoryGroup> getGroups() {
        return Collections.unmodifiableList(groups);
    }

    /**
     * @return whether only repositories are selected
     */
    public boolean isRepository() {
        return groups.isEmpty() && !repositories.isEmpty();
    }

    /**
     * @return the group all selected items sit in; null at top level or for different groups
     */
    public @Nullable RepositoryGroup getParentGroup() {
        return parentGroup;
    }

    /**
     * @return the selected repositories and those inside the selected groups, at any depth
     */
    public @NotNull Set<RepositoryMember> findMembers(final @NotNull GroupRegistry registry) {
        // The LinkedHashSet drops a repository found twice, once selected and once inside a
        // selected group, and keeps first-found order.
        final Set<RepositoryMember> members = new LinkedHashSet<>(repositories);
        final Deque<RepositoryGroup> pending = new ArrayDeque<>(groups);
        while (!pending.isEmpty()) {
            final RepositoryGroup group = pending.pop();
            members.addAll(registry.getMembers(group));
            // Child groups are queued so nested groups at any depth are visited; their members
            // join the same set, so none appears twice.
            pending.addAll(registry.getChildGroups(group));
        }
        return members;
    }
}
