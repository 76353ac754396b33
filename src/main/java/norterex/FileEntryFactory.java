/*
 * Builds a lazy view of a file tree: each entry holds its parent, its path and the shared scan
 * context and options, and it lists its children only when asked. The repository path of an entry
 * is built by walking up through its parents, and the root has the empty path. Children come from
 * Files.list, sorted by path, and folder checks do not follow links, so a folder reached through a
 * symlink has no children.
 */
package norterex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Stream;

import org.jetbrains.annotations.Nullable;

final class FileEntryFactory {
	/**
	 * The entry of path below parent; without a parent it is the root of the scan.
	 */
	static FileEntry create(@Nullable FileEntry parent, Path path, ScanContext context, ScanOptions options) {
		return new PathEntry(parent, path, context, options);
	}

	private record PathEntry(@Nullable FileEntry parent, Path path, ScanContext context, ScanOptions options) implements FileEntry {
		@Override
		public RepoPath getPath() {
			// Example: for root /repo and entry /repo/src/Main.java, this yields the root's empty
			// path, then src, then its child Main.java.
			return parent == null ? RepoPath.parse("") : parent.getPath().getChild(String.valueOf(path.getFileName()));
		}

		@Override
		@Nullable
		public Entry getChild(@Nullable Logger logger) {
			List<Entry> children = children(logger);
			// Each call lists the whole folder again only to return the first sorted child.
			return children.isEmpty() ? null : children.get(0);
		}

		@Override
		public EntryIterator getIterator() {
			// The child list is read once, when the iterator is made, so later changes to the
			// folder are not seen, and read errors are dropped without being logged.
			Iterator<Entry> it = children(null).iterator();
			return new EntryIterator() {
				@Override
				public boolean hasNext() {
					return it.hasNext();
				}

				@Override
				public Entry next() {
					return it.next();
				}
			};
		}

		@Override
		public boolean exists() {
			return Files.exists(path, LinkOption.NOFOLLOW_LINKS);
		}

		private List<Entry> children(@Nullable Logger logger) {
			List<Entry> children = new ArrayList<>();
			if (Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS)) {
				try (Stream<Path> list = Files.list(path)) {
					list.sorted().forEach(child -> children.add(create(this, child, context, options)));
				} catch (IOException e) {
					if (logger != null) {
						logger.error(e);
					}
				}
			}
			return children;
		}
	}
}
