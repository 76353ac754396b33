package norterex;

/**
 * Which paths a scan covers; the default covers all.
 */
final class PathFilter {
	/**
	 * One shared instance, since it has no state that could differ.
	 */
	private static final PathFilter DEFAULT = new PathFilter();

	static PathFilter getDefault() {
		return DEFAULT;
	}
}
