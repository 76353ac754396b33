package norterex;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

/**
 * Map by path; with normalize the keys are stored and looked up normalized, the values stay as given.
 */
final class PathMap {
	private final Map<RepoPath, Object> map = new HashMap<>();
	private final PathMapper mapper;

	PathMap(boolean normalize) {
		// Without normalize, IDENTITY keeps keys exactly as given.
		mapper = normalize ? new PhysicalPathMapper() : PathMapper.IDENTITY;
	}

	void put(RepoPath path, Object value) {
		// put, get and containsKey resolve alike, so spellings that resolve the same hit one
		// entry.
		map.put(mapper.resolve(path), value);
	}

	@Nullable
	Object get(RepoPath path) {
		return map.get(mapper.resolve(path));
	}

	boolean containsKey(RepoPath path) {
		return map.containsKey(mapper.resolve(path));
	}

	boolean isEmpty() {
		return map.isEmpty();
	}

	/**
	 * Holds the resolved keys, not the spellings passed to put; it is the map's live set.
	 */
	Set<RepoPath> keySet() {
		return map.keySet();
	}

	Collection<Object> values() {
		return map.values();
	}
}
