/*
 * Maps each repository path to its normalized form; FileStatusMap uses it for its path sets in
 * recursive mode.
 */
package norterex;

class PhysicalPathMapper extends PathMapper {
	@Override
	public RepoPath resolve(RepoPath path) {
		return path.normalize();
	}
}
