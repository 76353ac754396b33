/*
 * Interface through which a notification's display adds actions, plus static helpers that map
 * action ids back onto a Notification.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface NotificationActions {
    default void addDefaultAction() {
        this.addNeverAgain(null);
    }

    void addRemindLater();

    void addNeverAgain(@Nullable String title);

    void addAction(@NotNull String title, @NotNull String commandId);

    void addSeparator();

    /**
     * Ids other than these two are ignored; remind-later goes through the note's overridable
     * remindLater.
     */
    static void applyAction(@NotNull String id, @NotNull Notification note) {
        if (id.equals("remind-later")) {
            note.remindLater();
        } else if (id.equals("never-again")) {
            note.dismiss(true);
        }

    }

    static void dismissNotification(@NotNull Notification note) {
        note.dismiss(false);
    }
}
