/*
 * Declares a public enum with the single constant DEFAULT.
 */
package norterex;

public enum StatusMode {
	DEFAULT
}
