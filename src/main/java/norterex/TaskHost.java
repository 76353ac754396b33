package norterex;

/**
 * Runs code on the UI thread, provided by the host (e.g. over an SWT Display).
 */
interface TaskHost {

    /**
     * Runs the runnable on the UI thread and waits for it.
     */
    void syncExec(Runnable runnable);

    /**
     * Runs the runnable on the UI thread after the delay.
     */
    void timerExec(int delayMs, Runnable runnable);
}
