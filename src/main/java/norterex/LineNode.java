package norterex;

import java.nio.charset.Charset;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A line of a file. An unchanged line is the same object in every version that holds it.
 */
final class LineNode {
  private final String content;
  private final @Nullable CommitPath commitPath; // the version whose change created this line
  /**
   * Set by LineNodes.add only while null, so it stays the first version that added the line.
   */
  @Nullable LineNodes nodes;
  /**
   * Set by previous and copiedFrom; a line may carry both links.
   */
  private @Nullable LineNodes previousNodes, parentNodes;
  private @Nullable LineNode previousStartNode, previousEndNode, parentNode;
  private boolean removed;

  LineNode(@NotNull String content, @Nullable CommitPath commitPath) {
    this.content = content;
    this.commitPath = commitPath;
  }

  /**
   * The rows start..end of the previous version that the change creating this line replaced.
   */
  @NotNull
  LineNode previous(@NotNull LineNodes nodes, @NotNull LineNode start, @NotNull LineNode end) {
    // Returns this, so the call chains while the line is built.
    previousNodes = nodes;
    previousStartNode = start;
    previousEndNode = end;
    return this;
  }

  /**
   * A purely inserted line; the anchor is the previous version's row after the insertion point.
   */
  @NotNull
  LineNode inserted(@NotNull LineNodes nodes, @NotNull LineNode anchor) {
    // An insertion replaced no rows, so start and end are both the anchor.
    removed = true;
    return previous(nodes, anchor, anchor);
  }

  /**
   * A line copied or moved from another file or version.
   */
  @NotNull
  LineNode copiedFrom(@NotNull LineNodes nodes, @NotNull LineNode parent) {
    parentNodes = nodes;
    parentNode = parent;
    return this;
  }

  /**
   * The version this line was first added to.
   */
  LineNodes getNodes() {
    return nodes;
  }

  @Nullable
  CommitPath getCommitPath() {
    return commitPath;
  }

  @Nullable
  CommitPath getOriginatingCommitPath() {
    // The same value as getCommitPath.
    return commitPath;
  }

  @Nullable
  OriginatingPath getOriginatingPath() {
    // Null when the line has no commit path.
    return commitPath == null ? null : commitPath.getPath();
  }

  boolean isRemoved() {
    return removed;
  }

  @Nullable
  LineNode getParentNode() {
    return parentNode;
  }

  @Nullable
  LineNodes getParentNodes() {
    return parentNodes;
  }

  @Nullable
  LineNode getPreviousStartNode() {
    return previousStartNode;
  }

  @Nullable
  LineNode getPreviousEndNode() {
    return previousEndNode;
  }

  @Nullable
  LineNodes getPreviousNodes() {
    return previousNodes;
  }

  // held decoded already
  @NotNull
  String getContent(Charset charset) {
    return content;
  }

  @Override
  public String toString() {
    return content;
  }
}
