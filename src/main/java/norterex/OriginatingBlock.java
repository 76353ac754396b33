package norterex;

/**
 * Rows start..end (inclusive; end is start - 1 for an empty block) of a file version, focused on row line.
 */
record OriginatingBlock(RepoPath repoPath, ObjectId objectId, int start, int end, int line) {

  /**
   * The row count is end - start + 1; for example, 5..7 holds 3 rows and 5..4 holds none.
   */
  int getStart() {
    return start;
  }

  int getEnd() {
    return end;
  }
}
