/*
 * Collects line nodes keyed by the file version they belong to; finish only sets a flag and does
 * not stop further adds.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The known versions of files, by version; finished once all are added.
 */
final class OriginStructure {
  private final Map<OriginatingPath, LineNodes> versions = new HashMap<>();
  private boolean finished;

  @NotNull
  OriginStructure add(@NotNull LineNodes... nodes) {
    for (LineNodes version : nodes) {
      // A second entry for the same version replaces the first.
      versions.put(version.getOriginatingPath(), version);
    }
    return this;
  }

  @NotNull
  OriginStructure finish() {
    finished = true;
    return this;
  }

  boolean isFinished() {
    return finished;
  }

  @NotNull
  LineNodes getNodes(@NotNull OriginatingPath path) {
    // A version that was never added goes through Checks.notNull instead of being returned as
    // null.
    return Checks.notNull(versions.get(path));
  }
}
