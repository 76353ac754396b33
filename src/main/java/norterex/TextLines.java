/*
 * Holds text lines; of stores an unmodifiable copy, and isEmpty reports whether there are none.
 */
package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;

record TextLines(@NotNull List<String> lines) {

  @NotNull
  static TextLines of(@NotNull List<String> lines) {
    return new TextLines(List.copyOf(lines));
  }

  boolean isEmpty() {
    return lines.isEmpty();
  }
}
