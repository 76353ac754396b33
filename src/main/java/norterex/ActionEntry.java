/*
 * Immutable label, command id and optional group of one notification action.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * One action link of a notification.
 */
final class ActionEntry {
    final String label;
    final String commandId;
    @Nullable
    final String group;

    ActionEntry(String label, String commandId, @Nullable String group) {
        this.label = label;
        this.commandId = commandId;
        this.group = group;
    }
}
