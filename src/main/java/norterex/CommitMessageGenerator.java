/*
 * Binds one provider descriptor to an AI generator, a service factory and a callback. start wraps
 * the request id, the generator, the factory, the model configuration and the description into a
 * GenerationResult. It passes that result straight to the callback, together with this generator
 * and the dialog parent, and the callback decides where and when the work runs.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Generates commit messages with one provider. start does no I/O: it hands the request to the
 * callback, which runs it in the background.
 */
final class CommitMessageGenerator {

    private final @NotNull AiGenerator generator;
    private final @NotNull ProviderDescriptor descriptor;
    private final @NotNull AiServiceFactory serviceFactory;
    private final @NotNull GenerationCallback callback;

    CommitMessageGenerator(@NotNull AiGenerator generator, @NotNull ProviderDescriptor descriptor, @NotNull AiServiceFactory serviceFactory,
                           @NotNull GenerationCallback callback, @NotNull SettingsStore settingsStore, @NotNull String settingsPrefix) {
        this.generator = generator;
        this.descriptor = descriptor;
        this.serviceFactory = serviceFactory;
        this.callback = callback;
    }

    /**
     * The name comes from the descriptor, so generators for providers with the same name report
     * the same name.
     */
    @NotNull String getName() {
        return descriptor.getName();
    }

    @NotNull ProviderDescriptor getDescriptor() {
        return descriptor;
    }

    void start(@NotNull AiModelConfig modelConfig, @NotNull String description, @NotNull String requestId, @Nullable DialogParent parent) {
        // The description is passed twice: once directly to the callback and once inside the
        // result.
        callback.onResult(this, description, new GenerationResult(requestId, generator, serviceFactory, modelConfig, description), parent);
    }
}
