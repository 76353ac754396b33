package norterex;

/**
 * Anything that can sit in a repository group.
 */
public interface GroupKey {
}
