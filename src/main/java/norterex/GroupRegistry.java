/*
 * A group's parent and a repository's group share one containers map, so nesting and membership
 * are both single key lookups. The groups list only ever grows and keeps creation order for
 * enumerating children.
 */
package norterex;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The repository groups and the group each group or repository sits in; absent means top level.
 */
public final class GroupRegistry {

    private final List<RepositoryGroup> groups = new ArrayList<>();
    /**
     * Insertion-ordered, so getMembers lists keys in the order they were first placed; moving a
     * key keeps its position.
     */
    private final Map<GroupKey, RepositoryGroup> containers = new LinkedHashMap<>();

    public @NotNull RepositoryGroup createGroup(final @NotNull String name, final @Nullable RepositoryGroup parent) {
        final RepositoryGroup group = new RepositoryGroup(name);
        groups.add(group);
        setGroup(group, parent);
        return group;
    }

    public @NotNull List<RepositoryGroup> getChildGroups(final @Nullable RepositoryGroup parent) {
        final List<RepositoryGroup> children = new ArrayList<>();
        for (RepositoryGroup group : groups) {
            // Identity comparison; a null parent matches groups with no entry, which gives the
            // top-level groups.
            if (containers.get(group) == parent) {
                children.add(group);
            }
        }
        return children;
    }

    /**
     * @return the group that holds the key, null at top level
     */
    public @Nullable RepositoryGroup getGroup(final @NotNull GroupKey key) {
        return containers.get(key);
    }

    public void setGroup(final @NotNull GroupKey key, final @Nullable RepositoryGroup group) {
        if (group == null) {
            // Top level is stored as absence, never as a null value.
            containers.remove(key);
        }
        else {
            containers.put(key, group);
        }
    }

    public @NotNull List<RepositoryMember> getMembers(final @NotNull RepositoryGroup group) {
        final List<RepositoryMember> members = new ArrayList<>();
        for (Map.Entry<GroupKey, RepositoryGroup> entry : containers.entrySet()) {
            // Only keys that are RepositoryMember instances are returned, so child groups in the
            // same map are skipped.
            if (entry.getValue() == group && entry.getKey() instanceof RepositoryMember member) {
                members.add(member);
            }
        }
        return members;
    }
}
