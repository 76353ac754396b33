/*
 * Drives a small spinner through TaskHost timers: setActive(true) schedules tick, which sends the
 * next of eight shared frames to the sink and reschedules itself every 100 ms. A generation
 * counter, bumped on each change of state, lets ticks from an earlier activation see they are
 * stale and stop.
 */
package norterex;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * While active, sends animated progress frames to the sink (the first after delayMs); sends null
 * when it becomes inactive.
 */
final class ProgressIndicator {

    private static final int FRAME_MS = 100;
    private static Image @Nullable [] frames;

    private final TaskHost taskHost;
    private final long delayMs;
    private final Consumer<Image> sink;
    private boolean active;
    private int generation;
    private int frame;

    ProgressIndicator(@NotNull TaskHost taskHost, long delayMs, @NotNull Consumer<Image> sink) {
        this.taskHost = taskHost;
        this.delayMs = delayMs;
        this.sink = sink;
    }

    void setActive(boolean value) {
        if (value == active) {
            return;
        }
        active = value;
        // Bumped on both transitions; an off-then-on within the delay leaves the first timer
        // holding an old number, so only one tick chain runs.
        int current = ++generation;
        if (!value) {
            sink.accept(null);
        } else if (delayMs <= 0) {
            tick(current);
        } else {
            taskHost.timerExec((int) delayMs, () -> tick(current));
        }
    }

    private void tick(int current) {
        if (current != generation) {
            return;
        }
        Image[] images = getFrames();
        // frame keeps counting across activations, so a restart resumes where the spinner stopped;
        // the modulo wraps it over the eight frames.
        sink.accept(images[frame++ % images.length]);
        taskHost.timerExec(FRAME_MS, () -> tick(current));
    }

    /**
     * Synchronized lazy creation; the images are static, shared by every indicator, and not
     * disposed here.
     */
    static synchronized Image @NotNull [] getFrames() {
        if (frames == null) {
            frames = new Image[8];
            for (int i = 0; i < frames.length; i++) {
                frames[i] = new Image(Display.getDefault(), 16, 16);
                GC gc = new GC(frames[i]);
                gc.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_DARK_GRAY));
                // Each frame fills a 90-degree quarter that starts 45 degrees further clockwise
                // than the one before: frame 0 at 90, frame 1 at 45, frame 2 at 0.
                gc.fillArc(1, 1, 14, 14, 90 - i * 45, 90);
                gc.dispose();
            }
        }
        return frames;
    }
}
