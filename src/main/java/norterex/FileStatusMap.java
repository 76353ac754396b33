/*
 * Builds a map of gitlink statuses for a status root and answers lookups by path. create reads the
 * index to learn which gitlink paths are configured and active. It then walks the trees to collect
 * each path whose tree or index mode is a gitlink, and derives a FileStatusResult for each from
 * the working directory. Two PathMaps are filled together: one maps each gitlink path to itself
 * for path and child listing, the other maps it to its result.
 */
package norterex;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class FileStatusMap {
	/**
	 * With a null filter nothing is read and both maps stay empty; a non-null filter needs a
	 * walker. If reading the index fails, the error is logged and an empty index is used, so no
	 * path lands in indexPaths or gitlinks.
	 */
	public static FileStatusMap create(@NotNull StatusRoot root, @Nullable StatusFilter filter, @Nullable TreeWalker walker, boolean recursive) throws RepoException {
		PathResolver resolver = new PathResolver(root.getRoot());
		PathMap entryPaths = new PathMap(recursive);
		PathMap statusResults = new PathMap(recursive);
		if (filter != null) {
			Checks.notNull(walker);
			PathMapper mapper = recursive ? new PhysicalPathMapper() : PathMapper.IDENTITY;
			PathSet indexPaths = new PathSet(mapper);
			PathSet gitlinks = new PathSet(mapper);
			IndexReader reader;
			try {
				reader = IndexReader.read(root, null);
			} catch (RepoException e) {
				LOG.error(e);
				reader = IndexReader.empty();
			}
			Map<RepoPath, String> ignoreModes = new HashMap<>();
			for (IndexEntry entry : reader.getEntries()) {
				ignoreModes.put(entry.getPath(), entry.getIgnoreMode());
				// Only configured entries go into indexPaths, and only those that are also active
				// go into gitlinks, so gitlinks is always a subset of indexPaths.
				if (entry.isConfigured()) {
					indexPaths.add(entry.getPath());
					if (entry.isActive()) {
						gitlinks.add(entry.getPath());
					}
				}
			}
			for (GitlinkEntry gitlink : collectGitlinks(walker)) {
				RepoPath path = gitlink.getPath();
				entryPaths.put(path, path);
				statusResults.put(path, computeStatus(path, filter, walker, resolver, indexPaths, gitlinks, ignoreModes.get(path)));
			}
		}
		return new FileStatusMap(entryPaths, statusResults, recursive);
	}

	/**
	 * Picks the status type. A path that is not a directory is MISSING. A directory without a
	 * repository is UNCONFIGURED if absent from indexPaths, INACTIVE if configured but not active,
	 * and otherwise NOT_CHECKED_OUT. A directory with a repository is MODIFIED when the filter
	 * matches its tree entry, and UNCHANGED otherwise. The state comes from the tree entry and
	 * stays null when no entry is found.
	 */
	@NotNull
	private static FileStatusResult computeStatus(@NotNull RepoPath repoPath, @NotNull final StatusFilter filter, @NotNull final TreeWalker walker,
			@NotNull PathResolver resolver, @NotNull PathSet indexPaths, PathSet gitlinks, @Nullable String ignoreMode)
			throws RepoException
	{
		Path path = resolver.resolve(repoPath);
		FileInfo fileInfo = FileInfo.create(path, repoPath);
		TreeVisitor treeVisitor = new TreeVisitor();
		TreeId treeId = walker.findTree(repoPath.getParent(), treeVisitor);
		TreeEntry entry = null;
		if (treeId != null) {
			entry = walker.findEntry(treeId, repoPath, new EntryVisitor());
		}
		// With ignore mode "all" the filter is skipped, so a checked-out gitlink reports
		// UNCHANGED, with state UNMODIFIED if it has a tree entry.
		boolean all = "all".equals(ignoreMode);
		FileState state = null;
		if (entry != null) {
			state = all ? FileState.UNMODIFIED : StatusFilter.getState(entry);
		}
		FileStatusType statusType;
		FileOrigin origin = null;
		FileMatch match = null;
		if (fileInfo.getType() != FileType.DIR) {
			statusType = FileStatusType.MISSING;
		} else {
			PathFilter pathFilter = PathFilter.getDefault();
			if (Repo.tryOpen(path, pathFilter) == null) {
				// the directory holds no repository
				if (!indexPaths.contains(repoPath)) {
					statusType = FileStatusType.UNCONFIGURED;
				} else if (!gitlinks.contains(repoPath)) {
					statusType = FileStatusType.INACTIVE;
				} else {
					statusType = FileStatusType.NOT_CHECKED_OUT;
				}
			} else {
				if (entry != null && !all) {
					match = filter.match(entry, new FileInfoWrapper(fileInfo), MatchOptions.DEFAULT);
					origin = match != null ? FileOrigin.from(match) : null;
				}
				statusType = match != null ? FileStatusType.MODIFIED : FileStatusType.UNCHANGED;
			}
		}
		return new FileStatusResult(state, statusType, origin);
	}

	private FileStatusMap(PathMap entryPaths, PathMap statusResults, boolean recursive) {
		this.indexEntries = entryPaths;
		this.workingEntries = statusResults;
		this.recursive = recursive;
	}

	public Set getPaths() {
		return new HashSet<>(indexEntries.values());
	}

	public boolean containsPath(@NotNull RepoPath path) {
		return workingEntries.containsKey(path);
	}

	@Nullable
	public FileStatusResult getStatus(@NotNull RepoPath path) {
		return (FileStatusResult) workingEntries.get(path);
	}

	/**
	 * For each stored path below the base, the base's string length is cut off the stored value,
	 * the rest is parsed, and the name of its first segment becomes a child of the given path.
	 * Because the result is a set, several deeper paths sharing that segment give one child.
	 */
	@NotNull
	public Set getChildStatuses(@NotNull final RepoPath path) {
		if (workingEntries.isEmpty()) {
			return Collections.emptySet();
		}
		final RepoPath base = recursive ? path.normalize() : path;
		Set childPaths = new HashSet<>();
		for (Object object : indexEntries.keySet()) {
			RepoPath entryPath = (RepoPath) object;
			if (recursive) {
				entryPath = entryPath.normalize();
			}
			RepoPath relative = entryPath.relativeTo(base);
			if (relative != null && !relative.isEmpty()) {
				// first segment of the mapped path below the base
				RepoPath processedPath = (RepoPath) Checks.notNull(indexEntries.get((RepoPath) object));
				childPaths.add(path.getChild(Checks.notNull(RepoPath.parse(processedPath.getPathString().substring(base.getPathString().length())).getFirstSegment()).getName()));
			}
		}
		return childPaths;
	}

	/**
	 * Each node the walker visits is kept when either its tree side or its index side has an
	 * object id with gitlink file mode, so a gitlink present on only one side still counts.
	 */
	private static List<GitlinkEntry> collectGitlinks(TreeWalker walker) {
		final List<GitlinkEntry> gitlinks = new ArrayList<>();
		walker.forEach(node -> {
			TreeEntryMode aEntryMode = node.getTreeMode();
			IndexEntryMode iEntryMode = node.getIndexMode();
			ObjectId aId = TreeEntryMode.getObjectId(aEntryMode);
			ObjectId iId = IndexEntryMode.getObjectId(iEntryMode);
			RepoPath aPath = node.getPath();
			// && binds tighter than ||, so each side's id and mode are tested as a pair.
			if (aId != null && TreeEntryMode.getFileMode(aEntryMode) == FileMode.GITLINK || iId != null && IndexEntryMode.getFileMode(iEntryMode) == FileMode.GITLINK) {
				gitlinks.add(new GitlinkEntry(aPath));
			}
		});
		return gitlinks;
	}

	private final PathMap indexEntries;
	private final PathMap workingEntries;
	private final boolean recursive;
	private static final Logger LOG = LogFactory.getLogger("norterex.status");
}
