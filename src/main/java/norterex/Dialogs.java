package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.Nullable;

public final class Dialogs {

    private Dialogs() {
    }

    /**
     * Shows a modal error message box over the parent's shell; the id names the dialog for the caller.
     */
    public static void showError(String id, String windowTitle, String title, @Nullable String message,
            boolean showDetails, DialogParent parent, DialogOption... options) {
        Shell shell = parent.getShell();
        // Without a parent shell, a new shell is made on the current display. Display.getCurrent()
        // is null off the UI thread.
        MessageBox box = new MessageBox(shell != null ? shell : new Shell(Display.getCurrent()), SWT.ICON_ERROR | SWT.OK);
        box.setText(windowTitle);
        // Title and message are separated by a blank line; with no message only the title shows.
        box.setMessage(message != null ? title + "\n\n" + message : title);
        box.open();
    }
}
