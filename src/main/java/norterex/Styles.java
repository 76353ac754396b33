package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;

final class Styles {
  private Styles() {
  }

  /**
   * "notification" gives the tooltip colours; "inherit" takes the parent's foreground (the
   * background comes with the parent's background mode).
   */
  static void setClass(String styleClass, Control control) {
    // Other class names leave the control unchanged.
    if (styleClass.equals("notification")) {
      // System colours belong to the display and must not be disposed.
      control.setBackground(control.getDisplay().getSystemColor(SWT.COLOR_INFO_BACKGROUND));
      control.setForeground(control.getDisplay().getSystemColor(SWT.COLOR_INFO_FOREGROUND));
    }
    else if (styleClass.equals("inherit")) {
      control.setForeground(control.getParent().getForeground());
    }
  }
}
