package norterex;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.jetbrains.annotations.Nullable;

/**
 * A path inside a repository, as its segments; the root is the empty path.
 */
public final class RepoPath {

    private final List<String> segments;

    private RepoPath(List<String> segments) {
        // An unmodifiable copy, so a path made from another path's sublist does not depend on that
        // list.
        this.segments = List.copyOf(segments);
    }

    /**
     * Leading, trailing and doubled slashes are dropped.
     */
    public static RepoPath parse(String path) {
        List<String> segments = new ArrayList<>();
        // Empty pieces from leading, trailing or doubled slashes are skipped: "/a//b/" becomes
        // a/b, and "" or "/" become the root. "." and ".." stay as plain segments.
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return new RepoPath(segments);
    }

    public boolean isEmpty() {
        return segments.isEmpty();
    }

    public String getName() {
        // The root's name is the empty string.
        return segments.isEmpty() ? "" : segments.getLast();
    }

    public String getPathString() {
        return String.join("/", segments);
    }

    public RepoPath getParent() {
        // The root's parent is the root itself.
        return new RepoPath(segments.subList(0, Math.max(0, segments.size() - 1)));
    }

    public RepoPath getChild(String name) {
        List<String> child = new ArrayList<>(segments);
        // The name is added as one segment as given, slashes included, unlike parse.
        child.add(name);
        return new RepoPath(child);
    }

    public @Nullable RepoPath getFirstSegment() {
        // Null for the root.
        return segments.isEmpty() ? null : new RepoPath(segments.subList(0, 1));
    }

    /**
     * The case-folded form, under which spellings that differ in case are the same path.
     */
    public RepoPath normalize() {
        // Locale.ROOT keeps the folding the same under every default locale. Going back through
        // parse re-splits, so a segment that held a slash becomes two.
        return parse(getPathString().toLowerCase(Locale.ROOT));
    }

    /**
     * The rest of this path below the given base, the empty path for the base itself, or null when it is not below it.
     */
    public @Nullable RepoPath relativeTo(RepoPath base) {
        // Whole segments are compared, so a/bc is not below a/b; a/b/c relative to a gives b/c.
        if (segments.size() < base.segments.size() || !segments.subList(0, base.segments.size()).equals(base.segments)) {
            return null;
        }
        return new RepoPath(segments.subList(base.segments.size(), segments.size()));
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is exact, case included; normalize both sides to ignore case.
        return obj instanceof RepoPath other && segments.equals(other.segments);
    }

    @Override
    public int hashCode() {
        return segments.hashCode();
    }

    @Override
    public String toString() {
        return getPathString();
    }
}
