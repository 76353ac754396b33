/*
 * Collects the actions a notification offers and renders them as one row of links. Entries keep
 * the order of the add calls, a null entry marks a separator, and render writes nothing when no
 * entry was added.
 */
package norterex;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ActionList implements NotificationActions {
    private final String channelId;
    private final List actions = new ArrayList();

    public ActionList(@Nullable String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void addRemindLater() {
        this.actions.add(new ActionEntry("Remind me later", "remind-later", "General"));
    }

    @Override
    public void addNeverAgain(String title) {
        // A null title falls back to the default label. The entry carries the fixed id that
        // applyAction turns into a permanent dismissal.
        this.actions.add(new ActionEntry(title != null ? title : "Don't show again", "never-again", "General"));
    }

    @Override
    public void addAction(@NotNull String title, @NotNull String commandId) {
        // The entry takes this list's channel id as its group, so with no channel, render writes
        // the title without passing it through TextFormatter.
        this.actions.add(new ActionEntry(title, commandId, this.channelId));
    }

    @Override
    public void addSeparator() {
        this.actions.add(null);
    }

    public void render(HtmlWriter out) {
        if (!this.actions.isEmpty()) {
            out.beginBlock(2);
            Iterator iterator = this.actions.iterator();

            while (iterator.hasNext()) {
                ActionEntry entry = (ActionEntry) iterator.next();
                if (entry == null) {
                    // a null entry stands for a separator
                    out.text("\u00a0|\u00a0");
                } else {
                    String title = Checks.notNull(entry.label);
                    if (entry.group != null) {
                        title = TextFormatter.format(entry.group, title, true, NotificationProperties.notificationTitle, null);
                    }

                    // Spaces become non-breaking so that a multi-word link label stays on one
                    // line.
                    title = title.replace(' ', '\u00a0');
                    out.link(title, Checks.notNull(entry.commandId));
                }
            }

        }
    }
}
