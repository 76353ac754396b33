package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A difference found: the recorded id against the actual one (null when there is none).
 */
final class FileMatch {
	final ObjectId recorded;
	@Nullable
	final ObjectId actual;

	FileMatch(ObjectId recorded, @Nullable ObjectId actual) {
		this.recorded = recorded;
		this.actual = actual;
	}
}
