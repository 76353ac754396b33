/*
 * Holds one FileMatch in a final field; instances come only through from().
 */
package norterex;

final class FileOrigin {
	final FileMatch match;

	private FileOrigin(FileMatch match) {
		this.match = match;
	}

	static FileOrigin from(FileMatch match) {
		return new FileOrigin(match);
	}
}
