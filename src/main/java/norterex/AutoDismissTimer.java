/*
 * Animates a notification's exit by narrowing its panel and then dismissing it. It runs on the UI
 * timer and stops silently once its notification is no longer selected, has no shown count, or the
 * panel is disposed or hidden. The first tick only records the start time and size. Later ticks
 * shrink the width hint along a quadratic curve and reschedule every 10 ms until the duration has
 * passed.
 */
package norterex;

import org.eclipse.swt.graphics.Point;

/**
 * Shrinks the panel's width over the animation duration and then dismisses the notification.
 */
class AutoDismissTimer implements Runnable {

  /**
   * Length of the shrink. At t = 1000 ms, progress is 0.5² = 0.25, so a 200-pixel width becomes
   * 150.
   */
  private final long durationMs = 2000L;

  final Notification notification;
  private long startedAt;
  private Point startSize;
  final NotificationPanel panel;

  AutoDismissTimer(NotificationPanel panel, Notification notification) {
    this.panel = panel;
    this.notification = notification;
  }

  @Override
  public void run() {
    if (panel.selected != notification || notification.getTimesShown() == 0 ||
      panel.container.isDisposed() || !panel.container.isVisible()) {
      return;
    }
    Point size = SizeUtil.getSizeHint(panel.container);
    if (size == null) {
      return;
    }
    long now = System.currentTimeMillis();
    // A zero startedAt marks the first tick, so nothing is resized on that tick.
    if (startedAt == 0) {
      startedAt = now;
      startSize = size;
    }
    else {
      long t = now - startedAt;
      if (t > durationMs) {
        notification.dismiss(false);
        return;
      }
      double progress = t * 1.0 / durationMs;
      progress *= progress;
      int w = (int) Math.round(startSize.x * (1 - progress));
      // Skips the relayout while rounding still gives the starting width.
      if (w != startSize.x) {
        SizeUtil.setSizeHint(panel.container, new Point(w, size.y));
        panel.container.requestLayout();
      }
    }
    Ui.timerExec(10, this);
  }
}
