/*
 * Small checks on the pieces of a status scan: StatusOptions reading a system property,
 * ScanRequest validating its repository, StatusTimer formatting and labels, StatusContext
 * invalidation, and the file entry wrappers passing through stat data. Each test that sets a
 * system property clears it in finally.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.eclipse.jgit.api.Git;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.syntevo.q.core.prop.PropDescBase;

class StatusPartsTest {
	@TempDir
	Path dir;

	@Test
	void gitCompatibilityComesFromProperty() {
		// Constructed with true, the options are expected to be both git-compatible and
		// whitespace-ignoring.
		StatusOptions options = new StatusOptions(true);
		assertTrue(options.isGitCompatible());
		assertTrue(options.isIgnoreWhitespace());
		System.setProperty("status.gitCompatibleMode", "false");
		try {
			assertFalse(new StatusOptions(false).isGitCompatible());
			// DEFAULT is a static value already set when StatusOptions was first used above, so
			// the property set here does not reach it.
			assertTrue(StatusOptions.DEFAULT.isGitCompatible());
		} finally {
			System.clearProperty("status.gitCompatibleMode");
		}
		// A bare PropDescBase with nothing set throws when asked for its value.
		assertThrows(IllegalStateException.class, () -> new PropDescBase() {
		}.getValue());
	}

	@Test
	void scanRequestValidatesRepository() throws Exception {
		Git.init().setDirectory(dir.toFile()).call().close();
		Repo repo = Checks.notNull(Repo.tryOpen(dir, PathFilter.getDefault()));
		ScanRequest request;
		// The verbose flag is read when the request is built, because it still holds after the
		// property is cleared.
		System.setProperty("norterex.verbose", "true");
		try {
			request = new ScanRequest(new RepoConfig(repo, null), PathFilter.getDefault(), StatusOptions.DEFAULT);
		} finally {
			System.clearProperty("norterex.verbose");
		}
		assertTrue(request.isVerbose());
		assertSame(repo, request.getRepository());
		// getRepository checks the repository on each call, so deleting HEAD makes the next call
		// throw.
		Files.delete(dir.resolve(".git/HEAD"));
		assertThrows(RepoException.class, request::getRepository);
	}

	@Test
	void timerAndContext() {
		StatusTimer timer = new StatusTimer(System.currentTimeMillis());
		// Before stop the overall time prints as "?ms".
		assertTrue(timer.toString().startsWith("?ms status overall"));
		timer.startTraversal();
		timer.addFilterTime(5, "lfs");
		// A zero time adds nothing to the 5ms total, and the label set keeps "lfs" only once.
		timer.addFilterTime(0, "lfs");
		timer.stop();
		assertTrue(timer.toString().matches("\\d+ms status overall, \\d+ms file system traversal, 5ms clean filtering"), timer.toString());
		assertEquals(Set.of("lfs"), timer.getLabels());
		WorkingTree tree = new WorkingTree();
		// Most arguments are null; only the working tree, settings, snapshot, filter, listener and
		// timer are supplied.
		StatusContext context = new StatusContext(null, null, tree, null, new RepoSettings(), new StatusSnapshot(), new StatusFilter(), null, null,
				new ChangeListener() {
				}, timer);
		assertSame(tree, context.getWorkingTree());
		context.invalidate();
		// invalidate sets the flag and drops the snapshot.
		assertTrue(context.invalidated);
		assertNull(context.snapshot);
	}

	@Test
	void fileEntriesPassStatThrough() throws Exception {
		Path file = Files.writeString(dir.resolve("f.txt"), "abc");
		FileInfo info = FileInfo.create(file, RepoPath.parse("f.txt"));
		FileInfoWrapper wrapper = new FileInfoWrapper(info);
		assertEquals(FileType.FILE, wrapper.getType());
		assertEquals(3, wrapper.getSize());
		assertEquals(file.toString(), wrapper.getPathName());
		assertThrows(DuplicateDisposeException.class, () -> wrapper.createEntry().exists());
		ForwardingFileEntry entry = new ForwardingFileEntry(new ScanContext(), new ScanOptions());
		// The delegate and path fields are set directly, with no setter.
		entry.delegate = info;
		entry.path = dir;
		assertEquals(3, entry.getSize());
		assertEquals(info.getChangeTime(), entry.getChangeTime());
		FileEntry created = entry.createEntry();
		assertTrue(created.exists());
		// A null child name yields the entry for the delegate's own path.
		assertEquals(RepoPath.parse("f.txt"), ((FileEntry) Checks.notNull(created.getChild(null))).getPath());
	}
}
