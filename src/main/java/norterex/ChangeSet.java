/*
 * An empty final class with no state and no behavior.
 */
package norterex;

final class ChangeSet {
}
