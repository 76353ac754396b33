/*
 * A menu item bound to one tree node: updateEnabled hides it when the node does not apply and
 * disables it when the node applies but is not enabled for it, and choosing it hands the node to
 * applyToNode.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An action on the selection of the repository tree; subclasses call {@link #updateEnabled()} once set up.
 */
public abstract class RepositoryTreeAction extends MenuItem {

    private final RepositoryNode node;

    protected RepositoryTreeAction(final @NotNull RepositoryNode node) {
        this.node = node;
    }

    protected final void updateEnabled() {
        final boolean applicable = isApplicableNode(node);
        setVisible(applicable);
        // An item that does not apply is both hidden and disabled, so run does nothing for it.
        setEnabled(applicable && isEnabledFor(node));
    }

    protected abstract boolean isApplicableNode(@NotNull RepositoryNode node);

    protected abstract boolean isEnabledFor(@NotNull RepositoryNode node);

    protected abstract void applyToNode(@NotNull RepositoryNode node);

    @Override
    protected final void perform() {
        applyToNode(node);
    }
}
