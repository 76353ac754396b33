/*
 * Named view onto a NotificationCenterImpl's published notifications, with an optional filter and
 * a single change listener. The center calls notifyListener when its notes change. The listener is
 * skipped once the group is disposed, and dispose removes the group and its notes from the center.
 */
package norterex;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public final class NotificationGroup {
    private final String groupId;
    private final NotificationCenterImpl manager;
    private Predicate filter;
    private NotificationGroupListener listener;
    private boolean disposed;

    NotificationGroup(@NotNull String kind, @NotNull NotificationCenterImpl manager) {
        this.groupId = kind;
        this.manager = manager;
    }

    @Override
    public String toString() {
        return this.groupId;
    }

    public void setListener(@NotNull NotificationGroupListener listener) {
        synchronized (this) {
            this.listener = listener;
        }

        // Fires at once so that a new listener sees the current state.
        this.notifyListener();
    }

    public synchronized void dispose() {
        if (this.disposed) {
            // A second dispose throws instead of being ignored.
            throw new DuplicateDisposeException("Can't dispose multiple times");
        } else {
            this.disposed = true;
            this.manager.removeGroup(this);
        }
    }

    synchronized boolean isDisposed() {
        return this.disposed;
    }

    void notifyListener() {
        NotificationGroupListener l;
        synchronized (this) {
            if (this.listener == null || this.disposed) {
                return;
            }

            l = this.listener;
        }

        // Called outside the group's lock.
        l.notificationsChanged(this);
    }

    public List getNotifications() {
        List list = this.manager.getNotifications(this);
        if (this.filter != null) {
            // The filter runs after the center's group matching; a null filter returns the list
            // unchanged.
            list = (List) list.stream().filter(this.filter).collect(Collectors.toList());
        }

        return list;
    }

    public void setFilter(Predicate filter) {
        this.filter = filter;
    }
}
