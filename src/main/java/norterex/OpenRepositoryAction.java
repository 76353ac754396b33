/*
 * Menu entry that opens its repository through the given opener when chosen, passing null as the
 * opener's second argument.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public final class OpenRepositoryAction extends MenuItem {

    private final RepositoryRef repository;
    private final RepositoryOpener opener;

    public OpenRepositoryAction(final @NotNull RepositoryRef repository, final @NotNull RepositoryOpener opener) {
        this.repository = repository;
        this.opener = opener;
    }

    @Override
    protected void perform() {
        opener.open(repository, null);
    }
}
