package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A gitlink of the index with its submodule settings; the ignore mode is lower case.
 */
final class IndexEntry {
	private final RepoPath path;
	/**
	 * Lower case, as IndexReader stores it.
	 */
	@Nullable
	private final String ignoreMode;
	/**
	 * Independent of active: a config url makes a path active without a .gitmodules entry.
	 */
	private final boolean configured;
	private final boolean active;

	IndexEntry(RepoPath path, @Nullable String ignoreMode, boolean configured, boolean active) {
		this.path = path;
		this.ignoreMode = ignoreMode;
		this.configured = configured;
		this.active = active;
	}

	RepoPath getPath() {
		return path;
	}

	@Nullable
	String getIgnoreMode() {
		return ignoreMode;
	}

	boolean isConfigured() {
		return configured;
	}

	boolean isActive() {
		return active;
	}
}
