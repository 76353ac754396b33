/*
 * Empty base interface for tree entries, which file entries extend.
 */
package norterex;

interface Entry {
}
