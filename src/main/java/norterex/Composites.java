/*
 * Creates plain SWT composites with no style bits under a given parent.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

final class Composites {
  private Composites() {
  }

  static Composite create(Composite parent) {
    return new Composite(parent, SWT.NONE);
  }
}
