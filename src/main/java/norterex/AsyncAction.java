package norterex;

import org.eclipse.swt.widgets.Display;

/**
 * Work that runs later on the UI thread, once started.
 */
abstract class AsyncAction {

    protected abstract void perform();

    public final void start() {
        // asyncExec returns at once; perform runs later, even when start is called on the UI
        // thread.
        Display.getDefault().asyncExec(this::perform);
    }
}
