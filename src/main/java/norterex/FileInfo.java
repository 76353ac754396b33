/*
 * Takes a snapshot of a path's attributes with one read that does not follow links, and classifies
 * the path as a folder, a symlink, a regular file or other. For a symlink it also reads the link's
 * target text. Any IOException, including one from reading the link target, makes the whole result
 * MISSING with zero size and zero times, and isValid then reports false. Times are stored as
 * milliseconds since the epoch.
 */
package norterex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

import org.jetbrains.annotations.Nullable;

/**
 * The stat of a path, read once without following links; a path that cannot be read is MISSING.
 */
final class FileInfo implements FileStat {
	private final Path path;
	private final FileType type;
	private final long size;
	private final long accessTime;
	private final long changeTime;
	@Nullable
	private final String linkTarget;

	private FileInfo(Path path, FileType type, long size, long accessTime, long changeTime, @Nullable String linkTarget) {
		this.path = path;
		this.type = type;
		this.size = size;
		this.accessTime = accessTime;
		this.changeTime = changeTime;
		this.linkTarget = linkTarget;
	}

	static FileInfo create(Path path, RepoPath repoPath) {
		try {
			BasicFileAttributes attrs = Files.readAttributes(path, BasicFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
			FileType type = attrs.isDirectory() ? FileType.DIR : attrs.isSymbolicLink() ? FileType.SYMLINK : attrs.isRegularFile() ? FileType.FILE : FileType.OTHER;
			// The last-modified time is what gets stored as the change time.
			return new FileInfo(path, type, attrs.size(), attrs.lastAccessTime().toMillis(), attrs.lastModifiedTime().toMillis(),
					type == FileType.SYMLINK ? Files.readSymbolicLink(path).toString() : null);
		} catch (IOException e) {
			// A missing path, a permission error and a failed link read all end up in this MISSING
			// result.
			return new FileInfo(path, FileType.MISSING, 0, 0, 0, null);
		}
	}

	@Nullable
	Path getPath() {
		return path;
	}

	@Override
	public FileType getType() {
		return type;
	}

	@Override
	public boolean isValid() {
		return type != FileType.MISSING;
	}

	@Override
	public long getSize() {
		return size;
	}

	@Override
	public long getAccessTime() {
		return accessTime;
	}

	@Override
	public long getChangeTime() {
		return changeTime;
	}

	@Override
	@Nullable
	public String getLinkTarget() {
		return linkTarget;
	}
}
