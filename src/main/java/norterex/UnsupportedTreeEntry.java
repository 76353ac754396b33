/*
 * FileEntry that ignores the wrapper it receives and throws DuplicateDisposeException from each of
 * its four methods, so an entry made by FileInfoWrapper.createEntry fails on its first call.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

class UnsupportedTreeEntry implements FileEntry {
	UnsupportedTreeEntry(FileInfoWrapper rawEntry) {
	}

	@Override
	public RepoPath getPath() {
		throw new DuplicateDisposeException();
	}

	@Override
	public Entry getChild(@Nullable Logger logger) {
		throw new DuplicateDisposeException();
	}

	@Override
	public EntryIterator getIterator() {
		throw new DuplicateDisposeException();
	}

	@Override
	public boolean exists() {
		throw new DuplicateDisposeException();
	}
}
