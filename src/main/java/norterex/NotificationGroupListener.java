/*
 * Callback told when a group's visible notifications may have changed.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface NotificationGroupListener {
    void notificationsChanged(@NotNull NotificationGroup group);
}
