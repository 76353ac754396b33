package norterex;

import java.util.function.Consumer;

import org.eclipse.swt.graphics.Image;
import org.jetbrains.annotations.NotNull;

/**
 * While active, shows the active icon and pulses between it and the normal icon. Deactivating
 * sends nothing, so the caller sets the image it wants.
 */
final class StatusIndicator {

    private static final int PULSE_MS = 800;

    private final TaskHost taskHost;
    private final Image icon;
    private final Image activeIcon;
    private final Consumer<Image> sink;
    private boolean active;
    /**
     * Bumped on every state change. A pulse chain holds the value it started with and stops once
     * that is stale.
     */
    private int generation;

    StatusIndicator(@NotNull TaskHost taskHost, @NotNull Image icon, @NotNull Image activeIcon, @NotNull Consumer<Image> sink) {
        this.taskHost = taskHost;
        this.icon = icon;
        this.activeIcon = activeIcon;
        this.sink = sink;
    }

    void setActive(boolean value) {
        if (value == active) {
            return;
        }
        active = value;
        // Bumping on deactivate too ends the running chain at its next tick, without any cancel
        // call.
        int current = ++generation;
        if (value) {
            pulse(current, true);
        }
    }

    private void pulse(int current, boolean on) {
        // A stale chain neither paints nor reschedules, so at most one chain runs. Icons
        // alternate: active at 0 ms, normal at 800, active at 1600.
        if (current == generation) {
            sink.accept(on ? activeIcon : icon);
            taskHost.timerExec(PULSE_MS, () -> pulse(current, !on));
        }
    }
}
