package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The input of a run: the paths of the changes to be committed.
 */
record AiRunConfig(@NotNull List<String> changedPaths) {
}
