/*
 * An enum that declares no constants, so no option value can be named.
 */
package norterex;

public enum DialogOption {
}
