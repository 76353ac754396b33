package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.jgit.dircache.DirCacheIterator;
import org.eclipse.jgit.errors.ConfigInvalidException;
import org.eclipse.jgit.submodule.SubmoduleWalk;
import org.jetbrains.annotations.Nullable;

/**
 * The gitlinks of the index: "configured" means .gitmodules maps the path; "active" is submodule.NAME.active,
 * else a url, in the repository config; the ignore mode comes from the config, else from .gitmodules.
 */
final class IndexReader {
	private final List<IndexEntry> entries;

	private IndexReader(List<IndexEntry> entries) {
		this.entries = entries;
	}

	static IndexReader read(StatusRoot root, @Nullable IndexState index) throws RepoException {
		List<IndexEntry> entries = new ArrayList<>();
		// Both the repository and the walk are closed, in reverse order, on every path.
		try (org.eclipse.jgit.lib.Repository repo = root.openRepository(); SubmoduleWalk walk = new SubmoduleWalk(repo)) {
			// A given in-memory index is read as it stands; otherwise the index is read from disk.
			walk.setTree(new DirCacheIterator(index != null ? index.dirCache : repo.readDirCache()));
			// SubmoduleWalk visits only gitlink entries of the tree.
			while (walk.next()) {
				// Null when the key is unset; then a configured url decides active.
				Boolean active = repo.getConfig().getBoolean("submodule", walk.getModuleName(), "active");
				// JGit reads the ignore mode from the repository config, else from .gitmodules
				entries.add(new IndexEntry(RepoPath.parse(walk.getPath()), walk.getModulesIgnore().name().toLowerCase(Locale.ROOT), walk.getModulesPath() != null,
						active != null ? active : walk.getConfigUrl() != null));
			}
		} catch (IOException | ConfigInvalidException e) {
			// Config errors, from the repository config or .gitmodules, are reported with the same
			// root.
			throw new RepoException("Cannot read the index of " + root.getRoot(), e);
		}
		return new IndexReader(entries);
	}

	static IndexReader empty() {
		// An immutable empty list.
		return new IndexReader(List.of());
	}

	List<IndexEntry> getEntries() {
		return entries;
	}
}
