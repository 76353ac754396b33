/*
 * Reads HEAD's tree and the index together in one recursive JGit TreeWalk and keeps every file
 * path as a TreeNode. A side is null wherever its raw mode is 0. It also records every ancestor
 * directory, so findTree and findEntry answer later lookups from memory.
 */
package norterex;

import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.eclipse.jgit.dircache.DirCacheIterator;
import org.eclipse.jgit.treewalk.EmptyTreeIterator;
import org.eclipse.jgit.treewalk.TreeWalk;
import org.jetbrains.annotations.Nullable;

/**
 * The HEAD tree (side A) beside the index (side B), read in full when opened.
 */
final class TreeWalker {
	private final Map<RepoPath, TreeNode> nodes = new LinkedHashMap<>();
	private final Set<RepoPath> dirs = new HashSet<>();

	private TreeWalker() {
	}

	static TreeWalker open(StatusRoot root, @Nullable IndexState index) throws RepoException {
		TreeWalker walker = new TreeWalker();
		walker.dirs.add(RepoPath.parse(""));
		try (org.eclipse.jgit.lib.Repository repo = root.openRepository(); TreeWalk walk = new TreeWalk(repo)) {
			// An unborn HEAD resolves to null; the empty iterator then leaves side A absent for
			// every path.
			org.eclipse.jgit.lib.ObjectId head = repo.resolve("HEAD^{tree}");
			if (head != null) {
				walk.addTree(head);
			} else {
				walk.addTree(new EmptyTreeIterator());
			}
			walk.addTree(new DirCacheIterator(index != null ? index.dirCache : repo.readDirCache()));
			walk.setRecursive(true);
			while (walk.next()) {
				RepoPath path = RepoPath.parse(walk.getPathString());
				int a = walk.getRawMode(0);
				int b = walk.getRawMode(1);
				walker.nodes.put(path, new TreeNode(path, a == 0 ? null : new TreeEntryMode(a, ObjectId.of(walk.getObjectId(0))),
						b == 0 ? null : new IndexEntryMode(b, ObjectId.of(walk.getObjectId(1)))));
				// Climbs from the parent, adding directories, and stops at the first one already
				// present, so after "a/b/c.txt" the path "a/d.txt" adds nothing because "a" is
				// known.
				for (RepoPath dir = path.getParent(); walker.dirs.add(dir); dir = dir.getParent()) {
				}
			}
		} catch (IOException e) {
			throw new RepoException("Cannot read HEAD and index of " + root.getRoot(), e);
		}
		return walker;
	}

	void forEach(Consumer<? super TreeNode> action) {
		nodes.values().forEach(action);
	}

	/**
	 * A handle on dir if it is a directory on either side.
	 */
	@Nullable
	TreeId findTree(RepoPath dir, TreeVisitor visitor) {
		return dirs.contains(dir) ? new TreeId(dir) : null;
	}

	@Nullable
	TreeEntry findEntry(TreeId tree, RepoPath path, EntryVisitor visitor) {
		return path.getParent().equals(tree.dir) ? nodes.get(path) : null;
	}
}
