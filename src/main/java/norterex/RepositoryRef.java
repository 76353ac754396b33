package norterex;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;

/**
 * A known repository, by its root directory.
 */
public record RepositoryRef(@NotNull Path root) implements RepositoryMember {
}
