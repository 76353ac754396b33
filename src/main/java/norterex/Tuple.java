package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * finished is false only while the origin structure is still being built.
 */
record Tuple(@Nullable LinesMatch match, boolean finished) {
}
