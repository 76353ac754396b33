/*
 * Records a repository's work tree, git directory and common directory as paths. tryOpen finds
 * them through JGit and closes the JGit repository straight away; openRepository builds a new JGit
 * repository from the stored work tree and git directory. validate checks the layout on disk
 * without JGit.
 */
package norterex;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.jgit.errors.RepositoryNotFoundException;
import org.eclipse.jgit.storage.file.FileRepositoryBuilder;
import org.jetbrains.annotations.Nullable;

/**
 * The locations of a repository; it holds nothing open.
 */
final class Repo implements StatusRoot, Repository {
	private final Path workTree;
	private final Path gitDir;
	private final Path commonDir;

	private Repo(Path workTree, Path gitDir, Path commonDir) {
		this.workTree = workTree;
		this.gitDir = gitDir;
		this.commonDir = commonDir;
	}

	/**
	 * The repository of this very folder (a .git folder or file), or null; parent folders are not searched.
	 */
	@Nullable
	static Repo tryOpen(Path dir, PathFilter filter) throws RepoException {
		// setMustExist makes JGit throw RepositoryNotFoundException when dir holds no repository,
		// which becomes null; any other I/O failure becomes a RepoException.
		try (org.eclipse.jgit.lib.Repository repo = new FileRepositoryBuilder().setWorkTree(dir.toFile()).setMustExist(true).build()) {
			// For a linked work tree the common directory differs from the git directory;
			// otherwise the two are the same.
			return new Repo(dir, repo.getDirectory().toPath(), repo.getCommonDirectory().toPath());
		} catch (RepositoryNotFoundException e) {
			return null;
		} catch (IOException e) {
			throw new RepoException("Cannot open repository " + dir, e);
		}
	}

	static void validate(Path workTree, Path gitDir, Path commonDir) throws RepoException {
		if (!Files.isDirectory(workTree) || !Files.isRegularFile(gitDir.resolve("HEAD")) || !Files.isDirectory(commonDir.resolve("objects"))) {
			throw new RepoException("Not a repository: " + workTree);
		}
	}

	@Override
	public Path getRoot() {
		return workTree;
	}

	@Override
	public org.eclipse.jgit.lib.Repository openRepository() throws RepoException {
		try {
			// Each call builds a new JGit repository, which the caller owns and must close.
			return new FileRepositoryBuilder().setWorkTree(workTree.toFile()).setGitDir(gitDir.toFile()).setMustExist(true).build();
		} catch (IOException e) {
			throw new RepoException("Cannot open repository " + workTree, e);
		}
	}

	Path getWorkTree() {
		return workTree;
	}

	Path getGitDir() {
		return gitDir;
	}

	Path getCommonDir() {
		return commonDir;
	}
}
