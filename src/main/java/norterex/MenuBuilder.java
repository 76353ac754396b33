package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * Built by the host. addSubmenu returns a detached submenu that addMenu then attaches.
 */
interface MenuBuilder {

    void addItem(@NotNull MenuItem item);

    void addSeparator();

    @NotNull MenuBuilder addSubmenu(@NotNull String text);

    /**
     * Fill the builder from addSubmenu first, then attach it here.
     */
    void addMenu(@NotNull MenuBuilder submenu);
}
