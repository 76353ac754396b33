/*
 * Creates an AI generator from prompt instructions and a run's input.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

interface AiProviderFactory {

    @NotNull AiGenerator create(@NotNull String instructions, @NotNull AiRunConfig runConfig);
}
