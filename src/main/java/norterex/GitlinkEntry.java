/*
 * Holds the repository path of one gitlink entry, set at construction.
 */
package norterex;

final class GitlinkEntry {
	private final RepoPath path;

	GitlinkEntry(RepoPath path) {
		this.path = path;
	}

	RepoPath getPath() {
		return path;
	}
}
