package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The wheel steps through the panel's notes; the mouse entering or moving over the panel stops
 * the auto-dismissal of the shown note and restores its width.
 */
final class PanelMouseListener implements Listener {
  private final NotificationPanel panel;

  PanelMouseListener(NotificationPanel panel) {
    this.panel = panel;
  }

  @Override
  public void handleEvent(Event event) {
    switch (event.type) {
      // A positive count, which is wheel up, selects the previous note; wheel down selects the
      // next.
      case SWT.MouseWheel -> panel.selectAdjacent(event.count > 0 ? -1 : 1);
      // no note is selected any more, so pending auto-dismiss timers stop
      case SWT.Dispose -> panel.selected = null;
      default -> {
        Notification note = panel.selected;
        // Only a note already shown once is reset, so later moves do not refit the width again and
        // again.
        if (note != null && note.getTimesShown() > 0) {
          note.setTimesShown(0);
          panel.fitWidth();
        }
      }
    }
  }
}
