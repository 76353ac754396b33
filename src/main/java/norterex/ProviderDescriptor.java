package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * An AI provider; its name identifies the generator built for it.
 */
final class ProviderDescriptor {

    private final @NotNull String name;

    ProviderDescriptor(@NotNull String name) {
        this.name = name;
    }

    @NotNull String getName() {
        return name;
    }

    @NotNull AiProviderFactory getFactory() {
        // Every provider gets the same AiGenerator constructor, whatever its name.
        return AiGenerator::new;
    }
}
