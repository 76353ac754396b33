/*
 * Severity levels. Their declaration order, ERROR first, is one of the panel's sort keys.
 */
package norterex;

public enum Severity {
  ERROR, WARNING, INFO
}
