package norterex;

import org.jetbrains.annotations.Nullable;

/**
 * A row's slot for the index of its aligned row on the other side.
 */
class ValueHolder {
  private @Nullable Integer value;

  @Nullable
  Integer getValue() {
    return value;
  }

  void setValue(@Nullable Integer value) {
    this.value = value;
  }
}
