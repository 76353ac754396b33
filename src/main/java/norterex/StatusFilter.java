package norterex;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

final class StatusFilter {
	/**
	 * Mode bits and object id must both match for UNMODIFIED.
	 */
	static FileState getState(TreeEntry entry) {
		TreeEntryMode head = entry.getTreeMode();
		IndexEntryMode index = entry.getIndexMode();
		if (head == null) {
			return FileState.ADDED;
		}
		if (index == null) {
			return FileState.REMOVED;
		}
		return head.bits == index.bits && head.id.equals(index.id) ? FileState.UNMODIFIED : FileState.MODIFIED;
	}

	/**
	 * For a gitlink: the commit recorded in the index (else in HEAD) against the HEAD checked out in the submodule;
	 * null when they are the same.
	 */
	@Nullable
	FileMatch match(TreeEntry entry, FileInfoSource file, MatchOptions options) throws RepoException {
		// The index side wins, so a staged submodule pointer is compared rather than the committed
		// one.
		TreeEntryMode recorded = entry.getIndexMode() != null ? entry.getIndexMode() : entry.getTreeMode();
		if (recorded == null || TreeEntryMode.getFileMode(recorded) != FileMode.GITLINK) {
			return null;
		}
		Repo sub = Checks.notNull(Repo.tryOpen(Path.of(file.getPathName()), PathFilter.getDefault()));
		ObjectId actual;
		// The repository is closed before comparing; only the resolved id is kept.
		try (org.eclipse.jgit.lib.Repository repo = sub.openRepository()) {
			actual = ObjectId.of(repo.resolve("HEAD"));
		} catch (IOException e) {
			throw new RepoException("Cannot read HEAD of " + file.getPathName(), e);
		}
		// Equal commits give null, meaning there is nothing to report.
		return Objects.equals(recorded.id, actual) ? null : new FileMatch(recorded.id, actual);
	}
}
