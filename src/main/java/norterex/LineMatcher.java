/*
 * Builds a LinesMatch that ties a line's block in one file version to the block it came from in an
 * earlier version, returned in a Tuple with a flag. createLinesMatch first asks findCreationMatch,
 * which applies when the line's parent node sits under a different originating path. Otherwise
 * extendMatch maps the line through its previous start and end nodes, optionally widening over
 * neighbouring lines that share its originating path. With optimizeCreationOrigins, the previous
 * block is then traced back through older LineNodes versions for as long as it appears there
 * intact. printDebugLines only writes log output and changes no state.
 */
package norterex;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class LineMatcher {

  private static final Logger LOG = LogFactory.getLogger("deepgit.model.origin.inplace");

  @NotNull
  public static Tuple createLinesMatch(
      @NotNull LineNode node,
      @NotNull final CommitPath origin,
      @NotNull OriginStructure structure,
      boolean extendsLineToBlock,
      boolean optimizeCreationOrigins) {
    LOG.debug(() -> "createLinesMatch for " + origin.getPath() + ":" + node.getNodes().indexOf(node));
    // This is the only path that returns the flag false; every later no-match case returns a null
    // match with the flag true, so the two situations stay distinguishable.
    if (!structure.isFinished()) {
      LOG.debug(() -> "createLinesMatch: structureNotFinished");
      return new Tuple(null, false);
    }
    // These structure nodes for the origin's path are what both helpers below treat as the current
    // lines; the node is looked up in them by index.
    final LineNodes previousNodes = structure.getNodes(origin.getPath());
    CommitPath originatingCommitPath = node.getOriginatingCommitPath();
    OriginatingPath originatingPath =
        originatingCommitPath == null ? null : originatingCommitPath.getPath();

    if (originatingPath == null) {
      LOG.debug(() -> "createLinesMatch: originatingCommitPath == null");
      return new Tuple(null, true);
    }
    printDebugLines(node, previousNodes);
    RepoPath repoPath = originatingPath.getRepoPath();
    ObjectId objectId = originatingPath.getObjectId();
    // A creation match, when one exists, wins outright and skips the extension and optimization
    // steps.
    Tuple creationMatchTuple = findCreationMatch(
        origin, structure, extendsLineToBlock, node, previousNodes);
    if (creationMatchTuple != null) {
      LOG.debug(() -> "createLinesMatch: creationMatchTuple=" + creationMatchTuple);
      return creationMatchTuple;
    }
    // Null here means the line is absent from these nodes, the nodes are binary, or the node lacks
    // previous start/end nodes.
    Extension ext = extendMatch(node, previousNodes, extendsLineToBlock);
    if (ext == null) {
      LOG.debug(() -> "createLinesMatch: ext == null");
      return new Tuple(null, true);
    }
    // The previous side comes from the node's own previous LineNodes, not from the structure, so
    // its originating path can differ from the origin's.
    final LineNodes nodes = ext.previousNodes;
    boolean removed = node.isRemoved();
    final OriginatingBlock currentOriginatingBlock =
        new OriginatingBlock(
            repoPath,
            objectId,
            ext.currentStart,
            ext.currentEnd,
            ext.currentLine);
    final ObjectId previousObjectId = nodes.getOriginatingPath().getObjectId();
    final RepoPath previousRepoPath = nodes.getOriginatingPath().getRepoPath();
    final OriginatingBlock previousBlock;
    if (removed) {
      Checks.check(ext.previousStart == ext.previousEnd && ext.previousStart == ext.previousLine);
      previousBlock = new OriginatingBlock(
          previousRepoPath,
          previousObjectId,
          ext.previousStart,
          ext.previousEnd - 1,
          ext.previousLine);
    } else {
      previousBlock = new OriginatingBlock(
          previousRepoPath,
          previousObjectId,
          ext.previousStart,
          ext.previousEnd,
          ext.previousLine);
    }
    if (!removed && optimizeCreationOrigins) {
      // Inclusive size, e.g. previousStart 10 and previousEnd 12 give 3 lines, with the node at
      // index 10 used as the anchor to find the block in older versions.
      int previousSize = ext.previousEnd - ext.previousStart + 1;
      LineNode previousNode = nodes.get(ext.previousStart);
      LOG.debug(() -> "createLinesMatch: optimization (previousSize=" + previousSize +
          ", previousNode=" + previousNode
          + ")");
      int previousOriginatingStartIndex = ext.previousStart;
      int previousOriginatingLineIndex = ext.previousLine;
      OriginatingPath previousOriginatingPath = new OriginatingPath(previousObjectId, previousRepoPath);
      // walk back while the whole previous block is still contained unchanged
      for (LineNodes currentNodes = nodes.getPrevious(true); currentNodes != null; currentNodes = currentNodes.getPrevious(true)) {
        // Stops when the anchor node is missing from the older version or the block would run past
        // its end.
        int nodeStartIndex = currentNodes.indexOf(previousNode);
        if (nodeStartIndex == -1 || nodeStartIndex + previousSize > currentNodes.size()) {
          LOG.debug(() -> "createLinesMatch: optimization beginning reached");
          break;
        }
        boolean allPreviousNodesContained = true;
        // Nodes are compared by reference, so the block counts as unchanged only if the same
        // LineNode objects appear in the same order.
        for (int i = 0; i < previousSize; ++i) {
          if (currentNodes.get(nodeStartIndex + i) != nodes.get(
              ext.previousStart + i)) {
            allPreviousNodesContained = false;
            break;
          }
        }
        if (!allPreviousNodesContained) {
          LOG.debug(() -> "createLinesMatch: !allPreviousNodesContained");
          break;
        }
        previousOriginatingStartIndex = nodeStartIndex;
        previousOriginatingLineIndex =
            nodeStartIndex + (ext.previousLine - ext.previousStart);
        previousOriginatingPath = currentNodes.getOriginatingPath();
        LOG.debug(() -> "createLinesMatch: optimization step");
      }
      // If no older version contains the block, this equals previousBlock; otherwise it points at
      // the oldest version reached by the walk.
      final OriginatingBlock previousOriginatingBlock =
          new OriginatingBlock(
              previousOriginatingPath.getRepoPath(),
              previousOriginatingPath.getObjectId(),
              previousOriginatingStartIndex,
              previousOriginatingStartIndex + previousSize - 1,
              previousOriginatingLineIndex
          );
      LOG.debug(() -> "createLinesMatch: previousOriginatingBlock=" + previousOriginatingBlock);
      // Both the oldest block and the immediate previous block are passed to LinesMatch.create,
      // with the removed argument false because this branch excludes removed lines.
      return new Tuple(
          LinesMatch.create(
              currentOriginatingBlock,
              previousOriginatingBlock,
              previousBlock,
              false),
          true);

    }
    // Plain case, used for removed lines or when optimization is off; the third block is null and
    // the removed flag is passed through.
    Tuple result =
        new Tuple(
            LinesMatch.create(
                currentOriginatingBlock, previousBlock, null, removed),
            true);
    LOG.debug(() -> "createLinesMatch: removed=" + removed + ", optimizeCreationOrigins=" + optimizeCreationOrigins + ", tupe=" + result);
    return result;
  }

  /**
   * Returns a match only when the line exists in the given nodes as text, has a parent node, and
   * that parent lives under a different originating path than the origin; every other case returns
   * null so the caller falls back to extendMatch.
   */
  @Nullable
  private static Tuple findCreationMatch(
      final CommitPath origin,
      OriginStructure structure,
      boolean extendsLineToBlock,
      final LineNode node,
      final LineNodes currentNodes) {
    if (currentNodes.isBinary()) {
      return null;
    }
    int currentLineIndex = currentNodes.indexOf(node);
    if (currentLineIndex < 0) {
      //this line doesn't exist in current version
      return null;
    }
    @Nullable final LineNode previousNode = node.getParentNode();
    if (previousNode == null) {
      return null;
    }
    final OriginatingPath previousOriginatingPath =
        Checks.notNull(previousNode.getCommitPath()).getPath();
    final OriginatingPath currentOriginatingPath =
        origin.getPath();
    // Same path means the line was created here, so there is no earlier creation to link.
    if (previousOriginatingPath.equals(currentOriginatingPath)) {
      //it was already created here, no creation happened
      return null;
    }
    final LineNodes previousNodes =
        structure.getNodes(previousOriginatingPath);
    if (previousNodes.isBinary()) {
      //binary match
      return null;
    }
    final int previousLineIndex = previousNodes.indexOf(previousNode);
    // The parent node must be present in the structure's nodes for its own path; Checks fails
    // otherwise.
    Checks.check(previousLineIndex >= 0);
    RepoPath repoPath = previousOriginatingPath.getRepoPath();
    ObjectId objectId = previousOriginatingPath.getObjectId();
    // Without block extension both sides are one-line blocks whose start, end and line are the
    // same index.
    if (!extendsLineToBlock) {
      //create an edit with a single line
      final OriginatingBlock previousOriginatingBlock =
          new OriginatingBlock(
              repoPath,
              objectId, previousLineIndex, previousLineIndex, previousLineIndex
          );
      final OriginatingBlock currentOriginatingBlock =
          new OriginatingBlock(
              currentOriginatingPath.getRepoPath(),
              currentOriginatingPath.getObjectId(), currentLineIndex, currentLineIndex, currentLineIndex
          );
      return new Tuple(
          LinesMatch.create(currentOriginatingBlock, previousOriginatingBlock),
          true);
    }
    // With extension each side widens independently to its run of neighbours sharing the line's
    // originating path, so the two blocks may differ in length.
    Pair<Integer, Integer> currentLineSameBlockRange = findSameBlockRange(node, currentNodes);
    Pair<Integer, Integer> previousLineSameBlockRange = findSameBlockRange(previousNode, previousNodes);
    final OriginatingBlock currentOriginatingBlock =
        new OriginatingBlock(
            currentOriginatingPath.getRepoPath(),
            currentOriginatingPath.getObjectId(),
            currentLineSameBlockRange.first, currentLineSameBlockRange.second,
            currentLineIndex
        );
    final OriginatingBlock previousOriginatingBlock =
        new OriginatingBlock(
            repoPath,
            objectId, previousLineSameBlockRange.first,
            previousLineSameBlockRange.second,
            previousLineIndex
        );
    return new Tuple(
        LinesMatch.create
            (currentOriginatingBlock,
                previousOriginatingBlock),
        true);
  }

  /**
   * Returns the inclusive index range of the unbroken run around the given line whose originating
   * path equals that line's. For example, with paths A, B, B, B, C and the line at index 2, the
   * result is (1, 3); a line with no equal neighbours gives (index, index). The line must be in
   * the structure, and its originating path must be non-null.
   */
  @NotNull
  private static Pair<Integer, Integer> findSameBlockRange(LineNode sameBlockLine, LineNodes structure) {
    int index = structure.indexOf(sameBlockLine);
    Checks.check(index >= 0);
    final OriginatingPath originatingPath = Checks.notNull(sameBlockLine.getOriginatingPath());

    int startIndex = index;
    // Objects.equals lets a neighbour with a null originating path end the run without throwing.
    while (startIndex > 0) {
      LineNode node = structure.get(startIndex - 1);
      if (Objects.equals(originatingPath, node.getOriginatingPath())) {
        startIndex--;
      } else {
        break;
      }
    }

    int endIndex = index;
    while (endIndex < structure.size() - 1) {
      LineNode node = structure.get(endIndex + 1);
      if (Objects.equals(originatingPath, node.getOriginatingPath())) {
        endIndex++;
      } else {
        break;
      }
    }
    return new Pair<>(startIndex, endIndex);
  }

  /**
   * Maps a line to its range in the previous version via the node's previous start and end nodes,
   * returning null when either side is binary, the line is absent, or any of those previous
   * references is null. When extendsLineToBlock is set, the current range grows outward over
   * neighbours with the same originating path and the previous range stretches to cover their
   * previous nodes. The focus index then skips leading blank previous lines.
   */
  @Nullable
  private static Extension extendMatch(
      LineNode node,
      final LineNodes currentNodes,
      boolean extendsLineToBlock) {
    LOG.debug(() -> "extend (extendsLineToBlock=" + extendsLineToBlock + ")");
    if (currentNodes.isBinary()) {
      LOG.debug(() -> "extend: binary");
      return null;
    }
    int currentLineIndex = currentNodes.indexOf(node);
    if (currentLineIndex < 0) {
      //this line doesn't exist in current version
      LOG.debug(() -> "extend: currentLineIndex < 0");
      return null;
    }
    LineNode previousStartNode = node.getPreviousStartNode();
    LineNode previousEndNode = node.getPreviousEndNode();
    LineNodes previousNodes = node.getPreviousNodes();
    if (previousStartNode == null || previousEndNode == null
        || previousNodes == null || previousNodes.isBinary()) {//binary
      LOG.debug(() -> "extend: no nodes");
      return null;
    }

    final OriginatingPath originatingPath =
        Checks.notNull(node.getOriginatingPath());
    int previousFromLineIndex =
        previousNodes.indexOf(previousStartNode);
    int previousToLineIndex =
        previousNodes.indexOf(previousEndNode);
    // Both previous nodes must be in the previous LineNodes, in order; Checks fails otherwise.
    Checks.check(previousFromLineIndex >= 0);
    Checks.check(previousToLineIndex >= 0);
    Checks.check(previousToLineIndex >= previousFromLineIndex);
    LOG.debug(() -> "extend: previousFromLineIndex=" + previousFromLineIndex);
    LOG.debug(() -> "extend: previousToLineIndex=" + previousToLineIndex);

    int currentStartIndex = currentLineIndex;
    int previousStartIndex = previousFromLineIndex;
    if (extendsLineToBlock) {
      LOG.debug(() -> "extend: start");
      while (currentStartIndex > 0) {
        LineNode node1 = currentNodes.get(currentStartIndex - 1);
        if (!Objects.equals(originatingPath, node1.getOriginatingPath())) {
          LOG.debug(() -> "extend: !equals");
          break;
        }
        // Widening also stops at a neighbour without a previous start node or whose previous start
        // node is missing from the previous nodes, so the current range only covers lines that map
        // backward.
        LineNode previousNode = node1.getPreviousStartNode();
        if (previousNode == null) {
          LOG.debug(() -> "extend: previousNode == null");
          break;
        }
        int index = previousNodes.indexOf(previousNode);
        if (index == -1) {
          LOG.warn("Invalid start index");
          break;
        }
        currentStartIndex--;
        // The minimum is taken because neighbours need not map in order; the previous start only
        // ever moves down from previousFromLineIndex.
        previousStartIndex = Math.min(previousStartIndex, index);
        LOG.debug(() -> "extend: start decreased");
      }
      final int finalCurrentStartIndex = currentStartIndex;
      final int finalPreviousStartIndex = previousStartIndex;
      LOG.debug(() -> "extend: final currentStartIndex=" + finalCurrentStartIndex + ",previousStartIndex="
          + finalPreviousStartIndex);
    }

    int currentEndIndex = currentLineIndex;
    int previousEndIndex = previousToLineIndex;
    if (extendsLineToBlock) {
      LOG.debug(() -> "extend: end");
      while (currentEndIndex < currentNodes.size() - 1) {
        LineNode node1 = currentNodes.get(currentEndIndex + 1);
        if (!Objects.equals(originatingPath, node1.getOriginatingPath())) {
          LOG.debug(() -> "extend: !equals");
          break;
        }
        // The end pass also uses each neighbour's previous start node, and the maximum keeps
        // previousEnd at or above previousToLineIndex.
        LineNode previousNode = node1.getPreviousStartNode();
        if (previousNode == null) {
          LOG.debug(() -> "extend: previousNode == null");
          break;
        }
        int index = previousNodes.indexOf(previousNode);
        if (index == -1) {
          LOG.warn("Invalid start index");
          break;
        }
        currentEndIndex++;
        previousEndIndex = Math.max(previousEndIndex, index);
        LOG.debug(() -> "extend: end increased");
      }
      final int finalCurrentEndIndex = currentEndIndex;
      final int finalPreviousEndIndex = previousEndIndex;
      LOG.debug(() -> "extend: final currentEndIndex=" + finalCurrentEndIndex + ", previousEndIndex="
          + finalPreviousEndIndex);
    }
    final int previousLineIndex = previousFromLineIndex;
    LOG.debug(() -> "extend: previousLineIndex=" + previousLineIndex);
    // skip leading blank lines of the previous block
    int fixedLineIndex = previousLineIndex;
    // The bound previousToLineIndex keeps the focus inside previousFrom..previousTo, itself inside
    // previousStart..previousEnd, so the Extension constructor's check holds; an all-blank range
    // leaves the focus at previousToLineIndex.
    while (fixedLineIndex < previousToLineIndex && isBlankLine(previousNodes.get(
        fixedLineIndex))) {
      fixedLineIndex++;
      LOG.debug(() -> "extend: empty line");
    }

    // The current range always contains currentLineIndex because both loops only move outward from
    // it.
    Extension result = new Extension(
        currentStartIndex,
        currentEndIndex,
        currentLineIndex,
        previousStartIndex,
        previousEndIndex,
        fixedLineIndex,
        previousNodes
    );
    LOG.debug(() -> "extend: result=" + result);
    return result;
  }

  /**
   * Content is decoded as UTF-8 before the blank test.
   */
  private static boolean isBlankLine(LineNode node) {
    return StringUtil.isBlank(node.getContent(StandardCharsets.UTF_8));
  }

  /**
   * Logs, only when debug logging is on, one row per line in the run around the node sharing its
   * originating path: index, short object id, first 20 characters with tabs shown as \t, and the
   * parent's index. Below each row it lists the lines of that line's previous range, indenting
   * continuation rows to the prefix width.
   */
  private static void printDebugLines(
      LineNode node,
      LineNodes previousNodes) {
    if (!LOG.isDebugEnabled()) {
      return;
    }
    if (previousNodes.isBinary()) {
      LOG.debug("debugOutput: nodes are binary");
      return;
    }
    // The node is located in the nodes passed as previousNodes, the same structure nodes used as
    // the current lines elsewhere.
    int currentLineIndex = previousNodes.indexOf(node);
    if (currentLineIndex < 0) {
      //this line doesn't exist in current version
      LOG.debug("debugOutput: currentLineIndex < 0");
      return;
    }
    LineNode previousStartNode = node.getPreviousStartNode();
    LineNode previousEndNode = node.getPreviousEndNode();
    LineNodes previousPreviousNodes = node.getPreviousNodes();
    if (previousStartNode == null || previousEndNode == null
        || previousPreviousNodes == null || previousPreviousNodes.isBinary()) {//binary
      LOG.debug("debugOutput: no nodes");
      return;
    }


    final OriginatingPath originatingPath =
        Checks.notNull(node.getOriginatingPath());
    int currentStartIndex = currentLineIndex;
    int currentEndIndex = currentLineIndex;

    while (currentStartIndex > 0) {
      LineNode currentNode = previousNodes.get(currentStartIndex - 1);
      if (!Objects.equals(originatingPath, currentNode.getOriginatingPath())) {
        break;
      }
      currentStartIndex--;
    }

    while (currentEndIndex < previousNodes.size() - 1) {
      LineNode currentNode = previousNodes.get(currentEndIndex + 1);
      if (!Objects.equals(originatingPath, currentNode.getOriginatingPath())) {
        break;
      }
      currentEndIndex++;
    }
    for (int i = currentStartIndex; i <= currentEndIndex; ++i) {
      LineNode currentNode = previousNodes.get(i);
      StringBuilder currentRowBuilder = new StringBuilder();
      currentRowBuilder.append(StringUtil.pad(String.valueOf(i), 6, 0, ' '));
      currentRowBuilder.append(" ")
          .append(ObjectIds.toShortString(Checks.notNull(currentNode.getCommitPath()).getPath().getObjectId()))
          .append(" ")
          .append(StringUtil.truncate(currentNode.getContent(StandardCharsets.UTF_8).replace("\t", "\\t"), 0, 20));
      LineNode currentParentNode = currentNode.getParentNode();
      LineNodes currentParentNodes = currentNode.getParentNodes();

      // -1 marks a line with no parent node or parent LineNodes.
      int currentParenIndex = currentParentNode == null || currentParentNodes == null
          ? -1
          : currentParentNodes.indexOf(currentParentNode);
      currentRowBuilder.append(" ")
          .append(StringUtil.pad(String.valueOf(currentParenIndex), 6, 0, ' '));
      String prefixString = currentRowBuilder.toString();

      LineNode previousStartNode1 = currentNode.getPreviousStartNode();
      LineNode previousEndNode1 = currentNode.getPreviousEndNode();
      LineNodes previousPreviousNodes1 = currentNode.getPreviousNodes();

      // A line without a full previous mapping gets only its own row.
      if (previousStartNode1 == null || previousEndNode1 == null
          || previousPreviousNodes1 == null) {
        LOG.debug(currentRowBuilder.toString());
        continue;
      }

      int previousFromLineIndex =
          previousPreviousNodes1.indexOf(previousStartNode1);
      int previousToLineIndex =
          previousPreviousNodes1.indexOf(previousEndNode1);

      boolean first = true;
      // Each row of the previous range shows that LineNodes' object id, the index j, the line's
      // own commit object id and its truncated content.
      for (int j = previousFromLineIndex; j <= previousToLineIndex; ++j) {
        LineNode previousNode = previousPreviousNodes1.get(j);
        StringBuilder previousRowBuilder = new StringBuilder();
        String prefix = first ? prefixString : StringUtil
            .fill("", prefixString.length(), ' ');
        first = false;
        previousRowBuilder.append(prefix)
            .append(" ")
            .append(ObjectIds
                .toShortString(
                    Checks
                        .notNull
                            (previousPreviousNodes1.getCommitPath()).getPath()
                        .getObjectId())).append(" ")
            .append(StringUtil.pad(String.valueOf(j), 6, 0, ' '))
            .append(" ")
            .append(ObjectIds.toShortString(Checks.notNull(previousNode.getCommitPath()).getPath().getObjectId()))
            .append(" ")
            .append(StringUtil.truncate(previousNode.getContent(StandardCharsets.UTF_8).replace("\t", "\\t"), 0, 20));

        LOG.debug(previousRowBuilder.toString());
      }
    }
  }
}
