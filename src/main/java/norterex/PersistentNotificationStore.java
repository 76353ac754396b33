/*
 * Keeps read marks and publish-suppression times for notifications in a YAML settings file, keyed
 * by each notification's key. The constructor loads both lists into memory. Each markRead or
 * suppressUntil call updates memory and then rewrites the whole matching list. Suppression times
 * live in separate long settings named after each key.
 */
package norterex;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public final class PersistentNotificationStore extends YamlSettingsFile implements NotificationStore {

  private final Set readIds = new LinkedHashSet();
  private final Map suppressedUntil = new LinkedHashMap();
  /**
   * Initialized from the inherited settings after super() returns, so it is ready for the
   * constructor body.
   */
  private final SettingsList readSetting = settings.getList("readNotifications");
  private final SettingsList suppressSetting;

  @NotNull
  public static PersistentNotificationStore create(@NotNull Path dir, @NotNull SettingsRoot root, @NotNull Set options) {
    return new PersistentNotificationStore(dir.resolve("notifications.yml"), root, options);
  }

  private PersistentNotificationStore(@NotNull Path configFile, @NotNull SettingsRoot root, @NotNull Set options) {
    super(configFile, root, options);
    this.readSetting.readEach((l) -> {
      this.readIds.add(l.getString("", null));
    });
    this.suppressSetting = settings.getList("dontPublishNotifications");
    this.suppressSetting.readEach((l) -> {
      String id = l.getString("", null);
      // A missing time loads as 0, which isPublishable treats as suppressed with no end.
      long epoch = settings.getLong("dontPublishUntil-" + id, 0L);
      this.suppressedUntil.put(id, epoch);
    });
  }

  @Override
  public void suppressUntil(@NotNull Notification notification, long epoch) {
    suppressedUntil.put(notification.getKey(), epoch);
    // Rewrites every entry so the list and its per-key times match the map.
    this.suppressSetting.writeAll(suppressedUntil.entrySet(), (e, l) -> {
      String key = (String) ((Map.Entry) e).getKey();
      l.setString("", key);
      Long val = (Long) ((Map.Entry) e).getValue();
      if (val != null) {
        settings.setLong("dontPublishUntil-" + key, val);
      }
    });
  }

  @Override
  public boolean isPublishable(@NotNull Notification notification, long currentTimeMillis) {
    String key = notification.getKey();
    Long epoch = (Long) suppressedUntil.get(key);
    if (epoch == null) {
      return true;
    }
    else if (epoch != 0 && currentTimeMillis >= epoch) {
      suppressedUntil.remove(key);
      return true;
    }
    return false;
  }

  @Override
  public void markRead(@NotNull Notification notification) {
    this.readIds.add(notification.getKey());
    // The LinkedHashSet keeps duplicates out and writes ids in first-read order.
    this.readSetting.writeAll(this.readIds, (id, l) -> l.setString("", (String) id));
  }

  @Override
  public boolean isRead(@NotNull Notification notification) {
    return this.readIds.contains(notification.getKey());
  }
}
