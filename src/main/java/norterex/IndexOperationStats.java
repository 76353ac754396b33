package norterex;

/**
 * Counts of the index operations of one status run.
 */
final class IndexOperationStats {
	/**
	 * Written directly as fields; the getters only read.
	 */
	int dircOperations;
	int treeOperations;

	int getDircOperationCount() {
		return dircOperations;
	}

	int getTreeOperationCount() {
		return treeOperations;
	}
}
