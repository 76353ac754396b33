/*
 * Turns a repository path into a file system path under a fixed root.
 */
package norterex;

import java.nio.file.Path;

final class PathResolver {
	private final Path root;

	PathResolver(Path root) {
		this.root = root;
	}

	Path resolve(RepoPath path) {
		return root.resolve(path.getPathString());
	}
}
