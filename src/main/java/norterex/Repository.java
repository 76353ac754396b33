/*
 * A marker interface with no methods; Repo implements it.
 */
package norterex;

interface Repository {
}
