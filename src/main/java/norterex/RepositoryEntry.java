/*
 * Anything that reports a non-null name.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

interface RepositoryEntry {

    @NotNull String getName();
}
