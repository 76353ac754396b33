/*
 * Store that keeps nothing: suppression and read marks are discarded, every notification is
 * publishable and none is ever read.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class NoOpNotificationStore implements NotificationStore {
  @Override
  public void suppressUntil(@NotNull Notification notification, long epoch) { }

  @Override
  public boolean isPublishable(@NotNull Notification notification, long currentTimeMillis) {
    return true;
  }

  @Override
  public void markRead(@NotNull Notification notification) { }

  @Override
  public boolean isRead(@NotNull Notification notification) {
    return false;
  }
}
