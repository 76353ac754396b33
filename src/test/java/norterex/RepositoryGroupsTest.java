/*
 * Exercises the repository group actions against a shared GroupRegistry: the "Add Group" dialog
 * driven through SWT, the move action that ungroups repositories, the open action, and the
 * add-repository texts. Dialog tests queue a driver on the display before running the action; the
 * driver finds the dialog shell, works its controls and disposes it, and the pending events are
 * then drained. The selection set on the RepositoryNode decides which group the dialog creates
 * under and what the move action touches.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;

class RepositoryGroupsTest {

    private static final String EXISTS = "A group with this name already exists.";
    /**
     * SWT allows one Display per thread, so the thread's current one is reused when it exists.
     */
    private final Display display = Display.getCurrent() != null ? Display.getCurrent() : new Display();
    private final GroupRegistry registry = new GroupRegistry();
    private final RepositoryNode node = new RepositoryNode(registry);
    private final RepositoryRef a = new RepositoryRef(Path.of("/a"));
    private final RepositoryRef b = new RepositoryRef(Path.of("/b"));

    @Test
    void groupAddsNamedGroupUnderCommonGroup() {
        // Both selected repositories sit in P, so the new group is expected under P.
        RepositoryGroup parent = registry.createGroup("P", null);
        registry.createGroup("Dup", parent);
        registry.setGroup(a, parent);
        registry.setGroup(b, parent);
        node.setSelection(List.of(a, b));
        List<Object> seen = new ArrayList<>();
        group(shell -> {
            Button ok = button(shell, "Add");
            seen.add(ok.isEnabled());
            find(shell, Text.class).get(0).setText("Dup");
            seen.add(ok.isEnabled());
            seen.add(hasLabel(shell, EXISTS));
            find(shell, Text.class).get(0).setText("New");
            seen.add(hasLabel(shell, EXISTS));
            ok.notifyListeners(SWT.Selection, null);
        });
        // Add starts disabled; a duplicate name enables it but shows the warning, and a new name
        // clears the warning.
        assertEquals(List.of(false, true, true, false), seen);
        // Children keep their creation order.
        assertEquals(List.of("Dup", "New"), registry.getChildGroups(parent).stream().map(RepositoryGroup::getName).toList());
        assertEquals(List.of(parent), registry.getChildGroups(null));
    }

    @Test
    void groupCancelCreatesNothing() {
        node.setSelection(List.of(a));
        group(shell -> {
            find(shell, Text.class).get(0).setText("X");
            button(shell, "Cancel").notifyListeners(SWT.Selection, null);
        });
        assertTrue(registry.getChildGroups(null).isEmpty());
    }

    @Test
    void groupDisabledForEmptySelectionOrGroup() {
        RepositoryGroupService service = new RepositoryGroupService(registry);
        // Disabled for an empty selection, and again when a group is part of the selection.
        assertFalse(new GroupRepositoriesAction(node, service, () -> null).isEnabled());
        node.setSelection(List.of(a, registry.createGroup("G", null)));
        assertFalse(new GroupRepositoriesAction(node, service, () -> null).isEnabled());
    }

    @Test
    void moveUngroupsSelectedAndGroupedRepositories() {
        RepositoryGroup g = registry.createGroup("G", null);
        RepositoryGroup h = registry.createGroup("H", g);
        RepositoryGroup sub = registry.createGroup("S", h);
        RepositoryRef c = new RepositoryRef(Path.of("/c"));
        RepositoryRef other = new RepositoryRef(Path.of("/o"));
        registry.setGroup(a, g);
        registry.setGroup(b, h);
        registry.setGroup(c, sub);
        registry.setGroup(other, registry.createGroup("O", null));
        // Selecting a and group h is expected to ungroup a, b (in h) and c (in h's subgroup S),
        // but not the repository in the unrelated group O.
        node.setSelection(List.of(a, h));
        GroupedRepositoryAction action = new GroupedRepositoryAction(node, new RepositoryGroupService(registry));
        assertTrue(action.isEnabled());
        action.run();
        assertNull(registry.getGroup(a));
        assertNull(registry.getGroup(b));
        assertNull(registry.getGroup(c));
        assertNotNull(registry.getGroup(other));
    }

    @Test
    void moveRules() {
        List<Set<RepositoryMember>> calls = new ArrayList<>();
        // Records each move call instead of performing it.
        RepositoryGroupService spy = new RepositoryGroupService(registry) {
            @Override
            public void move(Set<RepositoryMember> members) {
                calls.add(members);
            }
        };
        RepositoryGroup top = registry.createGroup("T", null);
        node.setSelection(List.of(top));
        // A top-level group alone makes the action invisible; a nested group makes it enabled, but
        // running it is expected to make no move call.
        assertFalse(new GroupedRepositoryAction(node, spy).isVisible());
        node.setSelection(List.of(registry.createGroup("E", top)));
        GroupedRepositoryAction action = new GroupedRepositoryAction(node, spy);
        assertTrue(action.isEnabled());
        action.run();
        assertTrue(calls.isEmpty());
    }

    @Test
    void openRunsOpenerWithoutPath() {
        List<Object> calls = new ArrayList<>();
        // The opener gets a null path, which String.valueOf turns into "null".
        new OpenRepositoryAction(a, (repository, path) -> calls.add(List.of(repository, String.valueOf(path)))).run();
        assertEquals(List.of(List.of(a, "null")), calls);
    }

    @Test
    void texts() {
        assertEquals("Add or Create Repository", AddRepositoryTexts.getTitle());
        assertEquals("Add or Create", AddRepositoryTexts.getAddOrCreateLabel());
        assertEquals("Repository", AddRepositoryTexts.getRepositoryLabel());
        assertTrue(AddRepositoryTexts.getSelectDescription().startsWith("Select the repository"));
    }

    private void group(Consumer<Shell> driver) {
        display.asyncExec(() -> {
            // Finds the dialog by its title and fails if it is not open; dispose runs in finally
            // so the shell closes even when the driver throws.
            Shell shell = Arrays.stream(display.getShells()).filter(s -> "Add Group".equals(s.getText())).findFirst().orElseThrow();
            try {
                driver.accept(shell);
            }
            finally {
                shell.dispose();
            }
        });
        // The driver is queued before run, so it executes when the display next dispatches events,
        // by which point the dialog shell exists.
        new GroupRepositoriesAction(node, new RepositoryGroupService(registry), () -> null).run();
        // Dispatches events until readAndDispatch reports that none are waiting.
        while (display.readAndDispatch()) {
        }
    }

    private static Button button(Shell shell, String text) {
        return find(shell, Button.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElseThrow();
    }

    private static boolean hasLabel(Shell shell, String text) {
        return find(shell, Label.class).stream().anyMatch(l -> text.equals(l.getText()));
    }

    /**
     * Walks depth-first through nested composites, so controls inside inner panels are found too,
     * in child order.
     */
    private static <T extends Control> List<T> find(Composite parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Control child : parent.getChildren()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof Composite composite) {
                found.addAll(find(composite, type));
            }
        }
        return found;
    }
}
