/*
 * Everything sent for one completion: model, instructions, changed paths and description.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

record AiRequest(@Nullable String model, @NotNull String instructions, @NotNull List<String> changedPaths, @NotNull String description) {
}
