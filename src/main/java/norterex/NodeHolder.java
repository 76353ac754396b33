package norterex;

/**
 * The slot of a current-version row.
 */
final class NodeHolder extends ValueHolder {
}
