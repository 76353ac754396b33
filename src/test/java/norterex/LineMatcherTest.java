/*
 * Builds a small line history by hand, with three versions of a.txt and one of b.txt that copies
 * lines from it, and checks the blocks that LineMatcher.createLinesMatch returns. Each LineNodes
 * version lists its nodes in row order and reuses the previous version's nodes for unchanged rows;
 * changed, inserted and copied nodes point back at their source. The tests switch the block and
 * optimize flags and cover changed, inserted, copied, unchanged and unresolvable lines.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class LineMatcherTest {

  /**
   * Repeating the hex digit 40 times gives each commit its own full-length object id.
   */
  static CommitPath commit(String path, char hex) {
    return new CommitPath(new OriginatingPath(
        ObjectId.of(org.eclipse.jgit.lib.ObjectId.fromString(String.valueOf(hex).repeat(40))), RepoPath.parse(path)));
  }

  /**
   * Arguments are path, object id, first row, last row and focus row; a last row one below the
   * first marks an empty block.
   */
  static OriginatingBlock block(CommitPath c, int start, int end, int line) {
    return new OriginatingBlock(c.getPath().getRepoPath(), c.getPath().getObjectId(), start, end, line);
  }

  final CommitPath c1 = commit("a.txt", '1'), c2 = commit("a.txt", '2'), c3 = commit("a.txt", '3'),
      c4 = commit("b.txt", '4');
  /**
   * l1 is a blank row, which the focus-block expectations depend on.
   */
  final LineNode l0 = new LineNode("a", c1), l1 = new LineNode(" ", c1), l2 = new LineNode("c", c1),
      l3 = new LineNode("d", c1), l4 = new LineNode("e", c1), l5 = new LineNode("f", c1);
  final LineNodes v1 = new LineNodes(c1, null, false).add(l0, l1, l2, l3, l4, l5);
  // c2 changes row 2
  final LineNode m2 = new LineNode("C", c2).previous(v1, l2, l2);
  final LineNodes v2 = new LineNodes(c2, v1, false).add(l0, l1, m2, l3, l4, l5);
  // c3 inserts a line at the top, replaces rows 1..2 by two lines and row 4 by one
  final LineNode ins = new LineNode("new", c3).inserted(v2, l0);
  /**
   * Both replacement lines point back at the same range, v2 rows 1 to 2 (l1 and m2).
   */
  final LineNode x1 = new LineNode("B", c3).previous(v2, l1, m2), x2 = new LineNode("C2", c3).previous(v2, l1, m2);
  final LineNode y4 = new LineNode("E", c3).previous(v2, l4, l4);
  final LineNodes v3 = new LineNodes(c3, v2, false).add(ins, l0, x1, x2, l3, y4, l5);
  // c4 creates b.txt with two lines copied from a.txt
  final LineNode cp1 = new LineNode("d", c4).copiedFrom(v1, l3), cp2 = new LineNode("e", c4).copiedFrom(v1, l4);
  final LineNodes v4 = new LineNodes(c4, null, false).add(cp1, cp2);
  /**
   * finish() is called after every version is added; the unfinished test leaves it out.
   */
  final OriginStructure structure = new OriginStructure().add(v1, v2, v3, v4).finish();

  /**
   * Fails unless the structure lets the matcher finish.
   */
  LinesMatch match(LineNode node, CommitPath origin, boolean block, boolean optimize) {
    Tuple tuple = LineMatcher.createLinesMatch(node, origin, structure, block, optimize);
    assertEquals(true, tuple.finished());
    return tuple.match();
  }

  @Test
  void changedLineMatchesItsPreviousBlock() {
    // the leading blank row of the previous block is skipped for the focus line
    assertEquals(LinesMatch.create(block(c3, 3, 3, 3), block(c2, 1, 2, 2)), match(x2, c3, false, false));
    assertEquals(LinesMatch.create(block(c3, 2, 3, 3), block(c2, 1, 2, 2)), match(x2, c3, true, false));
  }

  @Test
  void optimizationWalksBackWhileThePreviousBlockIsUnchanged() {
    // y4 replaced l4, which v2 kept from v1, so the walk goes back to c1 row 4; the third block
    // holds c2 row 4.
    assertEquals(LinesMatch.create(block(c3, 5, 5, 5), block(c1, 4, 4, 4), block(c2, 4, 4, 4), false),
        match(y4, c3, true, true));
    // v1 lacks m2, so the walk stops at c2
    assertEquals(LinesMatch.create(block(c3, 2, 3, 3), block(c2, 1, 2, 2), block(c2, 1, 2, 2), false),
        match(x2, c3, true, true));
  }

  @Test
  void insertedLineGetsAnEmptyPreviousBlockAtItsInsertionPoint() {
    // ins was inserted before l0, so its previous block is empty at row 0 of c2 (first 0, last -1)
    // and there is no third block.
    assertEquals(LinesMatch.create(block(c3, 0, 0, 0), block(c2, 0, -1, 0), null, true),
        match(ins, c3, true, true));
  }

  @Test
  void copiedLineMatchesItsCreation() {
    // cp2 is row 1 of b.txt, copied from l4 at row 4 of v1.
    assertEquals(LinesMatch.create(block(c4, 1, 1, 1), block(c1, 4, 4, 4)), match(cp2, c4, false, false));
    // With block and optimize set, the blocks widen to both copied rows (0 to 1) and to all of v1
    // (0 to 5), keeping focus row 4.
    assertEquals(LinesMatch.create(block(c4, 0, 1, 1), block(c1, 0, 5, 4)), match(cp2, c4, true, true));
  }

  @Test
  void unfinishedOrUnknownOriginGivesNoMatch() {
    // This structure was never finished, so the result is an unfinished tuple with no match.
    Tuple unfinished = LineMatcher.createLinesMatch(x2, c3, new OriginStructure().add(v1, v2, v3), true, true);
    assertEquals(new Tuple(null, false), unfinished);
    // A node without a commit has no origin to match against.
    assertEquals(null, match(new LineNode("x", null), c3, true, true));
    // unchanged lines have no previous block in the version they are asked for
    assertEquals(null, match(l3, c3, true, true));
  }
}
