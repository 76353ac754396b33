package norterex;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class AlignmentResult {

  interface Setter {
    /**
     * The value is boxed and nullable, but apply only ever passes row indexes.
     */
    void set(int index, @Nullable Integer value);
  }

  private final List<AlignmentSection> sections;

  AlignmentResult(@NotNull List<AlignmentSection> sections) {
    this.sections = sections;
  }

  /**
   * Hands each left row its aligned right row and each right row its left row; rows at or beyond the sizes are skipped.
   */
  void apply(@NotNull Setter leftSetter, @NotNull Setter rightSetter, int leftSize, int rightSize) {
    for (AlignmentSection section : sections) {
      for (int[] pair : section.alignment().pairs()) {
        // Pairs are relative to their section. For example, leftStart 10, rightStart 20 and pair
        // {2, 3} link left row 12 with right row 23.
        int left = section.leftStart() + pair[0];
        int right = section.rightStart() + pair[1];
        // A pair out of range on either side is skipped for both setters, so the two mappings stay
        // symmetric.
        if (left < leftSize && right < rightSize) {
          leftSetter.set(left, right);
          rightSetter.set(right, left);
        }
      }
    }
  }
}
