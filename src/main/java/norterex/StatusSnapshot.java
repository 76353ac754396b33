/*
 * Declares an empty, package-private final class that has no members.
 */
package norterex;

final class StatusSnapshot {
}
