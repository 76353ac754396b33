package norterex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.jupiter.api.Test;

class NotificationCenterTest {
  /**
   * Identity for replacement and read state comes from kind and detail. The message is "kind
   * detail".
   */
  static final class Note extends Notification {
    Note(String channel, String kind, String detail, Severity severity, NotificationGroup group, NotificationCenter center) {
      super(channel, kind, detail, kind + " " + detail, severity, group, true, center);
    }

    Note(String kind, NotificationGroup group, NotificationCenter center) {
      this(null, kind, "d", Severity.INFO, group, center);
    }

    @Override
    public void display(NotificationTarget out, NotificationActions actions) {
      // "{0}" is filled from the channel in text output. "<b>" must be escaped in HTML output.
      out.text("Body of {0} <b>");
      actions.addRemindLater();
      actions.addSeparator();
      // An id made with commandId("fetch") renders as the link target "command-fetch".
      actions.addAction("Fetch {0}", commandId("fetch"));
      actions.addDefaultAction();
    }
  }

  @Test
  void publishReplacesByKindAndGroupsFilterNotifyAndDispose() {
    NotificationCenter center = NotificationCenterImpl.create(NotificationStore.NONE);
    NotificationGroup a = center.createGroup("a");
    NotificationGroup b = center.createGroup("b");
    List<NotificationGroup> told = new ArrayList<>();
    a.setListener(told::add);
    // Counting starts here, so "told" reflects only the publish below.
    told.clear();
    Note first = new Note("k", a, center);
    first.publish();
    assertEquals(List.of(first), a.getNotifications());
    assertEquals(List.of(a), told);
    assertTrue(b.getNotifications().isEmpty());
    Note second = new Note("k", a, center);
    // A note of the same kind in the same group replaces the first one. Publishing the same
    // instance twice throws.
    second.publish();
    assertThrows(IllegalStateException.class, second::publish);
    // A null group shows the notification in every group.
    Note everywhere = new Note("other", null, center);
    everywhere.publish();
    assertEquals(List.of(second, everywhere), a.getNotifications());
    assertEquals(List.of(everywhere), b.getNotifications());
    // The filter changes only what group a shows.
    a.setFilter(n -> n == second);
    assertEquals(List.of(second), a.getNotifications());
    // Disposing a leaves other groups untouched. A second dispose throws.
    a.dispose();
    assertEquals(List.of(everywhere), b.getNotifications());
    assertThrows(DuplicateDisposeException.class, a::dispose);
  }

  @Test
  void renderWritesBodyThenLinksAndLogsAtSeverity() {
    NotificationCenter center = NotificationCenterImpl.create(NotificationStore.NONE);
    NotificationGroup g = center.createGroup("g");
    HtmlStringWriter plain = new HtmlStringWriter();
    new Note("k", g, center).render(plain);
    // Link labels use non-breaking spaces. The separator renders as " | " only between the links
    // it was added between.
    assertEquals("Body of {0} &lt;b&gt;<br><br><a href=\"remind-later\">Remind\u00a0me\u00a0later</a>\u00a0|\u00a0"
                 + "<a href=\"command-fetch\">Fetch\u00a0{0}</a><a href=\"never-again\">Don't\u00a0show\u00a0again</a>", plain.getHtml());
    LinkText text = new LinkText();
    new Note("dir/repo", "k", "d", Severity.INFO, g, center).render(text);
    // The full channel fills the body, but action labels get only its last segment, wrapped in
    // curly quotes.
    assertTrue(text.getText().startsWith("Body of dir/repo <b>\n\nRemind\u00a0me\u00a0later"), text.getText());
    assertTrue(text.getText().endsWith("Fetch\u00a0\u201crepo\u201d" + "Don't\u00a0show\u00a0again"), text.getText());

    List<LogRecord> records = new ArrayList<>();
    Handler handler = new Handler() {
      public void publish(LogRecord r) { records.add(r); }
      public void flush() { }
      public void close() { }
    };
    // The handler is removed in finally so that later tests do not collect records.
    java.util.logging.Logger.getLogger("sc.notification").addHandler(handler);
    try {
      new Note(null, "w", "d", Severity.WARNING, g, center).publish();
    }
    finally {
      java.util.logging.Logger.getLogger("sc.notification").removeHandler(handler);
    }
    assertEquals(Level.WARNING, records.getFirst().getLevel());
    assertTrue(records.getFirst().getMessage().contains("<a href=\"never-again\">"));
  }

  @Test
  void actionsRemoveOnceOrSuppressThroughTheStore() {
    List<Long> suppressed = new ArrayList<>();
    NotificationStore store = new NoOpNotificationStore() {
      @Override
      public void suppressUntil(Notification n, long epoch) { suppressed.add(epoch); }

      @Override
      public boolean isPublishable(Notification n, long now) { return suppressed.isEmpty(); }
    };
    NotificationCenter center = NotificationCenterImpl.create(store);
    NotificationGroup g = center.createGroup("g");
    new Note("k", g, center).publish();
    ((Notification) g.getNotifications().getFirst()).handleAction("remind-later");
    assertTrue(g.getNotifications().isEmpty());
    assertTrue(suppressed.isEmpty());
    Note note = new Note("k", g, center);
    note.publish();
    long before = System.currentTimeMillis();
    // Snoozing for 2 days suppresses until at least now + 2 × 86,400,000 ms.
    note.snooze(2);
    assertTrue(g.getNotifications().isEmpty());
    assertTrue(suppressed.getFirst() >= before + 2 * 86400000L);
    new Note("k", g, center).handleAction("never-again");
    // "never-again" stores 0. This store then refuses every publish once anything is suppressed.
    assertEquals(0L, suppressed.getLast());
    new Note("k", g, center).publish();
    assertTrue(g.getNotifications().isEmpty());
  }

  @Test
  void markReadCountsForTheKeyUntilMarkedUnread() {
    NotificationCenter center = NotificationCenterImpl.create(NotificationStore.NONE);
    NotificationGroup g = center.createGroup("g");
    NotificationReadState query = center.getQuery();
    Note note = new Note("k", g, center);
    assertFalse(query.isRead(note));
    query.markRead(note);
    // Read state is keyed, so a new note with the same kind and detail counts as read.
    assertTrue(query.isRead(new Note("k", g, center)));
    assertFalse(query.isRead(new Note("other", g, center)));
    query.markUnread(note);
    assertFalse(query.isRead(note));
  }
}
