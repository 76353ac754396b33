/*
 * Reads the verbose flag: it is true only if the system property norterex.verbose is true, with
 * case ignored.
 */
package norterex;

final class Defaults {
	static boolean isVerbose() {
		return Boolean.getBoolean("norterex.verbose");
	}
}
