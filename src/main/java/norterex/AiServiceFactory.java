package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Hands out the client of the AI provider's network service; provided by the host.
 */
interface AiServiceFactory {

    /**
     * A client that cannot be built is reported as an IOException, like a failed request.
     */
    @NotNull AiService create(@NotNull AiModelConfig modelConfig) throws IOException;
}
