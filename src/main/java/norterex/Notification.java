/*
 * Base class for a notification: it holds the notification's kind, detail, message, severity and
 * optional group and channel, and passes user actions to a NotificationListener. Rendering builds
 * a fresh ActionList, lets the subclass's display fill the body and add actions, then writes the
 * action links after it. publish hands the note to the listener's onClose, while dismissals and
 * snoozes reach the listener's onAction with a day count. getKey, made of kind and detail,
 * identifies the note for read tracking.
 */
package norterex;

import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Notification {
    @Nullable
    private final String channelId;
    private final String kind;
    private final String detail;
    private final String message;
    private final Severity severity;
    private final NotificationGroup group;
    private final boolean dismissable;
    private final NotificationListener manager;
    /**
     * Only stored and returned here; nothing in this class changes it.
     */
    private int timesShown;

    protected Notification(@NotNull String kind, @Nullable String detail, @NotNull String message, @NotNull Severity severity, @Nullable NotificationGroup group,
                           boolean dismissable, @NotNull NotificationListener manager) {
        this(null, kind, detail, message, severity, group, dismissable, manager);
    }

    protected Notification(@Nullable String channelId, @NotNull String kind, @Nullable String detail, @NotNull String message, @NotNull Severity severity,
                           @Nullable NotificationGroup group, boolean dismissable, @NotNull NotificationListener manager) {
        this.channelId = channelId;
        this.kind = kind;
        this.detail = detail;
        this.message = message;
        this.severity = severity;
        this.group = group;
        this.dismissable = dismissable;
        this.manager = manager;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        str.append(this.severity);
        str.append(" [");
        str.append(this.getKey());
        str.append("] ");
        if (this.group != null) {
            str.append("(to: ");
            str.append(this.group.toString());
            str.append(") ");
        }

        str.append(this.message);
        return str.toString();
    }

    void render(@NotNull HtmlWriter out) {
        // A new list on each render, so actions added by display do not pile up across renders.
        ActionList actions = new ActionList(this.channelId);
        this.dispatch(out, actions);
        actions.render(out);
    }

    protected void dispatch(@NotNull final HtmlWriter out, @NotNull final NotificationActions actions) {
        // With a channel, display runs inside the target callback of NotificationHelper.show;
        // without one, the writer itself is passed as the target.
        if (this.channelId != null) {
            NotificationHelper.show(NotificationProperties.notificationMessage, null, this.channelId, out, new Consumer<NotificationTarget>() {
                public void accept(NotificationTarget target) {
                    Notification.this.display(target, actions);
                }
            });
        } else {
            this.display((NotificationTarget) out, actions);
        }
    }

    public abstract void display(@NotNull NotificationTarget out, @NotNull NotificationActions actions);

    public void publish() {
        this.manager.onClose(this);
    }

    public int getTimesShown() {
        return this.timesShown;
    }

    public void setTimesShown(int timesShown) {
        this.timesShown = timesShown;
    }

    /**
     * Prefixes the id, so "open" becomes "command-open".
     */
    public static String commandId(String commandId) {
        return "command-" + commandId;
    }

    @Nullable
    public final String getChannelId() {
        return this.channelId;
    }

    @NotNull
    final String getKey() {
        // A null detail becomes the text null, so kind "update" with no detail gives
        // "update-null".
        return this.kind + "-" + this.detail;
    }

    @NotNull
    public final String getKind() {
        return this.kind;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }

    public final Severity getSeverity() {
        return this.severity;
    }

    @Nullable
    public final NotificationGroup getGroup() {
        return this.group;
    }

    public final boolean isDismissable() {
        return this.dismissable;
    }

    public void handleAction(@NotNull String action) {
        NotificationActions.applyAction(action, this);
    }

    /**
     * Dismisses for this time only, with no suppression; subclasses may override this.
     */
    protected void remindLater() {
        NotificationActions.dismissNotification(this);
    }

    public void dismissOnce() {
        this.dismiss(false);
    }

    public final void dismiss(boolean permanent) {
        // -1 asks the listener for permanent suppression, while 0 only hides the note.
        this.snooze(permanent ? -1 : 0);
    }

    public void snooze(int days) {
        // A positive day count suppresses the note for that many days from now; see
        // NotificationCenterImpl.onAction.
        this.manager.onAction(this, days);
    }
}
