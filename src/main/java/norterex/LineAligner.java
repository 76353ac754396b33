package norterex;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

interface LineAligner {

  /**
   * @return null when the texts' deadline passed first
   */
  @Nullable
  Alignment align(@NotNull AlignableText left, @NotNull AlignableText right, @NotNull CancelIndicator cancel)
      throws CancelledException;
}
