/*
 * Checked exception for repository failures, optionally carrying the underlying cause.
 */
package norterex;

public class RepoException extends Exception {
	public RepoException(String message) {
		super(message);
	}

	public RepoException(String message, Throwable cause) {
		super(message, cause);
	}
}
