/*
 * Stat source that also gives a path name and can create its file entry.
 */
package norterex;

interface FileInfoSource extends FileStat {
	String getPathName();

	FileEntry createEntry();
}
