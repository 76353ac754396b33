package norterex;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

/**
 * Client of an AI provider's network service.
 */
interface AiService {

    /**
     * Streams the reply to the sink in pieces and returns the whole content.
     */
    @NotNull String complete(@NotNull AiRequest request, @NotNull AiTokenSink sink) throws IOException;
}
