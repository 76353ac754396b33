package norterex;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The lines of one file version, in order.
 */
final class LineNodes {
  private final CommitPath commitPath;
  private final @Nullable LineNodes previous;
  private final boolean binary;
  private final List<LineNode> nodes = new ArrayList<>();

  LineNodes(@NotNull CommitPath commitPath, @Nullable LineNodes previous, boolean binary) {
    this.commitPath = commitPath;
    this.previous = previous;
    this.binary = binary;
  }

  @NotNull
  LineNodes add(@NotNull LineNode... lines) {
    for (LineNode line : lines) {
      // A line shared with an earlier version keeps that version as its first one.
      if (line.nodes == null) {
        line.nodes = this;
      }
      nodes.add(line);
    }
    return this;
  }

  LineNode get(int index) {
    // A row outside 0..size()-1 throws IndexOutOfBoundsException.
    return nodes.get(index);
  }

  /**
   * The row of this very node object, or -1.
   */
  int indexOf(@NotNull LineNode node) {
    // Identity, not equals: equal text in different rows are distinct nodes. The search is linear.
    for (int i = 0; i < nodes.size(); i++) {
      if (nodes.get(i) == node) {
        return i;
      }
    }
    return -1;
  }

  int size() {
    return nodes.size();
  }

  boolean isBinary() {
    return binary;
  }

  /**
   * The version before this one. A version has one previous version here, so the flag changes nothing.
   */
  @Nullable
  LineNodes getPrevious(boolean any) {
    return previous;
  }

  @NotNull
  CommitPath getCommitPath() {
    return commitPath;
  }

  @NotNull
  OriginatingPath getOriginatingPath() {
    return commitPath.getPath();
  }

  @Override
  public String toString() {
    return getOriginatingPath() + " (" + nodes.size() + " lines)";
  }
}
