package norterex;

import org.jetbrains.annotations.NotNull;

/**
 * One version of one file: the file at a commit.
 */
record OriginatingPath(@NotNull ObjectId objectId, @NotNull RepoPath repoPath) {

  /**
   * Record equality covers both objectId and repoPath, and OriginStructure keys its map on that.
   */
  ObjectId getObjectId() {
    return objectId;
  }

  RepoPath getRepoPath() {
    return repoPath;
  }
}
