/*
 * Callback that is invoked with an editor event when an editor changes.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

interface EditorListener {

    void editorChanged(@NotNull EditorEvent e);
}
