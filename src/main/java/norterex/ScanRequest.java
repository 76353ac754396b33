/*
 * Bundles the repository, an optional index state, a path filter, status options and a verbose
 * flag for one scan. The two shorter constructors either take the repo and index from a RepoConfig
 * or receive them directly, and both take verbosity from Defaults. getRepository revalidates the
 * work tree, git dir and common dir on each call, so it can throw even though the fields never
 * change.
 */
package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScanRequest {
	private final Repo repository;
	@Nullable
	private final IndexState index;
	private final PathFilter pathFilter;
	private final StatusOptions options;
	private final boolean verbose;

	public ScanRequest(@NotNull RepoConfig config, @NotNull PathFilter pathFilter, @NotNull StatusOptions options) {
		this(config.getRepo(), config.getIndexState(), pathFilter, options, Defaults.isVerbose());
	}

	public ScanRequest(@NotNull Repo repo, @Nullable IndexState index, @NotNull PathFilter pathFilter, @NotNull StatusOptions options) {
		this(repo, index, pathFilter, options, Defaults.isVerbose());
	}

	public ScanRequest(@NotNull Repo repository, @Nullable IndexState index, @NotNull PathFilter pathFilter,
					@NotNull StatusOptions options, boolean verbose) {
		this.repository = repository;
		this.index = index;
		this.pathFilter = pathFilter;
		this.options = options;
		this.verbose = verbose;
	}

	@Nullable
	public IndexState getIndex() {
		return this.index;
	}

	@NotNull
	public Repo getRepository() throws RepoException {
		// Any RepoException from validation reaches the caller, and the stored repo is returned
		// only after it passes.
		Repo.validate(this.repository.getWorkTree(), this.repository.getGitDir(), this.repository.getCommonDir());
		return this.repository;
	}

	@NotNull
	public PathFilter getPathFilter() {
		return this.pathFilter;
	}

	@NotNull
	public StatusOptions getOptions() {
		return this.options;
	}


	public boolean isVerbose() {
		return this.verbose;
	}
}
