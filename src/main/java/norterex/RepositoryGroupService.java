/*
 * Changes repository grouping through a shared GroupRegistry.
 */
package norterex;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class RepositoryGroupService {

    private final GroupRegistry registry;

    public RepositoryGroupService(final @NotNull GroupRegistry registry) {
        this.registry = registry;
    }

    public @NotNull GroupRegistry getRegistry() {
        return registry;
    }

    /**
     * Moves the repositories out of their groups to the top level.
     */
    public void move(final @NotNull Set<RepositoryMember> members) {
        for (RepositoryMember member : members) {
            // A null group puts the member at the top level; the set's iteration order decides the
            // order of the calls.
            registry.setGroup(member, null);
        }
    }
}
