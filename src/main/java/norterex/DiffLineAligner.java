/*
 * Runs a Myers diff over the lines of the two texts, optionally comparing lines with all
 * whitespace removed, and turns each delta into pairs of rows. A listener polls the cancel
 * indicator and the left text's timeout on each step and aborts the diff by throwing. A cancel by
 * the user becomes CancelledException, while an expired timeout returns null, so the caller gets
 * no alignment.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

import com.github.difflib.DiffUtils;
import com.github.difflib.algorithm.DiffAlgorithmListener;
import com.github.difflib.algorithm.myers.MyersDiff;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.Patch;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Aligns equal lines, and changed lines by their position in the change.
 */
final class DiffLineAligner implements LineAligner {
  private final boolean ignoreWhitespace;

  DiffLineAligner(boolean ignoreWhitespace) {
    this.ignoreWhitespace = ignoreWhitespace;
  }

  @Override
  @Nullable
  public Alignment align(@NotNull AlignableText left, @NotNull AlignableText right, @NotNull CancelIndicator cancel)
      throws CancelledException {
    // With ignoreWhitespace set, the lines "a b" and "ab" count as equal.
    MyersDiff<String> diff = ignoreWhitespace
        ? new MyersDiff<>((a, b) -> a.replaceAll("\\s", "").equals(b.replaceAll("\\s", "")))
        : new MyersDiff<>();
    DiffAlgorithmListener listener = new DiffAlgorithmListener() {
      @Override
      public void diffStart() {
      }

      @Override
      public void diffStep(int value, int max) {
        // Only the left text's timeout is checked, even though both texts carry one.
        if (cancel.isCancelled() || left.timeout().isExpired()) {
          throw new CancellationException();
        }
      }

      @Override
      public void diffEnd() {
      }
    };
    Patch<String> patch;
    try {
      // The final true asks the library to include runs of equal lines as deltas, which is why
      // equal lines get paired below.
      patch = DiffUtils.diff(left.lines().lines(), right.lines().lines(), diff, listener, true);
    } catch (CancellationException e) {
      if (cancel.isCancelled()) {
        throw new CancelledException();
      }
      return null;
    }
    List<int[]> pairs = new ArrayList<>();
    for (AbstractDelta<String> delta : patch.getDeltas()) {
      // Inserted and deleted lines have no rows on one side, so only equal and changed lines get paired.
      int count = Math.min(delta.getSource().size(), delta.getTarget().size());
      for (int i = 0; i < count; i++) {
        // Example: a change delta at source position 4 with 3 lines and target position 6 with 2
        // lines gives the pairs {4,6} and {5,7}; the third source line stays unpaired.
        pairs.add(new int[] {delta.getSource().getPosition() + i, delta.getTarget().getPosition() + i});
      }
    }
    return new Alignment(pairs);
  }
}
