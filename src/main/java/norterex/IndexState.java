package norterex;

import org.eclipse.jgit.dircache.DirCache;

/**
 * An index already in memory, read instead of the index file.
 */
final class IndexState {
	/**
	 * Held by reference, not copied.
	 */
	final DirCache dirCache;

	IndexState(DirCache dirCache) {
		this.dirCache = dirCache;
	}
}
