/*
 * A GroupKey subtype that declares no members of its own.
 */
package norterex;

public interface GroupMember extends GroupKey {
}
