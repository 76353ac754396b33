package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The host's AI session for a repository.
 */
interface AiSession {

    @NotNull RepositoryEntry getRepository();

    /**
     * May be null; check for it before calling isConfigured.
     */
    @Nullable AiModelConfig getModelConfig();
}
