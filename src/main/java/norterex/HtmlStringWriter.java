/*
 * Builds an HTML fragment in a buffer, escaping every text, label and command id before appending
 * it.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Writes the rendered notification as an HTML string.
 */
final class HtmlStringWriter implements NotificationTarget {
  private final StringBuilder html = new StringBuilder();

  @Override
  public void beginBlock(int lineBreaks) {
    // One <br> per line break; zero appends nothing.
    html.append("<br>".repeat(lineBreaks));
  }

  @Override
  public void text(@NotNull String text) {
    html.append(escape(text));
  }

  @Override
  public void link(@NotNull String label, @NotNull String commandId) {
    html.append("<a href=\"").append(escape(commandId)).append("\">").append(escape(label)).append("</a>");
  }

  @NotNull
  public String getHtml() {
    return html.toString();
  }

  private static String escape(String s) {
    // The & is replaced first so that the entities added by the later replacements are not escaped
    // again; "a<b" becomes "a&lt;b".
    return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
  }
}
