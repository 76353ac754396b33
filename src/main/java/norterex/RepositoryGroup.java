package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A named group of repositories; equal only to itself. Its parent is kept by the {@link GroupRegistry}.
 */
public final class RepositoryGroup implements GroupKey {

    /**
     * There is no equals or hashCode, so two groups with the same name stay distinct.
     */
    private final String name;

    RepositoryGroup(final @NotNull String name) {
        this.name = name;
    }

    public @NotNull String getName() {
        return name;
    }
}
