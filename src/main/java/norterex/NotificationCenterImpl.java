/*
 * Central store of published notifications, acting both as listener for notifications and as their
 * read-state service. Publishing drops visible notes of the same kind, asks the NotificationStore
 * whether the new note may show, logs its rendered HTML and keeps it. Actions remove notes and may
 * record suppression in the store. The shared lists change only under this object's lock, and
 * group listeners are notified after the lock is released. Each group sees its own notes plus
 * those that have no group.
 */
package norterex;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NotificationCenterImpl implements NotificationCenter, NotificationReadState {
    public static final Logger LOG = LogFactory.getLogger("sc.notification");
    private final List<NotificationGroup> groups;
    private final List published;
    /**
     * Keys marked read in memory; the store may hold further read state.
     */
    private final Set<String> readKeys;
    private final NotificationStore storage;

    public static NotificationCenter create(@NotNull NotificationStore storage) {
        return new NotificationCenterImpl(storage);
    }

    private NotificationCenterImpl(@NotNull NotificationStore storage) {
        this.groups = new ArrayList<>();
        this.published = new ArrayList();
        this.readKeys = new HashSet<>();
        this.storage = storage;
    }

    @Override
    public void onClose(@NotNull Notification note) {
        synchronized (this) {
            NotificationGroup group = note.getGroup();
            // A note for a disposed group is dropped without publishing it or notifying anyone.
            if (group != null && group.isDisposed()) {
                return;
            }

            // a newly published notification replaces visible ones of the same kind
            Iterator iterator = this.filterNotifications(group).iterator();

            // The loop walks a filtered copy, so removing from published inside it is allowed;
            // with no group, every published note is compared.
            while (iterator.hasNext()) {
                Notification pub = (Notification) iterator.next();
                // The check is that the incoming note is not itself already visible.
                Checks.check(pub != note);
                String kind = note.getKind();
                if (kind.equals(pub.getKind())) {
                    this.published.remove(pub);
                }
            }

            // The store receives the current time in milliseconds to weigh against expiries set by
            // onAction.
            if (this.storage.isPublishable(note, System.currentTimeMillis())) {
                Severity severity = note.getSeverity();
                // ERROR and WARNING map to their own log levels; any other severity logs as INFO.
                LogLevel level = severity == Severity.ERROR ? LogLevel.ERROR : (severity == Severity.WARNING ? LogLevel.WARNING : LogLevel.INFO);
                HtmlStringWriter out = new HtmlStringWriter();
                note.render(out);
                level.log(LOG, "Published: " + note + ":\n" + out.getHtml());
                this.published.add(note);
            }
        }

        // Groups are notified even when the store refused the note, because notes of the same kind
        // may have been removed above.
        this.notifyGroups(note.getGroup());
    }

    @Override
    public void onAction(@NotNull Notification note, int snoozeDays) {
        synchronized (this) {
            if (snoozeDays != 0) {
                // For example, 2 days gives now plus 172800000 ms; a negative count stores 0.
                long expiry = snoozeDays > 0 ? System.currentTimeMillis() + snoozeDays * 86400000L : 0L;
                this.storage.suppressUntil(note, expiry);
            }

            // A note that was not published leaves groups unnotified, though any suppression above
            // is still recorded.
            if (!this.published.remove(note)) {
                return;
            }
        }

        this.notifyGroups(note.getGroup());
    }

    @Override
    @NotNull
    public NotificationReadState getQuery() {
        return this;
    }

    @Override
    public void markUnread(@NotNull Notification note) {
        synchronized (this) {
            // Only the in-memory key is removed, so a note the store reports as read stays read.
            this.readKeys.remove(note.getKey());
        }

        this.notifyGroups(note.getGroup());
    }

    @Override
    public boolean isRead(@NotNull Notification note) {
        synchronized (this) {
            return this.storage.isRead(note) || this.readKeys.contains(note.getKey());
        }
    }

    @Override
    public void markRead(@NotNull Notification notification) {
        synchronized (this) {
            // Unlike markUnread, this does not notify groups.
            this.readKeys.add(notification.getKey());
        }
    }

    @Override
    @NotNull
    public NotificationGroup createGroup(@NotNull String kind) {
        NotificationGroup group = new NotificationGroup(kind, this);
        synchronized (this) {
            this.groups.add(group);
        }
        return group;
    }

    @NotNull
    List getNotifications(@NotNull NotificationGroup group) {
        synchronized (this) {
            return this.filterNotifications(group);
        }
    }

    void removeGroup(@NotNull NotificationGroup group) {
        synchronized (this) {
            this.groups.remove(group);
            // Notes with no group stay, since they belong to every group.
            this.published.removeIf((Predicate<Notification>) note -> {
                return note.getGroup() == group;
            });
        }
    }

    @NotNull
    private List filterNotifications(@Nullable NotificationGroup group) {
        List list = new ArrayList();
        Iterator iterator = this.published.iterator();

        while (iterator.hasNext()) {
            Notification note = (Notification) iterator.next();
            NotificationGroup noteGroup = note.getGroup();
            // A null group matches everything, and a note without a group shows in every group.
            if (noteGroup == group || noteGroup == null || group == null) {
                list.add(note);
            }
        }

        return list;
    }

    private void notifyGroups(@Nullable NotificationGroup group) {
        List<NotificationGroup> groupsCopy;
        if (group != null) {
            // A grouped note notifies only its own group; an ungrouped one notifies every
            // registered group.
            group.notifyListener();
        } else {
            synchronized (this) {
                // The copy lets the listeners run without holding the center's lock.
                groupsCopy = new ArrayList<>(this.groups);
            }

            for (NotificationGroup g : groupsCopy) {
                g.notifyListener();
            }
        }

    }
}
