/*
 * Pairs lines of text with a timeout supplier; each call to createTimeoutSupplier returns a new
 * supplier built from 5000.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

record AlignableText(@NotNull TextLines lines, @NotNull TimeoutSupplier timeout) {

  @NotNull
  static TimeoutSupplier createTimeoutSupplier() {
    return new TimeoutSupplier(5000);
  }

  @NotNull
  static AlignableText create(@NotNull TextLines lines, @NotNull TimeoutSupplier timeout) {
    return new AlignableText(lines, timeout);
  }
}
