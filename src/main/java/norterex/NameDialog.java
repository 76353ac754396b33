/*
 * Builds a modal SWT shell, under the parent's shell when it has one and otherwise on the default
 * display, with one column holding the message, a wrapping description, a content area, an error
 * line and a right-aligned OK/Cancel pair. Both buttons dispose the shell; OK does so through
 * onConfirm, which then starts the action given to setOnConfirm. open creates the subclass's
 * contents, sizes and shows the shell, and runs the event loop until the shell is disposed.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Modal dialog asking for a name: message, description, the subclass's contents, an error line and OK/Cancel.
 * The shell and buttons exist once the constructor returns; the contents are created by {@link #open()}.
 */
abstract class NameDialog {

    private final Shell shell;
    private final Composite content;
    private final Label errorLabel;
    private final Button okButton;
    private @Nullable AsyncAction onConfirmAction;

    protected NameDialog(final int style, final @NotNull String dialogId, final @NotNull String message,
            final @NotNull String description, final @NotNull DialogParent parent) {
        final Shell parentShell = parent.getShell();
        shell = parentShell != null
                ? new Shell(parentShell, style | SWT.APPLICATION_MODAL)
                : new Shell(Display.getDefault(), style | SWT.APPLICATION_MODAL);
        // The dialog id is stored as the shell's data, so code holding the shell can tell which
        // dialog it is.
        shell.setData(dialogId);
        shell.setLayout(new GridLayout(1, false));
        new Label(shell, SWT.NONE).setText(message);
        new Label(shell, SWT.WRAP).setText(description);
        content = new Composite(shell, SWT.NONE);
        // FillLayout stretches whatever the subclass adds over this area, which grabs the spare
        // space in both directions.
        content.setLayout(new FillLayout());
        content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        errorLabel = new Label(shell, SWT.NONE);
        errorLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        final Composite buttons = new Composite(shell, SWT.NONE);
        buttons.setLayout(new GridLayout(2, true));
        buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));
        okButton = new Button(buttons, SWT.PUSH);
        okButton.setText("OK");
        okButton.addListener(SWT.Selection, e -> onConfirm());
        final Button cancelButton = new Button(buttons, SWT.PUSH);
        cancelButton.setText("Cancel");
        cancelButton.addListener(SWT.Selection, e -> shell.dispose());
        // Enter in the dialog presses OK, so it runs onConfirm just like a click.
        shell.setDefaultButton(okButton);
    }

    protected abstract @NotNull Control createContents(@NotNull Composite parent);

    protected void setTitle(final @NotNull String title) {
        shell.setText(title);
    }

    protected @NotNull Button getOkButton() {
        return okButton;
    }

    protected void setErrorMessage(final @Nullable String message) {
        // Null clears the label; the relayout keeps a longer message from being clipped to the
        // label's old size.
        errorLabel.setText(message != null ? message : "");
        shell.layout();
    }

    public void setOnConfirm(final @Nullable AsyncAction action) {
        onConfirmAction = action;
    }

    /**
     * Closes the dialog and starts the confirm action, if any.
     */
    protected void onConfirm() {
        // Disposing first lets open's loop end once this handler returns; the confirm action
        // starts after the dialog is already closed.
        shell.dispose();
        if (onConfirmAction != null) {
            onConfirmAction.start();
        }
    }

    /**
     * Shows the dialog and returns when it is closed.
     */
    public void open() {
        // Created here rather than in the constructor because subclass fields are not yet
        // initialised while the superclass constructor runs.
        createContents(content);
        shell.pack();
        shell.open();
        final Display display = shell.getDisplay();
        // A local event loop: the call blocks until OK, Cancel or the window's close button
        // disposes the shell, sleeping while no events are pending.
        while (!shell.isDisposed()) {
            if (!display.readAndDispatch()) {
                display.sleep();
            }
        }
    }
}
