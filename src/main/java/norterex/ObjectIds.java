/*
 * Gives the first seven hex digits of an id as its abbreviated form.
 */
package norterex;

import org.jetbrains.annotations.NotNull;

final class ObjectIds {

  private ObjectIds() {
  }

  @NotNull
  static String toShortString(@NotNull ObjectId id) {
    return id.name().substring(0, 7);
  }
}
