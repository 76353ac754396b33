package norterex;

import java.util.List;

/**
 * Pairs {left, right} of aligned row indexes, counted from the start of each text.
 */
record Alignment(List<int[]> pairs) {
}
