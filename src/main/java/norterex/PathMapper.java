/*
 * Maps a path to the form used as a key; IDENTITY returns it unchanged.
 */
package norterex;

abstract class PathMapper {
	static final PathMapper IDENTITY = new PathMapper() {
		@Override
		public RepoPath resolve(RepoPath path) {
			return path;
		}
	};

	public abstract RepoPath resolve(RepoPath path);
}
