package norterex;

import java.nio.file.Path;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface RepositoryOpener {

    /**
     * @param path what to show in the repository; null for its root
     */
    void open(@NotNull RepositoryRef repository, @Nullable Path path);
}
