package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The previous block is the earliest one holding the lines unchanged; the direct previous block, when set, is the one
 * of the version right before.
 */
record LinesMatch(@NotNull OriginatingBlock currentBlock, @NotNull OriginatingBlock previousBlock,
                  @Nullable OriginatingBlock directPreviousBlock, boolean removed) {

  static LinesMatch create(@NotNull OriginatingBlock current, @NotNull OriginatingBlock previous) {
    // No direct previous block, and not removed.
    return create(current, previous, null, false);
  }

  static LinesMatch create(@NotNull OriginatingBlock current, @NotNull OriginatingBlock previous,
                           @Nullable OriginatingBlock directPrevious, boolean removed) {
    return new LinesMatch(current, previous, directPrevious, removed);
  }

  OriginatingBlock getCurrentBlock() {
    return currentBlock;
  }

  OriginatingBlock getPreviousBlock() {
    return previousBlock;
  }
}
