/*
 * Checks that the caller runs on an SWT UI thread, meaning a thread with a current Display.
 */
package norterex;

import org.eclipse.swt.widgets.Display;

final class UiThread {

    private UiThread() {
    }

    static void assertUiThread() {
        Checks.check(Display.getCurrent() != null, "not on the UI thread");
    }
}
