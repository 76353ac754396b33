/*
 * Immutable pair of line ranges produced when a matched line is widened into a block: an inclusive
 * start-to-end range with a focus line in the current nodes, the same in an earlier version, and
 * that version's LineNodes.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

class Extension {
  /**
   * The start and end fields are inclusive indexes, and each line field is the focus index inside
   * its own range.
   */
  final int currentStart, currentEnd, currentLine, previousStart, previousEnd, previousLine;

  final LineNodes previousNodes;

  /**
   * Fails through Checks unless each focus line lies inside its own inclusive range; the message
   * lists start, line and end in that order.
   */
  protected Extension(int currentStart, int currentEnd, int currentLine, int previousStart, int previousEnd, int previousLine, @NotNull LineNodes previousNodes) {
    Checks.check(currentStart <= currentLine && currentLine <= currentEnd, currentStart + " " + currentLine + " " + currentEnd);
    Checks.check(previousStart <= previousLine && previousLine <= previousEnd, previousStart + " " + previousLine + " " + previousEnd);
    this.currentStart = currentStart;
    this.currentEnd = currentEnd;
    this.currentLine = currentLine;
    this.previousStart = previousStart;
    this.previousEnd = previousEnd;
    this.previousLine = previousLine;
    this.previousNodes = previousNodes;
  }

  @Override
  public String toString() {
    return "Extension{" +
        "currentStart=" + currentStart +
        ", currentEnd=" + currentEnd +
        ", currentLine=" + currentLine +
        ", previousStart=" + previousStart +
        ", previousEnd=" + previousEnd +
        ", previousLine=" + previousLine +
        ", previousNodes=" + previousNodes +
        "}";
  }
}
