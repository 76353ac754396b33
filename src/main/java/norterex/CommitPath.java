/*
 * Record that wraps one originating path, with a getter for it.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

record CommitPath(@NotNull OriginatingPath path) {

  OriginatingPath getPath() {
    return path;
  }
}
