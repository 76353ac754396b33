package norterex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class NotificationPanelTest {
  /**
   * SWT allows one Display per thread, so an existing one is reused.
   */
  private final Display display = Display.getCurrent() != null ? Display.getCurrent() : new Display();
  private final Shell shell = new Shell(display);
  private final NotificationCenter center = NotificationCenterImpl.create(NotificationStore.NONE);
  private final NotificationGroup group = center.createGroup("g");

  @AfterEach
  void close() {
    shell.dispose();
  }

  private Composite open() {
    shell.setLayout(new GridLayout());
    Composite panel = (Composite) new NotificationPanelFactory(group, center).apply(shell);
    panel.setLayoutData(new GridData());
    shell.setSize(600, 400);
    shell.open();
    return panel;
  }

  /**
   * Dispatches events until done is true or the deadline passes, then drains pending events so
   * that assertions see a settled UI.
   */
  private void pumpUntil(BooleanSupplier done, long ms) {
    long deadline = System.currentTimeMillis() + ms;
    while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
      if (!display.readAndDispatch()) {
        display.sleep();
      }
    }
    while (display.readAndDispatch()) {
    }
  }

  private static void collect(Control c, Class<?> type, List<Control> out) {
    if (type.isInstance(c)) {
      out.add(c);
    }
    if (c instanceof Composite composite) {
      for (Control child : composite.getChildren()) {
        collect(child, type, out);
      }
    }
  }

  private static List<Control> find(Composite panel, Class<?> type) {
    List<Control> out = new ArrayList<>();
    collect(panel, type, out);
    return out;
  }

  /**
   * The first StyledText holds the title, or "" if there is none.
   */
  private static String title(Composite panel) {
    List<Control> texts = find(panel, StyledText.class);
    return texts.isEmpty() ? "" : ((StyledText) texts.getFirst()).getText();
  }

  @Test
  void showsSortedNotesOneAtATimeAndSteps() {
    Composite panel = open();
    Notification info = new NotificationCenterTest.Note(null, "i", "d", Severity.INFO, group, center);
    Notification error = new NotificationCenterTest.Note(null, "e", "d", Severity.ERROR, group, center);
    info.publish();
    error.publish();
    // Notes are sorted with ERROR first. While more than one is shown, the title starts with
    // "index/count: ".
    pumpUntil(() -> title(panel).startsWith("1/2"), 2000);
    assertEquals("1/2: e d", title(panel));
    Event wheel = new Event();
    // A wheel count of -1 steps to the next note and marks the one left behind as read.
    wheel.count = -1;
    panel.notifyListeners(SWT.MouseWheel, wheel);
    assertEquals("2/2: i d", title(panel));
    assertTrue(center.getQuery().isRead(error));
    find(panel, Button.class).getFirst().notifyListeners(SWT.Selection, new Event());
    assertTrue(title(panel).endsWith(": e d"));
    Control close = find(panel, Control.class).stream().filter(c -> "close".equals(c.getData("id"))).findFirst().orElseThrow();
    close.notifyListeners(SWT.MouseUp, new Event());
    // With a single note left, the "1/1: " prefix is dropped.
    pumpUntil(() -> group.getNotifications().size() == 1 && title(panel).equals("i d"), 2000);
    assertEquals(List.of(info), group.getNotifications());

    StyledText body = (StyledText) find(panel, StyledText.class).get(1);
    // The click lands 2 px inside the first glyph of the "Remind" link.
    Point at = body.getLocationAtOffset(body.getText().indexOf("Remind"));
    Event click = new Event();
    click.button = 1;
    click.x = at.x + 2;
    click.y = at.y + 2;
    body.notifyListeners(SWT.MouseUp, click);
    pumpUntil(() -> !panel.isVisible(), 2000);
    assertTrue(group.getNotifications().isEmpty());
    assertFalse(panel.isVisible());
  }

  @Test
  void narrowWidthWrapsTheText() {
    Composite panel = open();
    new NotificationCenterTest.Note(null, "long", "d ".repeat(60), Severity.INFO, group, center).publish();
    pumpUntil(() -> panel.isVisible(), 2000);
    Point wide = panel.computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
    Point narrow = panel.computeSize(wide.x / 3, SWT.DEFAULT, true);
    assertTrue(narrow.y > wide.y, wide + " " + narrow);
    // wider than the cap, so the panel's width is capped and the text wraps
    assertTrue(SizeUtil.getSizeHint(panel).x < wide.x, SizeUtil.getSizeHint(panel) + " " + wide);
  }

  @Test
  void shownNoteShrinksAndIsDismissedUnlessTheMouseEnters() {
    Composite panel = open();
    Notification kept = new NotificationCenterTest.Note("kept", group, center);
    // A count of 1 marks the note as already shown. Mouse entry resets it to 0, and the test
    // expects the note to stay published.
    kept.setTimesShown(1);
    kept.publish();
    pumpUntil(() -> panel.isVisible(), 2000);
    panel.notifyListeners(SWT.MouseEnter, new Event());
    assertEquals(0, kept.getTimesShown());
    kept.dismissOnce();
    Notification timed = new NotificationCenterTest.Note("timed", group, center);
    timed.setTimesShown(1);
    timed.publish();
    int width = SizeUtil.getSizeHint(panel).x;
    // The untouched note first shrinks and is then dismissed on its own.
    pumpUntil(() -> SizeUtil.getSizeHint(panel).x < width, 3000);
    assertTrue(SizeUtil.getSizeHint(panel).x < width);
    pumpUntil(() -> group.getNotifications().isEmpty(), 4000);
    assertTrue(group.getNotifications().isEmpty());
  }
}
