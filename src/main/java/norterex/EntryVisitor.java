/*
 * An empty final class; it declares no fields and no methods.
 */
package norterex;

final class EntryVisitor {
}
