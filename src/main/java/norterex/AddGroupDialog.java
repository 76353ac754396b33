/*
 * Collects a name for a new group under a given parent group. Each edit in the name field reaches
 * editorChanged, which enables OK only while the field yields text and shows an error while a
 * sibling group already has that name. On confirm the typed text is stored so getEnteredName can
 * return it to whatever runs after the dialog closes.
 */
package norterex;

import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class AddGroupDialog extends NameDialog implements EditorListener {

    /**
     * Parent under which the new group will go; it may be null and is passed unchanged to the
     * registry's child lookup.
     */
    private final RepositoryGroup group;
    private final GroupRegistry registry;
    private TextEditor nameField;
    private String enteredName;

    public AddGroupDialog(
            final @Nullable RepositoryGroup group,
            final @NotNull GroupRegistry registry,
            final @NotNull DialogParent parentWindow) {

        super(SWT.DIALOG_TRIM | SWT.RESIZE | SWT.SHEET,
                "sgRepositoryAddGroup",
                "Enter the group name",
                "After having created the group, you can move repositories inside it.",
                parentWindow);

        this.group = group;
        this.registry = registry;

        setTitle("Add Group");
        getOkButton().setText("Add");
        getOkButton().setEnabled(false);
    }

    @Override
    protected @NotNull Control createContents(final @NotNull Composite parent) {
        Composite composite = Layouts.createPanel(parent);
        nameField = TextEditor.create("Group Name", composite);
        nameField.configure(false, true);
        nameField.setFocus();
        // Registering the dialog as listener routes every edit in the field to editorChanged.
        nameField.addListener(this);

        LayoutBuilder.on(composite).add(nameField);

        return composite;
    }

    @Override
    public void editorChanged(final @NotNull EditorEvent e) {
        updateOkButton();
        // The duplicate message does not affect the OK button, which depends only on whether the
        // field holds text.
        setErrorMessage(groupExists(nameField.getTextOrNull()) ? "A group with this name already exists." : null);
    }

    @Override
    protected void onConfirm() {
        // Stored before the base confirm runs, so getEnteredName has the value afterwards.
        enteredName = nameField.getText();
        super.onConfirm();
    }

    public String getEnteredName() {
        return enteredName;
    }

    private boolean groupExists(final @Nullable String name) {
        // No text means nothing to compare, so it never counts as a duplicate.
        if (name == null) {
            return false;
        }
        for (RepositoryGroup child : registry.getChildGroups(group)) {
            // Objects.equals gives an exact, case-sensitive match against each sibling's name.
            if (Objects.equals(child.getName(), name)) {
                return true;
            }
        }
        return false;
    }

    private void updateOkButton() {
        getOkButton().setEnabled(nameField.getTextOrNull() != null);
    }
}
