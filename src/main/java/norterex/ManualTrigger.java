package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generation on the user's request, which goes through perform; it never fires by itself.
 */
class ManualTrigger extends AiTrigger {

    ManualTrigger(@NotNull Settings settings) {
        super("manual", settings);
    }

    /**
     * Never matches a change, so this trigger never fires on its own.
     */
    @Override
    boolean matches(@Nullable AiProviderList providerList, @Nullable AiModelConfig modelConfig, @Nullable CommitMessageGenerator generator) {
        return false;
    }

    @Override
    boolean matches(@NotNull CommitMessageAccess target, boolean suppressUpdates) {
        return false;
    }

    /**
     * Always enabled, whatever the settings say.
     */
    @Override
    boolean isEnabled() {
        return true;
    }
}
