/*
 * Holds the shared state for one status run: repository, walker, working and index trees,
 * settings, filter, gitlink status map, listener and timer, plus flags that change during the run.
 * Fields are package-visible so code in norterex updates them directly; the public getters expose
 * only the working tree, dirty flag, depth, timer and pending changes. walker, snapshot,
 * invalidated, dirty and depth are the only non-final fields.
 */
package norterex;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Shared state for one status run; pendingChanges and workingTreeEntries are created empty here
 * and are never replaced, since both are final.
 */
public class StatusContext {
	@NotNull final WorkingTree workingTree;
	@Nullable final WorkingTree indexTree;

	final Repository repository;
	final PathResolver pathResolver;
	final ChangeListener listener;
	final StatusTimer timer;
	@NotNull final RepoSettings settings;

	final FileStatusMap statusMap;
	final ChangeSet pendingChanges = new ChangeSet();

	final StatusFilter filter;

	final Map workingTreeEntries = new HashMap();

	TreeWalker walker;

	boolean invalidated;
	@Nullable StatusSnapshot snapshot;

	boolean dirty;
	int depth;


	public StatusContext(Repository repository, TreeWalker walker, @NotNull WorkingTree workingTree,
					@Nullable WorkingTree indexTree, @NotNull RepoSettings settings, @Nullable StatusSnapshot snapshot,
			@NotNull StatusFilter filter, PathResolver pathResolver, FileStatusMap statusMap,
					ChangeListener listener, StatusTimer timer) {
		this.repository = repository;
		this.walker = walker;
		this.filter = filter;
		this.pathResolver = pathResolver;
		this.statusMap = statusMap;
		this.listener = listener;
		this.timer = timer;
		this.workingTree = workingTree;
		this.indexTree = indexTree;
		this.settings = settings;
		this.snapshot = snapshot;
	}

	@NotNull
	public WorkingTree getWorkingTree() {
		return workingTree;
	}

	public boolean isDirty() {
		return dirty;
	}

	public int getDepth() {
		return depth;
	}

	public StatusTimer getTimer() {
		return timer;
	}

	public ChangeSet getPendingChanges() {
		return pendingChanges;
	}

	/**
	 * Drops the snapshot and sets the flag; nothing in this class clears invalidated again.
	 */
	final void invalidate() {
		invalidated = true;
		snapshot = null;
	}
}
