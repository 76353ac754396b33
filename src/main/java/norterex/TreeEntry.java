package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A path with its HEAD tree side and its index side; either may be absent.
 */
interface TreeEntry {
	@Nullable
	TreeEntryMode getTreeMode();

	@Nullable
	IndexEntryMode getIndexMode();
}
