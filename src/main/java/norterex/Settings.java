package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Key/value settings, provided by the host.
 */
interface Settings {

    @Nullable String getString(@NotNull String key, @Nullable String def);

    void setString(@NotNull String key, @NotNull String value);
}
