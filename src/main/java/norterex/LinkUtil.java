package norterex;

import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.jetbrains.annotations.Nullable;

final class LinkUtil {
  private LinkUtil() {
  }

  /**
   * Returns the command id of the link at the point, or null.
   */
  @Nullable
  static String getLinkAt(StyledText text, int x, int y) {
    // getOffsetAtPoint gives -1 when the point is over no character, so the style lookup is
    // skipped then.
    int offset = text.getOffsetAtPoint(new Point(x, y));
    StyleRange range = offset < 0 ? null : text.getStyleRangeAtOffset(offset);
    // Only a range whose data is a String counts as a link; that string is the command id.
    return range != null && range.data instanceof String id ? id : null;
  }
}
