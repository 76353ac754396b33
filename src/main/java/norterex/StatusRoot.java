package norterex;

/**
 * A work tree with its repository; the caller closes what openRepository returns.
 */
interface StatusRoot {
	java.nio.file.Path getRoot();

	org.eclipse.jgit.lib.Repository openRepository() throws RepoException;
}
