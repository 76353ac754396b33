package norterex;

import java.util.HashSet;
import java.util.Set;

/**
 * Set of paths, stored and looked up as the mapper resolves them.
 */
final class PathSet {
	private final Set<RepoPath> paths = new HashSet<>();
	private final PathMapper mapper;

	PathSet(PathMapper mapper) {
		this.mapper = mapper;
	}

	void add(RepoPath path) {
		// Only the resolved form is kept, so the original spelling is lost.
		paths.add(mapper.resolve(path));
	}

	boolean contains(RepoPath path) {
		return paths.contains(mapper.resolve(path));
	}
}
