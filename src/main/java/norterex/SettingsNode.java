/*
 * Wraps a mutable string-keyed map with typed getters and setters. Every setter writes into the
 * map and then runs the optional change callback, which SettingsList also triggers through
 * changed(). getList returns a list view bound to this node and key.
 */
package norterex;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * A map of settings; in a list, an item that is a plain value is the node's key "".
 */
class SettingsNode {
  final Map<String, Object> map;
  @Nullable
  private final Runnable onChange;

  SettingsNode(Map<String, Object> map, @Nullable Runnable onChange) {
    this.map = map;
    this.onChange = onChange;
  }

  @Nullable
  String getString(String key, @Nullable String def) {
    Object value = map.get(key);
    return value != null ? value.toString() : def;
  }

  void setString(String key, String value) {
    map.put(key, value);
    changed();
  }

  long getLong(String key, long def) {
    Object value = map.get(key);
    // A Number converts directly and any other non-null value is parsed from its text, so "12"
    // gives 12 and non-numeric text throws NumberFormatException.
    return value instanceof Number number ? number.longValue() : value != null ? Long.parseLong(value.toString()) : def;
  }

  void setLong(String key, long value) {
    map.put(key, value);
    changed();
  }

  SettingsList getList(String key) {
    return new SettingsList(this, key);
  }

  void changed() {
    if (onChange != null) {
      onChange.run();
    }
  }
}
