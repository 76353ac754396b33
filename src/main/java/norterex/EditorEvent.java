/*
 * Event record that names the text editor it came from.
 */
package norterex;

record EditorEvent(TextEditor source) {
}
