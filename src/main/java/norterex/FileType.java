/*
 * The kinds of entry that FileStat.getType reports.
 */
package norterex;

enum FileType {
	FILE, DIR, SYMLINK, OTHER, MISSING
}
