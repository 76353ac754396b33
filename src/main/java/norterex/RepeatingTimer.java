package norterex;

/**
 * Calls onTick on the UI thread every interval while started. start and stop are idempotent.
 */
abstract class RepeatingTimer {

    private final int interval;
    private final boolean initialTick;
    private final TaskHost taskHost;
    // Ticks scheduled by an earlier start see another generation and end.
    private int generation;
    private boolean running;

    RepeatingTimer(int interval, boolean initialTick, TaskHost taskHost) {
        this.interval = interval;
        this.initialTick = initialTick;
        this.taskHost = taskHost;
    }

    protected abstract void onTick();

    final void start() {
        if (running) {
            return;
        }
        running = true;
        int current = ++generation;
        // With initialTick the first tick runs at once, inside start, before anything is
        // scheduled.
        if (initialTick) {
            onTick();
        }
        schedule(current);
    }

    final void stop() {
        // Bumping generation ends the pending tick, so a quick stop and start never leaves two
        // tick chains.
        running = false;
        generation++;
    }

    private void schedule(int current) {
        taskHost.timerExec(interval, () -> {
            if (current == generation) {
                onTick();
                // Rescheduled only after onTick returns, so ticks never overlap and each interval
                // counts from the end of the last tick.
                schedule(current);
            }
        });
    }
}
