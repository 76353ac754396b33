/*
 * Builds a notification center backed by a persistent store in a new temporary folder, opens an
 * SWT window that holds the panel of one group, and publishes two notes to that group. One note is
 * a pull note with its own action; the other is an anonymous disk-space warning. The center and
 * the group must exist before the panel factory is applied to the shell and before any note is
 * published. The SWT event loop then runs until the shell is disposed, either by the user or by a
 * timer set from the first argument.
 */
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import norterex.Notification;
import norterex.NotificationActions;
import norterex.NotificationCenter;
import norterex.NotificationCenterImpl;
import norterex.NotificationGroup;
import norterex.NotificationPanelFactory;
import norterex.NotificationTarget;
import norterex.PersistentNotificationStore;
import norterex.SettingsRoot;
import norterex.Severity;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Shows a notification panel with two notes. Run with an optional number of seconds after which
 * the window closes itself.
 */
public class NotificationExample {
  static final class PullNotification extends Notification {
    PullNotification(NotificationCenter center, NotificationGroup group) {
      super("pull", "origin", "New commits on origin/main", Severity.INFO, group, true, center);
    }

    @Override
    public void display(NotificationTarget out, NotificationActions actions) {
      out.text("3 commits can be pulled.");
      actions.addAction("Pull now", commandId("pull"));
      actions.addSeparator();
      actions.addRemindLater();
    }

    @Override
    public void handleAction(String action) {
      // Any command other than the pull command is left to the base class to handle.
      if (action.equals(commandId("pull"))) {
        System.out.println("Pulling ...");
        dismissOnce();
      }
      else {
        super.handleAction(action);
      }
    }
  }

  public static void main(String[] args) throws Exception {
    Path dir = Files.createTempDirectory("notifications");
    NotificationCenter center = NotificationCenterImpl.create(PersistentNotificationStore.create(dir, new SettingsRoot(), Set.of()));
    NotificationGroup group = center.createGroup("main");

    Display display = new Display();
    Shell shell = new Shell(display);
    shell.setText("Notifications");
    shell.setLayout(new GridLayout());
    // The factory result is cast to Control so that layout data can be set on it; the panel sits
    // at the horizontal end and the top of the cell and takes extra width.
    Control panel = (Control) new NotificationPanelFactory(group, center).apply(shell);
    panel.setLayoutData(new GridData(SWT.END, SWT.BEGINNING, true, false));

    new PullNotification(center, group).publish();
    // An anonymous note, with null as its second argument, that shows only text and the default
    // action.
    new Notification("disk", null, "Low disk space", Severity.WARNING, group, true, center) {
      @Override
      public void display(NotificationTarget out, NotificationActions actions) {
        out.text("Only 2 GB are left for the repository.");
        actions.addDefaultAction();
      }
    }.publish();

    shell.setSize(520, 260);
    shell.open();
    if (args.length > 0) {
      // The argument is a count of seconds, so 5 gives a 5000 ms timer; a non-numeric argument
      // makes parseInt throw before the loop starts.
      display.timerExec(Integer.parseInt(args[0]) * 1000, shell::close);
    }
    // Dispatches queued events and sleeps when none are waiting, until the shell is gone.
    while (!shell.isDisposed()) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    display.dispose();
  }
}
