/*
 * Something that fills a MenuBuilder with items and reports whether it has any to add.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

interface MenuContributor {

    void fillMenu(@NotNull MenuBuilder menuBuilder);

    boolean hasContent();
}
