/*
 * Identifies a directory of the tree walk by its repository path.
 */
package norterex;

final class TreeId {
	final RepoPath dir;

	TreeId(RepoPath dir) {
		this.dir = dir;
	}
}
