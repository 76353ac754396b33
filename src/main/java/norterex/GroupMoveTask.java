/*
 * Confirm action for the add-group dialog: reads the name the dialog stored on confirm and creates
 * a group of that name under the given parent group.
 */
package norterex;

class GroupMoveTask extends AsyncAction {

    final AddGroupDialog dialog;
    final RepositoryGroup group;
    final GroupRepositoriesAction owner;

    GroupMoveTask(GroupRepositoriesAction owner, AddGroupDialog dialog, RepositoryGroup group) {
        this.owner = owner;
        this.dialog = dialog;
        this.group = group;
    }

    @Override
    protected void perform() {
        owner.groupService.getRegistry().createGroup(dialog.getEnteredName(), group);
    }
}
