/*
 * Maps git mode bits to a kind by masking the type field; any type other than tree, symlink or
 * gitlink counts as a file.
 */
package norterex;

enum FileMode {
	TREE, FILE, SYMLINK, GITLINK;

	static FileMode of(int bits) {
		return switch (bits & org.eclipse.jgit.lib.FileMode.TYPE_MASK) {
			case org.eclipse.jgit.lib.FileMode.TYPE_TREE -> TREE;
			case org.eclipse.jgit.lib.FileMode.TYPE_SYMLINK -> SYMLINK;
			case org.eclipse.jgit.lib.FileMode.TYPE_GITLINK -> GITLINK;
			default -> FILE;
		};
	}
}
