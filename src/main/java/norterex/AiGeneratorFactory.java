package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the prompt instructions of a provider for a purpose; provided by the host.
 */
interface AiGeneratorFactory {

    /**
     * Called per provider and purpose; must return text, never null.
     */
    @NotNull String supply(@NotNull ProviderDescriptor provider, @NotNull String purpose);
}
