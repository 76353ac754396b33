/*
 * Copies an alignment between two line blocks into value holders. applyAlignment reads the current
 * block from leftNodes and the previous block from leftOriginatingCommits, aligns them with an
 * aligner from the AlignmentContext, and writes the results into the holders in rightNodes and
 * rightOriginatingCommits after clearing them. clearLists only resets holders to null.
 */
package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class MatchApplier {
  public static void clearLists(@Nullable List leftOriginatingCommits, @Nullable List rightOriginatingCommits) {
    if (leftOriginatingCommits != null) {
      clearEntries(leftOriginatingCommits);
    }
    if (rightOriginatingCommits != null) {
      clearEntries(rightOriginatingCommits);
    }
  }

  public static void applyAlignment(LinesMatch match,
                                    final List leftNodes, final List rightNodes,
                                    final List leftOriginatingCommits, final List rightOriginatingCommits,
                                    @NotNull final AlignmentContext acc) {
    // Each left list must match its right counterpart in size.
    Checks.check(leftOriginatingCommits.size() == rightOriginatingCommits.size());
    Checks.check(leftNodes.size() == rightNodes.size());

        // The right holders are cleared before the early return, so an empty block still leaves
        // them all null.
        clearEntries(rightNodes);
        clearEntries(rightOriginatingCommits);

        OriginatingBlock currentBlock = match.getCurrentBlock();
        OriginatingBlock previousBlock = match.getPreviousBlock();

        TextLines leftFile =
                joinLines(leftNodes, currentBlock);
        // The previous block is read from leftOriginatingCommits, not from a node list, so that
        // list must hold line strings at the previous block's indexes.
        TextLines rightFile =
                joinLines(leftOriginatingCommits, previousBlock);

        if (leftFile.isEmpty() || rightFile.isEmpty()) {
          return;
        }

        TimeoutSupplier timeoutSupplier = AlignableText.createTimeoutSupplier();
        AlignableText left =
                AlignableText.create(leftFile, timeoutSupplier);

        AlignableText right =
                AlignableText.create(rightFile, timeoutSupplier);

        LineAligner aligner =
                acc.getAlignerFactory()
                   .createAligner(false);

        AlignmentResult r;
        try {
          Alignment alignment =
                  aligner.align(left, right, CancelIndicator.NONE);

          List<AlignmentSection> sections = new ArrayList<>();
          if (alignment != null) {
            sections.add(
                new AlignmentSection(currentBlock.getStart(),
                    previousBlock.getStart(), alignment));
          }
          r = new AlignmentResult(sections);
        } catch (final CancelledException e) {
          throw new UnexpectedException(e);
        }

        // The two lambdas cast each right entry to NodeHolder or CommitHolder, so the lists must
        // hold those types.
        r.apply((index, values) -> ((NodeHolder) rightNodes.get(index)).setValue(values),
            (index, values) -> ((CommitHolder) rightOriginatingCommits.get(index)).setValue(values),
            rightNodes.size(),
            rightOriginatingCommits.size());
  }

  private static void clearEntries(final List holders) {
    for (ValueHolder holder: (List<ValueHolder>) holders) {
      holder.setValue(null);
    }
  }

  /**
   * Collects the elements from start to end inclusive, cast to String, each given a trailing
   * newline; a block whose end is below its start adds no lines.
   */
  private static TextLines joinLines(
      List nodes,
      OriginatingBlock match) {
    List<String> lines = new ArrayList();
    for (int i = match.getStart(); i <= match.getEnd(); ++i) {
      final String content;
        content = (String) nodes.get(i);

      // Elements must not already end in a line break, otherwise the appended newline would double
      // it.
      Checks.check(!content.endsWith("\r") && !content
      .endsWith("\n"));
      lines.add(content + "\n");
    }
    return TextLines
        .of(lines);
  }
}
