/*
 * Answers whether a control holds the focus and what whole-number scale its monitor uses.
 */
package norterex;

import org.eclipse.swt.widgets.Control;

final class WidgetUtil {
  private WidgetUtil() {
  }

  static boolean containsFocus(Control control, boolean includeChildren) {
    for (Control c = control.getDisplay().getFocusControl(); c != null; c = includeChildren ? c.getParent() : null) {
      if (c == control) {
        return true;
      }
    }
    return false;
  }

  static int getScaleFactor(Control control) {
    // Integer division: zoom 150 gives 1 and 200 gives 2, never below 1.
    return Math.max(1, control.getMonitor().getZoom() / 100);
  }
}
