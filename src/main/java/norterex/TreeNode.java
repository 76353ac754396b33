/*
 * Holds the immutable TreeEntry for one path, with its HEAD tree side and its index side. Either
 * side is null when the path is absent there.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

final class TreeNode implements TreeEntry {
	private final RepoPath path;
	@Nullable
	private final TreeEntryMode treeMode;
	@Nullable
	private final IndexEntryMode indexMode;

	TreeNode(RepoPath path, @Nullable TreeEntryMode treeMode, @Nullable IndexEntryMode indexMode) {
		this.path = path;
		this.treeMode = treeMode;
		this.indexMode = indexMode;
	}

	@Override
	@Nullable
	public TreeEntryMode getTreeMode() {
		return treeMode;
	}

	@Override
	@Nullable
	public IndexEntryMode getIndexMode() {
		return indexMode;
	}

	RepoPath getPath() {
		return path;
	}
}
