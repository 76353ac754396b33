package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Decides when a generation starts without the user asking for it.
 */
abstract class AiTrigger {

    /**
     * A subclass keeps its on/off state in settings, as AutomaticTrigger does under its KEY.
     */
    final @NotNull String id;
    final @NotNull Settings settings;

    AiTrigger(@NotNull String id, @NotNull Settings settings) {
        this.id = id;
        this.settings = settings;
    }

    /**
     * Checked by compose with the new context.
     */
    abstract boolean matches(@Nullable AiProviderList providerList, @Nullable AiModelConfig modelConfig, @Nullable CommitMessageGenerator generator);

    /**
     * Checked by applyTriggers after the target changed; suppressUpdates is true inside runSilently.
     */
    abstract boolean matches(@NotNull CommitMessageAccess target, boolean suppressUpdates);

    abstract boolean isEnabled();

    /**
     * Null means the trigger adds no menu item.
     */
    @Nullable MenuItem createMenuItem() {
        return null;
    }

    /**
     * The default does nothing; AutomaticTrigger uses this to disarm.
     */
    void onGeneratorSelected(@NotNull CommitMessageGenerator generator) {
    }
}
