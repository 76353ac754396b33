package norterex;

/**
 * The index side of a tree entry.
 */
final class IndexEntryMode extends TreeEntryMode {
	/**
	 * TreeEntryMode keeps the bits and the id; nothing is added here.
	 */
	IndexEntryMode(int bits, ObjectId id) {
		super(bits, id);
	}
}
