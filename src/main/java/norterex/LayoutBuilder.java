package norterex;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.jetbrains.annotations.NotNull;

/**
 * Lays out label/field rows in a panel made by {@link Layouts#createPanel}.
 */
final class LayoutBuilder {

    private LayoutBuilder() {
    }

    /**
     * The rows are the panel's own controls, so only their grid data is set.
     */
    static @NotNull LayoutBuilder on(final @NotNull Composite panel) {
        return new LayoutBuilder();
    }

    @NotNull LayoutBuilder add(final @NotNull TextEditor editor) {
        // Requires the panel's two-column GridLayout, with label and text as its children.
        editor.label.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        final GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
        // The preferred width; grabbing lets the field grow past it.
        data.widthHint = 250;
        editor.text.setLayoutData(data);
        return this;
    }
}
