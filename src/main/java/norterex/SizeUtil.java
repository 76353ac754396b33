/*
 * Provides SWT sizing helpers. They measure a control's preferred size, record a requested size
 * both on the control and in its layout data, read that recorded size back, and repack a
 * composite.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.Nullable;

final class SizeUtil {
  private static final String HINT = "norterex.sizeHint";

  private SizeUtil() {
  }

  static Point computeSize(Control control) {
    return control.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
  }

  /**
   * Stores the size where the parent's layout reads it; without GridData or RowData the control
   * gets the size itself.
   */
  static void setSizeHint(Control control, Point size) {
    // A copy is stored under HINT so later changes to the caller's Point leave the recorded hint
    // unchanged; getSizeHint returns this copy.
    control.setData(HINT, new Point(size.x, size.y));
    if (control.getLayoutData() instanceof GridData data) {
      data.widthHint = size.x;
      data.heightHint = size.y;
    }
    else if (control.getLayoutData() instanceof RowData data) {
      data.width = size.x;
      data.height = size.y;
    }
    else {
      control.setSize(size);
    }
  }

  @Nullable
  static Point getSizeHint(Control control) {
    return (Point) control.getData(HINT);
  }

  static void relayout(Composite composite) {
    composite.pack(true);
  }
}
