/*
 * Entry point that gives read-state queries and creates notification groups.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

public interface NotificationCenter extends NotificationListener {
    @NotNull
    NotificationReadState getQuery();

    @NotNull
    NotificationGroup createGroup(@NotNull String kind);
}
