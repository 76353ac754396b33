/*
 * Pairs a repository with its index state, which may be null.
 */
package norterex;

import org.jetbrains.annotations.Nullable;

final class RepoConfig {
	private final Repo repo;
	@Nullable
	private final IndexState indexState;

	RepoConfig(Repo repo, @Nullable IndexState indexState) {
		this.repo = repo;
		this.indexState = indexState;
	}

	Repo getRepo() {
		return repo;
	}

	@Nullable
	IndexState getIndexState() {
		return indexState;
	}
}
