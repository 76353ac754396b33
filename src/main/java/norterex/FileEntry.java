package norterex;

import org.jetbrains.annotations.Nullable;

interface FileEntry extends Entry {
	RepoPath getPath();

	/**
	 * The first entry below this one, or null; a folder that cannot be read is logged to the logger.
	 */
	@Nullable
	Entry getChild(@Nullable Logger logger);

	EntryIterator getIterator();

	boolean exists();
}
