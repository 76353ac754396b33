/*
 * Base for file entries that may point up to a parent entry.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

abstract class AbstractFileEntry implements FileInfoSource {
	@Nullable
	protected FileEntry parent;

	protected abstract boolean isSymlink();
}
