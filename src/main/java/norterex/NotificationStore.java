package norterex;

import org.jetbrains.annotations.NotNull;

public interface NotificationStore {
  /**
   * Shared store that keeps nothing.
   */
  NotificationStore NONE = new NoOpNotificationStore();

  /**
   * Prevents the notification from getting published until the given time.
   */
  void suppressUntil(@NotNull Notification notification, long epoch);

  /**
   * Returns true if the notification isn't suppressed and it should get published.
   */
  boolean isPublishable(@NotNull Notification notification, long currentTimeMillis);

  void markRead(@NotNull Notification notification);

  boolean isRead(@NotNull Notification notification);

}
