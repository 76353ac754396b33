/*
 * Read flag per notification that can be queried, set and cleared.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface NotificationReadState {

  void markUnread(@NotNull Notification notification);

  boolean isRead(@NotNull Notification notification);

  void markRead(@NotNull Notification notification);
}
