package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * The configured model and the endpoint of its provider's service.
 */
record AiModelConfig(@Nullable String model, @Nullable String endpoint) {

    /**
     * Blank counts as missing, so a model of "  " leaves the config unconfigured.
     */
    boolean isConfigured() {
        return model != null && !model.isBlank() && endpoint != null && !endpoint.isBlank();
    }
}
