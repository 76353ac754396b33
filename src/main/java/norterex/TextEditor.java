/*
 * Pairs an SWT Label with a bordered single-line Text in one parent. Every modification of the
 * text reaches each registered EditorListener as an EditorEvent naming this editor. configure sets
 * whether the field is editable and whether reads are trimmed, and getText and getTextOrNull apply
 * that trimming.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A labelled single-line text field that tells its listeners about every change.
 */
final class TextEditor {

    final Label label;
    final Text text;
    private final List<EditorListener> listeners = new ArrayList<>();
    private boolean trim;

    private TextEditor(final @NotNull Label label, final @NotNull Text text) {
        this.label = label;
        this.text = text;
        text.addModifyListener(e -> {
            // Iterates over a copy, so a listener may register further listeners during
            // notification without a ConcurrentModificationException.
            for (EditorListener listener : List.copyOf(listeners)) {
                listener.editorChanged(new EditorEvent(this));
            }
        });
    }

    static @NotNull TextEditor create(final @NotNull String label, final @NotNull Composite parent) {
        final Label labelControl = new Label(parent, SWT.NONE);
        // The colon is appended here, so callers pass the bare label: "Name" shows as "Name:".
        labelControl.setText(label + ":");
        return new TextEditor(labelControl, new Text(parent, SWT.BORDER | SWT.SINGLE));
    }

    /**
     * @param trim whether the entered text is read without leading and trailing blanks
     */
    void configure(final boolean readOnly, final boolean trim) {
        text.setEditable(!readOnly);
        this.trim = trim;
    }

    void setFocus() {
        text.setFocus();
    }

    void addListener(final @NotNull EditorListener listener) {
        listeners.add(listener);
    }

    @NotNull String getText() {
        final String value = text.getText();
        return trim ? value.trim() : value;
    }

    @Nullable String getTextOrNull() {
        final String value = getText();
        // Empty after any trimming counts as absent, so with trim on, "  " gives null.
        return value.isEmpty() ? null : value;
    }
}
