/*
 * Declares no fields or methods.
 */
package norterex;

final class RepoSettings {
}
