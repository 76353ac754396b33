/*
 * Tree action that moves the selected repositories or groups through the group service. It applies
 * to nodes that are repositories or have a parent group, is enabled when the node holds at least
 * one group or repository, and passes the members resolved against the registry to move.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class GroupedRepositoryAction extends RepositoryTreeAction {

    private final RepositoryGroupService groupService;

    public GroupedRepositoryAction(
            final @NotNull RepositoryNode node,
            final @NotNull RepositoryGroupService groupService) {

        super(node);
        this.groupService = groupService;

        updateEnabled();
    }

    @Override
    protected boolean isApplicableNode(final @NotNull RepositoryNode node) {
        RepositoryStats stats = node.getStats();
        return stats.isRepository() || stats.getParentGroup() != null;
    }

    @Override
    protected boolean isEnabledFor(final @NotNull RepositoryNode node) {
        RepositoryStats stats = node.getStats();
        return stats.getGroupCount() + stats.getRepositoryCount() > 0;
    }

    @Override
    protected void applyToNode(final @NotNull RepositoryNode node) {
        Set<RepositoryMember> members = node.getStats().findMembers(groupService.getRegistry());
        // If nothing resolves, move is not called.
        if (members.isEmpty()) {
            return;
        }

        groupService.move(members);
    }
}
