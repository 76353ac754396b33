/*
 * Writes a read mark and two suppressions through one store, then opens a second store on the same
 * directory and checks that it reports them from notifications.yml.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PersistentNotificationStoreTest {
  @Test
  void readIdsAndSuppressionsSurviveANewStore(@TempDir Path dir) throws Exception {
    NotificationCenter center = NotificationCenterImpl.create(NotificationStore.NONE);
    NotificationGroup g = center.createGroup("g");
    Notification read = new NotificationCenterTest.Note("read", g, center);
    Notification never = new NotificationCenterTest.Note("never", g, center);
    Notification snoozed = new NotificationCenterTest.Note("snoozed", g, center);
    PersistentNotificationStore store = PersistentNotificationStore.create(dir, new SettingsRoot(), Set.of());
    store.markRead(read);
    // Time 0 reads as suppression without end: the note stays unpublishable even at
    // Long.MAX_VALUE.
    store.suppressUntil(never, 0);
    store.suppressUntil(snoozed, 5000);
    // The file stores each suppression under a key built from the note's id.
    assertTrue(Files.readString(dir.resolve("notifications.yml")).contains("dontPublishUntil-snoozed-d: 5000"));

    PersistentNotificationStore again = PersistentNotificationStore.create(dir, new SettingsRoot(), Set.of());
    assertTrue(again.isRead(read));
    assertFalse(again.isRead(never));
    assertFalse(again.isPublishable(never, Long.MAX_VALUE));
    // The limit is inclusive: publishable at 5000 but not at 4999.
    assertFalse(again.isPublishable(snoozed, 4999));
    assertTrue(again.isPublishable(snoozed, 5000));
    assertTrue(again.isPublishable(read, 0));
  }
}
