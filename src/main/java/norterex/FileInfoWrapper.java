/*
 * Adapts a FileInfo to the FileInfoSource interface by forwarding each attribute query to the
 * wrapped entry, except for two: the path name is built from the entry's Path, and createEntry
 * yields an UnsupportedTreeEntry.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class FileInfoWrapper implements FileInfoSource {
	@NotNull
	private final FileInfo fileEntry;

	public FileInfoWrapper(@NotNull FileInfo rawEntry) {
		this.fileEntry = rawEntry;

	}

	@Override
	public FileType getType() {
		return fileEntry.getType();
	}

	@Override
	public boolean isValid() {
		return fileEntry.isValid();
	}

	@Override
	public long getSize() {
		return fileEntry.getSize();
	}

	@Override
	public long getAccessTime() {
		return fileEntry.getAccessTime();
	}

	@Override
	public long getChangeTime() {
		return fileEntry.getChangeTime();
	}

	@Override
	public String getPathName() {
		// Checks.notNull runs on the Path first, then toFile and String.valueOf give its string in
		// the platform's file-separator form.
		return String.valueOf(Checks.notNull(this.fileEntry.getPath()).toFile());
	}

	@Override
	public String getLinkTarget() {
		return fileEntry.getLinkTarget();
	}

	@Override
	public FileEntry createEntry() {
		// The returned entry does not keep this wrapper, and each of its methods throws
		// DuplicateDisposeException.
		return new UnsupportedTreeEntry(this);
	}
}
