package norterex;

/**
 * The staged state: HEAD against the index.
 */
enum FileState {
	/**
	 * Compares HEAD with the index, not with the working tree.
	 */
	UNMODIFIED, ADDED, REMOVED, MODIFIED
}
