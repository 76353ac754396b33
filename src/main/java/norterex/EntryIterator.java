/*
 * Iterator over entries that adds no methods of its own.
 */
package norterex;

import java.util.Iterator;

interface EntryIterator extends Iterator<Entry> {
}
