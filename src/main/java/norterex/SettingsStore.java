package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * The host's store of per-selection flags.
 */
interface SettingsStore {

    void enable(@NotNull String key);
}
