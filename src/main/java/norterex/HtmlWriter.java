package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * A sink for rich text: plain text, links carrying a command id, and blocks that need no closing.
 */
public interface HtmlWriter {
  /**
   * Starts a new block after the given number of line breaks.
   */
  void beginBlock(int lineBreaks);

  void text(@NotNull String text);

  /**
   * The command id goes with the link, not into the shown text.
   */
  void link(@NotNull String label, @NotNull String commandId);
}
