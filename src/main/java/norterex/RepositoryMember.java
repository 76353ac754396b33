/*
 * A group member that is a repository; it adds no methods.
 */
package norterex;

public interface RepositoryMember extends GroupMember {
}
