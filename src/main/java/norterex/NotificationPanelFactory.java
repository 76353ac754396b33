/*
 * Builds a notification panel under a parent and keeps it in step with a notification group.
 * Whenever the group's listener fires, the group's current list is passed to the panel through
 * Ui.asyncExec. As a Function, it lets callers create the control from the parent alone.
 */
package norterex;

import java.util.function.Function;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;

public final class NotificationPanelFactory implements Function<Composite, Control> {

  private NotificationCenter store;
  private NotificationGroup source;

  public NotificationPanelFactory(NotificationGroup source, NotificationCenter store) {
    this.source = source;
    this.store = store;
  }

  @NotNull
  public static Control create(NotificationGroup source, NotificationCenter store, Composite parent) {
    final NotificationPanel panel = new NotificationPanel(store);
    Control panelControl = panel.createControl(parent);
    // moveAbove(null) puts the panel at the top of its parent's drawing order, over its siblings.
    panelControl.moveAbove(null);
    source.setListener(group -> {
      // Rereads the whole list from the group on every event rather than applying changes one by
      // one.
      Ui.asyncExec(() -> panel.setNotifications(group.getNotifications()), parent);
    });
    return panelControl;
  }

  public Control createControl(Composite parent) {
    return create(source, store, parent);
  }

  @Override
  public Control apply(Composite parent) {
    return createControl(parent);}
}
