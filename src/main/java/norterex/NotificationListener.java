/*
 * Callback contract for a notification being closed, or for one of its actions being chosen by
 * index.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface NotificationListener {

  void onClose(@NotNull Notification notification);

  void onAction(@NotNull Notification notification, int index);
}
