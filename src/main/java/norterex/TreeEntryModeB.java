package norterex;

/**
 * The index side of a tree entry.
 */
final class TreeEntryModeB extends TreeEntryMode {
	TreeEntryModeB(int bits, ObjectId id) {
		super(bits, id);
	}
}
