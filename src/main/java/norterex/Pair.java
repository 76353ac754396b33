/*
 * Holds two values in final fields that callers read directly.
 */
package norterex;

final class Pair<A, B> {
  final A first;
  final B second;

  Pair(A first, B second) {
    this.first = first;
    this.second = second;
  }
}
