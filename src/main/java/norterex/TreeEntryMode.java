package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * One side of a tree entry: its mode bits and object id.
 */
class TreeEntryMode {
	final int bits;
	final ObjectId id;

	TreeEntryMode(int bits, ObjectId id) {
		this.bits = bits;
		this.id = id;
	}

	@Nullable
	static ObjectId getObjectId(@Nullable TreeEntryMode mode) {
		return mode != null ? mode.id : null;
	}

	/**
	 * Needs a non-null mode, unlike getObjectId.
	 */
	static FileMode getFileMode(TreeEntryMode mode) {
		return FileMode.of(mode.bits);
	}
}
