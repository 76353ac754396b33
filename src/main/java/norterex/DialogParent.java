package norterex;

import org.eclipse.swt.widgets.Shell;
import org.jetbrains.annotations.Nullable;

/**
 * The window that dialogs open over.
 */
public interface DialogParent {

    /**
     * May be null; Dialogs then opens over a new shell.
     */
    @Nullable Shell getShell();
}
