package norterex;

import org.jetbrains.annotations.NotNull;

final class StringUtil {

  private StringUtil() {
  }

  static boolean isBlank(@NotNull String s) {
    return s.isBlank();
  }

  /**
   * Pads s with c to width; align 0 puts the padding on the left, any other value on the right.
   */
  @NotNull
  static String pad(@NotNull String s, int width, int align, char c) {
    // A negative count adds nothing, so a longer s comes back whole. pad("ab", 5, 0, '.') gives
    // "...ab".
    String padding = fill("", width - s.length(), c);
    return align == 0 ? padding + s : s + padding;
  }

  @NotNull
  static String truncate(@NotNull String s, int from, int maxLength) {
    // The end is clamped to the length; a from beyond the length throws.
    return s.substring(from, Math.min(s.length(), from + maxLength));
  }

  @NotNull
  static String fill(@NotNull String s, int length, char c) {
    return s + String.valueOf(c).repeat(Math.max(0, length - s.length()));
  }
}
