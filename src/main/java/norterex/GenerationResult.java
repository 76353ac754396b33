/*
 * Bundles a request id with everything one generation call needs, so a handler can run it later on
 * another thread.
 */
package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * A started generation request; run does the blocking service call.
 */
record GenerationResult(@NotNull String requestId, @NotNull AiGenerator generator, @NotNull AiServiceFactory serviceFactory,
                        @NotNull AiModelConfig modelConfig, @NotNull String description) {

    @NotNull String run(@NotNull AiTokenSink sink) throws IOException {
        // Each call to run creates a new service from the model config before generating.
        return generator.generate(serviceFactory.create(modelConfig), modelConfig, description, sink);
    }
}
