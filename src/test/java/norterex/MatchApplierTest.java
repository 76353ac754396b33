/*
 * Checks that MatchApplier.applyAlignment pairs the rows of a current block with the rows of a
 * previous block, writing into each holder the index of its partner row and null where a row has
 * no partner. Every holder starts at 99, so a holder that was cleared can be told apart from one
 * left untouched.
 */
package norterex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.jupiter.api.Test;

class MatchApplierTest {

  final CommitPath c = LineMatcherTest.commit("a.txt", '1');
  /**
   * Against the previous text, two rows change case, an empty row comes before "four", and a row
   * is inserted before "five".
   */
  final List<String> current = List.of("one", "TWO", "THREE", "", "four", "inserted", "five");
  final List<String> previous = List.of("one", "two", "three", "four", "five");
  final List<NodeHolder> currentHolders = holders(7, NodeHolder::new);
  final List<CommitHolder> previousHolders = holders(5, CommitHolder::new);

  static <T extends ValueHolder> List<T> holders(int count, Supplier<T> factory) {
    List<T> holders = new ArrayList<>();
    for (int i = 0; i < count; i++) {
      holders.add(factory.get());
      holders.get(i).setValue(99);
    }
    return holders;
  }

  static List<Integer> values(List<? extends ValueHolder> holders) {
    return holders.stream().map(ValueHolder::getValue).toList();
  }

  /**
   * The focus row of each block is set to its first row.
   */
  void apply(List<String> currentLines, int currentStart, int currentEnd, int previousStart, int previousEnd) {
    LinesMatch match = LinesMatch.create(LineMatcherTest.block(c, currentStart, currentEnd, currentStart),
        LineMatcherTest.block(c, previousStart, previousEnd, previousStart));
    MatchApplier.applyAlignment(match, currentLines, currentHolders, previous, previousHolders, new AlignmentContext());
  }

  @Test
  void alignsTheBlocksRows() {
    // Traced: current 1→1, 2→2, 3 unpaired, 4→3, 5 unpaired, 6→4; previous row 0 lies outside its
    // block and ends null, not 99, so every holder is cleared before pairing.
    apply(current, 1, 6, 1, 4);
    // equal rows and changed rows pair up; the extra changed row, the inserted row and rows outside the blocks stay null
    assertEquals(Arrays.asList(null, 1, 2, null, 3, null, 4), values(currentHolders));
    assertEquals(Arrays.asList(null, 1, 2, 4, 6), values(previousHolders));
  }

  @Test
  void emptySideWritesNothing() {
    // The previous block is empty (rows 4 to 3), so nothing pairs, yet all holders on both sides
    // are still reset from 99 to null.
    apply(current, 5, 5, 4, 3);
    assertEquals(Arrays.asList(null, null, null, null, null, null, null), values(currentHolders));
    assertEquals(Arrays.asList(null, null, null, null, null), values(previousHolders));
  }

  @Test
  void clearListsClearsTheHolders() {
    // A null second list is accepted, and only the given list is cleared.
    MatchApplier.clearLists(currentHolders, null);
    assertEquals(null, currentHolders.get(6).getValue());
    assertEquals(99, previousHolders.get(0).getValue());
  }

  @Test
  void lineWithLineEndingIsRejected() {
    List<String> withEnding = new ArrayList<>(current);
    withEnding.set(1, "TWO\n");
    // A row that still holds its line ending makes the alignment throw.
    assertThrows(IllegalStateException.class, () -> apply(withEnding, 1, 6, 1, 4));
  }
}
