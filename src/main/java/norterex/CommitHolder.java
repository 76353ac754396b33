package norterex;

/**
 * The slot of a previous-version row.
 */
final class CommitHolder extends ValueHolder {
}
