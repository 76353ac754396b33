/*
 * File entry whose attribute queries go to a FileStat delegate and whose name comes from a
 * separate Path. The constructor only stores the scan context and options, so the package-visible
 * symlink, path and delegate fields must be set by the caller before use.
 */
package norterex;

import java.nio.file.Path;

import org.jetbrains.annotations.Nullable;

class ForwardingFileEntry extends AbstractFileEntry {
	private final ScanContext context;
	private final ScanOptions options;
	boolean symlink;
	@Nullable
	Path path;
	FileStat delegate;

	protected ForwardingFileEntry(ScanContext context, ScanOptions options) {
		this.context = context;
		this.options = options;
	}

	@Override
	protected boolean isSymlink() {
		return symlink;
	}

	@Override
	public FileType getType() {
		return this.delegate.getType();
	}

	@Override
	public boolean isValid() {
		return this.delegate.isValid();
	}

	@Override
	public long getSize() {
		return this.delegate.getSize();
	}

	@Override
	public long getAccessTime() {
		return this.delegate.getAccessTime();
	}

	@Override
	public long getChangeTime() {
		return this.delegate.getChangeTime();
	}

	@Override
	public String getPathName() {
		// A null path gives the string "null" here instead of an exception.
		return String.valueOf(this.path);
	}

	@Override
	@Nullable
	public String getLinkTarget() {
		return this.delegate.getLinkTarget();
	}

	@Override
	public FileEntry createEntry() {
		// Uses the parent inherited from AbstractFileEntry; path must be set by now or
		// Checks.notNull is handed null.
		return FileEntryFactory.create(this.parent, Checks.notNull(this.path), this.context, this.options);
	}

}
