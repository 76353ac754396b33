package norterex;

/**
 * An alignment placed at the given start rows of each side.
 */
record AlignmentSection(int leftStart, int rightStart, Alignment alignment) {
}
