/*
 * An empty interface; it declares no methods to implement.
 */
package norterex;

interface ChangeListener {
}
