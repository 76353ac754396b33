/*
 * Builds a throwaway Git repository whose index holds gitlinks to nested repositories, each set up
 * for one submodule status, then checks the statuses, origins and child listings that
 * FileStatusMap reports. The setup makes the nested repositories and their commits, writes
 * .gitmodules and the repository config, stages the gitlinks and commits them, then stages one
 * more link so it shows as added. The tests cover plain and recursive (case-folding) mode, a map
 * built without a filter, and a corrupted index.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.dircache.DirCache;
import org.eclipse.jgit.dircache.DirCacheEditor;
import org.eclipse.jgit.dircache.DirCacheEntry;
import org.eclipse.jgit.lib.AnyObjectId;
import org.eclipse.jgit.lib.StoredConfig;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileStatusMapTest {
	@TempDir
	Path dir;
	Repo repo;
	/**
	 * mod1 is the commit recorded in the index for "mod"; mod2 is the later commit its nested
	 * repository actually has checked out.
	 */
	AnyObjectId okId, mod1, mod2;

	@BeforeEach
	void setUp() throws Exception {
		try (Git git = Git.init().setDirectory(dir.toFile()).call()) {
			okId = nested("ok");
			// "mod" gets a second commit after the recorded one, so its checked-out head differs
			// from its gitlink, which the test expects to read as MODIFIED.
			mod1 = nested("mod");
			mod2 = commit("mod");
			// "ign" also moves past its recorded commit, but it is set to ignore = all, so the
			// test expects UNCHANGED for it.
			AnyObjectId ign1 = nested("ign");
			commit("ign");
			// These directories hold no nested repository: "inactive" is switched off in config,
			// "deps/notcloned" is configured but never cloned, and "raw" has a gitlink but no
			// submodule entry. "gone" gets no directory at all.
			Files.createDirectories(dir.resolve("inactive"));
			Files.createDirectories(dir.resolve("raw"));
			Files.createDirectories(dir.resolve("deps/notcloned"));
			StringBuilder modules = new StringBuilder();
			for (String p : new String[] {"ok", "mod", "gone", "inactive", "ign", "deps/notcloned"}) {
				modules.append("[submodule \"").append(p).append("\"]\n\tpath = ").append(p).append('\n');
			}
			// The extra sections reuse the "mod" and "ign" names to add ignore = all; for "mod"
			// the repository config below sets ignore to none, and the test expects MODIFIED, so
			// that setting wins.
			Files.writeString(dir.resolve(".gitmodules"), modules + "[submodule \"mod\"]\n\tignore = all\n[submodule \"ign\"]\n\tignore = all\n");
			StoredConfig config = git.getRepository().getConfig();
			for (String p : new String[] {"ok", "mod", "gone", "inactive", "ign", "deps/notcloned"}) {
				config.setString("submodule", p, "url", "../" + p);
			}
			config.setBoolean("submodule", "inactive", "active", false);
			config.setString("submodule", "mod", "ignore", "none");
			config.save();
			// "gone" links to okId but has no directory (expected MISSING); "raw" has no
			// .gitmodules or config entry (expected UNCONFIGURED).
			link(git, "ok", okId, "mod", mod1, "gone", okId, "inactive", okId, "raw", okId, "ign", ign1, "deps/notcloned", okId);
			git.commit().setMessage("links").call();
			// Staged after the commit, so HEAD lacks this link and its state reads ADDED, while
			// the missing directory makes its type MISSING.
			link(git, "deps/added", okId);
		}
		// The repository is opened only after the Git handle above is closed.
		repo = Checks.notNull(Repo.tryOpen(dir, PathFilter.getDefault()));
	}

	private AnyObjectId nested(String path) throws Exception {
		Git.init().setDirectory(dir.resolve(path).toFile()).call().close();
		return commit(path);
	}

	private AnyObjectId commit(String path) throws Exception {
		try (Git git = Git.open(dir.resolve(path).toFile())) {
			// Empty commits are allowed because the nested repositories contain no files.
			return git.commit().setAllowEmpty(true).setMessage("c").call();
		}
	}

	/**
	 * Arguments alternate path and id; an odd count fails on the i + 1 index, and a swapped pair
	 * fails its cast.
	 */
	private static void link(Git git, Object... pathsAndIds) throws Exception {
		// lockDirCache locks the index; editor.commit() writes the edits and releases that lock.
		DirCache index = git.getRepository().lockDirCache();
		DirCacheEditor editor = index.editor();
		for (int i = 0; i < pathsAndIds.length; i += 2) {
			AnyObjectId id = (AnyObjectId) pathsAndIds[i + 1];
			// Each PathEdit adds or replaces the entry at its path with a gitlink to the given id.
			editor.add(new DirCacheEditor.PathEdit((String) pathsAndIds[i]) {
				@Override
				public void apply(DirCacheEntry entry) {
					entry.setFileMode(org.eclipse.jgit.lib.FileMode.GITLINK);
					entry.setObjectId(id);
				}
			});
		}
		editor.commit();
	}

	private FileStatusMap create(boolean recursive) throws RepoException {
		return FileStatusMap.create(repo, new StatusFilter(), TreeWalker.open(repo, null), recursive);
	}

	private static RepoPath p(String path) {
		return RepoPath.parse(path);
	}

	private static void assertStatus(FileStatusMap map, String path, FileStatusType type, FileState state) {
		FileStatusResult result = Checks.notNull(map.getStatus(p(path)));
		assertEquals(type, result.getType(), path);
		assertEquals(state, result.getState(), path);
	}

	@Test
	void submoduleStatuses() throws Exception {
		FileStatusMap map = create(false);
		// Only gitlink paths appear, including the staged deps/added, and no ordinary files.
		assertEquals(Set.of(p("ok"), p("mod"), p("gone"), p("inactive"), p("raw"), p("ign"), p("deps/notcloned"), p("deps/added")), map.getPaths());
		assertStatus(map, "ok", FileStatusType.UNCHANGED, FileState.UNMODIFIED);
		assertStatus(map, "mod", FileStatusType.MODIFIED, FileState.UNMODIFIED);
		assertStatus(map, "gone", FileStatusType.MISSING, FileState.UNMODIFIED);
		assertStatus(map, "inactive", FileStatusType.INACTIVE, FileState.UNMODIFIED);
		assertStatus(map, "deps/notcloned", FileStatusType.NOT_CHECKED_OUT, FileState.UNMODIFIED);
		assertStatus(map, "raw", FileStatusType.UNCONFIGURED, FileState.UNMODIFIED);
		assertStatus(map, "ign", FileStatusType.UNCHANGED, FileState.UNMODIFIED);
		assertStatus(map, "deps/added", FileStatusType.MISSING, FileState.ADDED);
		// Only the modified link carries an origin; its match pairs the index id (recorded) with
		// the checked-out id (actual).
		FileMatch match = Checks.notNull(map.getStatus(p("mod")).getOrigin()).match;
		assertEquals(mod1, match.recorded);
		assertEquals(mod2, match.actual);
		assertNull(map.getStatus(p("ok")).getOrigin());
		// Children are immediate only: both deps entries fold into the single intermediate path
		// "deps".
		assertEquals(Set.of(p("ok"), p("mod"), p("gone"), p("inactive"), p("raw"), p("ign"), p("deps")), map.getChildStatuses(p("")));
		assertEquals(Set.of(p("deps/notcloned"), p("deps/added")), map.getChildStatuses(p("deps")));
		// "de" is a text prefix of "deps" but not a path segment, so it has no children.
		assertEquals(Set.of(), map.getChildStatuses(p("de")));
		// Without recursive mode, lookups are case-sensitive.
		assertFalse(map.containsPath(p("DEPS/notcloned")));
	}

	@Test
	void recursiveModeFoldsCase() throws Exception {
		FileStatusMap map = create(true);
		// In recursive mode a path is found whatever its casing, and the children come back under
		// the casing used in the query.
		assertTrue(map.containsPath(p("DEPS/NotCloned")));
		assertEquals(FileStatusType.NOT_CHECKED_OUT, map.getStatus(p("Deps/notcloned")).getType());
		assertEquals(Set.of(p("DEPS/notcloned"), p("DEPS/added")), map.getChildStatuses(p("DEPS")));
	}

	@Test
	void noFilterGivesEmptyMap() throws Exception {
		// Without a filter and walker the map is empty, not null, for every lookup.
		FileStatusMap map = FileStatusMap.create(repo, null, null, false);
		assertTrue(map.getPaths().isEmpty());
		assertFalse(map.containsPath(p("ok")));
		assertTrue(map.getChildStatuses(p("")).isEmpty());
	}

	@Test
	void unreadableIndexReadsAsEmpty() throws Exception {
		// The walker is opened before the index is overwritten.
		TreeWalker walker = TreeWalker.open(repo, null);
		Files.writeString(dir.resolve(".git/index"), "garbage");
		// Confirms that the index can no longer be read.
		assertThrows(RepoException.class, () -> IndexReader.read(repo, null));
		FileStatusMap map = FileStatusMap.create(repo, new StatusFilter(), walker, false);
		// With the index unreadable, the expected statuses show that neither the inactive flag nor
		// the ignore = all setting takes effect.
		assertStatus(map, "inactive", FileStatusType.UNCONFIGURED, FileState.UNMODIFIED);
		assertStatus(map, "ign", FileStatusType.MODIFIED, FileState.UNMODIFIED);
	}
}
