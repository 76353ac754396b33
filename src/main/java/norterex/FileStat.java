package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * Stat values of a file; times in milliseconds.
 */
interface FileStat {
	FileType getType();

	boolean isValid();

	long getSize();

	/**
	 * Milliseconds, like every time of this interface.
	 */
	long getAccessTime();

	long getChangeTime();

	@Nullable
	String getLinkTarget();
}
