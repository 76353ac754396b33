/*
 * Accumulates plain text and records each link as an underlined StyleRange, holding its command id
 * in the range's data. Ranges are copied and coloured only when a control asks for them, and
 * attachTo adds the hand cursor behind links.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.jetbrains.annotations.NotNull;

/**
 * Collects the rendered text and the ranges of its links, each carrying its command id.
 */
final class LinkText implements NotificationTarget {
  private final StringBuilder text = new StringBuilder();
  private final List<StyleRange> links = new ArrayList<>();

  @Override
  public void beginBlock(int lineBreaks) {
    text.append("\n".repeat(lineBreaks));
  }

  @Override
  public void text(@NotNull String text) {
    this.text.append(text);
  }

  @Override
  public void link(@NotNull String label, @NotNull String commandId) {
    StyleRange range = new StyleRange();
    // The offset is taken before the label is appended; after text "See " a link "docs" gets start
    // 4 and length 4.
    range.start = text.length();
    range.length = label.length();
    range.underline = true;
    range.data = commandId;
    links.add(range);
    text.append(label);
  }

  @NotNull
  public String getText() {
    return text.toString();
  }

  @NotNull
  public StyleRange[] createStyleRanges(@NotNull StyledText control) {
    StyleRange[] ranges = new StyleRange[links.size()];
    for (int i = 0; i < ranges.length; i++) {
      // Each call returns fresh clones, so the stored ranges never take on a display colour.
      ranges[i] = (StyleRange) links.get(i).clone();
      ranges[i].foreground = control.getDisplay().getSystemColor(SWT.COLOR_LINK_FOREGROUND);
    }
    return ranges;
  }

  /**
   * Shows the hand cursor while the mouse is over a link.
   */
  public void attachTo(@NotNull StyledText control) {
    // A null cursor restores the control's default when the mouse is not over a link.
    control.addListener(SWT.MouseMove, e -> control.setCursor(LinkUtil.getLinkAt(control, e.x, e.y) != null
                                                              ? Ui.getSystemCursor(SWT.CURSOR_HAND) : null));
  }
}
