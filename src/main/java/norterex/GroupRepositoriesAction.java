/*
 * Tree action that creates a new group for the selected repositories. It is enabled only when the
 * selection holds repositories and no groups; it asks for a name in AddGroupDialog, and on confirm
 * GroupMoveTask creates the group under the parent that the selected items share.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GroupRepositoriesAction extends RepositoryTreeAction {

    final RepositoryGroupService groupService;
    private final DialogParent parentWindow;

    public GroupRepositoriesAction(
        final @NotNull RepositoryNode node,
        final @NotNull RepositoryGroupService groupService,
        final @NotNull DialogParent parentWindow) {

        super(node);
        this.groupService = groupService;
        this.parentWindow = parentWindow;

        updateEnabled();
    }

    @Override
    protected boolean isApplicableNode(final @NotNull RepositoryNode node) {
        return true;
    }

    @Override
    protected boolean isEnabledFor(final @NotNull RepositoryNode node) {
        final RepositoryStats stats = node.getStats();
        // Example: two repositories and no group make it enabled; any group in the selection
        // disables it.
        return stats.getGroupCount() == 0 && stats.getRepositoryCount() > 0;
    }

    @Override
    protected void applyToNode(final @NotNull RepositoryNode node) {
        final RepositoryStats stats = node.getStats();
        // Null when the items have different parents, so the name check and the new group then use
        // a null parent.
        final RepositoryGroup commonGroup = findCommonGroup(stats);
        final AddGroupDialog dialog = new AddGroupDialog(commonGroup, groupService.getRegistry(), parentWindow);
        dialog.setOnConfirm(new GroupMoveTask(this, dialog, commonGroup));
        dialog.open();
    }

    // Returns the group shared by all selected items, or null if they belong to different groups.
    private @Nullable RepositoryGroup findCommonGroup(final RepositoryStats stats) {
        GroupRegistry registry = groupService.getRegistry();
        RepositoryGroup commonGroup = null;
        // Needed because null is a valid common parent and cannot also mean not yet set.
        boolean initialized = false;

        for (GroupMember member : stats.getGroupMembers()) {
            RepositoryGroup parentGroup = registry.getGroup((GroupKey) member);
            if (!initialized) {
                commonGroup = parentGroup;
                initialized = true;
                continue;
            }
            // Identity comparison: any different group object ends the search with null.
            if (parentGroup != commonGroup) {
                return null;
            }
        }

        // Selected groups are compared with the same common value, so members whose parent is G
        // plus the group G itself still give G; with no members the first group sets it.
        for (RepositoryGroup childGroup : stats.getGroups()) {
            if (!initialized) {
                commonGroup = childGroup;
                initialized = true;
                continue;
            }
            if (childGroup != commonGroup) {
                return null;
            }
        }

        // An empty selection leaves this null.
        return commonGroup;
    }
}
