/*
 * Creates the composite that holds label/field rows, giving it a two-column grid without outer
 * margins.
 */
package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

final class Layouts {

    private Layouts() {
    }

    /**
     * A two-column panel without margins, for label/field rows.
     */
    static @NotNull Composite createPanel(final @NotNull Composite parent) {
        final Composite panel = new Composite(parent, SWT.NONE);
        final GridLayout layout = new GridLayout(2, false);
        // Zero margins leave the panel's cells flush with its bounds.
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        panel.setLayout(layout);
        return panel;
    }
}
