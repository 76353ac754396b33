/*
 * Reads and writes a list held in the owner node's map under one key. Each list item is exposed as
 * a SettingsNode with no change callback, and each node is turned back into an item. Writing
 * replaces the whole list and then fires the owner's change callback once.
 */
package norterex;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/**
 * The list stored under a key of a settings node.
 */
final class SettingsList {
  private final SettingsNode owner;
  private final String key;

  SettingsList(SettingsNode owner, String key) {
    this.owner = owner;
    this.key = key;
  }

  @SuppressWarnings("unchecked")
  void readEach(Consumer<SettingsNode> reader) {
    // Any value under the key that is not a List, including no value, reads as no items.
    if (owner.map.get(key) instanceof List<?> list) {
      for (Object item : list) {
        Map<String, Object> map = item instanceof Map ? (Map<String, Object>) item : new LinkedHashMap<>();
        if (!(item instanceof Map)) {
          map.put("", item);
        }
        reader.accept(new SettingsNode(map, null));
      }
    }
  }

  /**
   * Replaces the list with one node per item, each filled by the writer, then saves.
   */
  void writeAll(Iterable<?> items, BiConsumer<Object, SettingsNode> writer) {
    List<Object> list = new ArrayList<>();
    for (Object item : items) {
      SettingsNode node = new SettingsNode(new LinkedHashMap<>(), null);
      writer.accept(item, node);
      // A node holding only the key "" becomes its plain value again, so a writer that sets "" to
      // "a" stores "a", the same shape readEach unwraps.
      list.add(node.map.size() == 1 && node.map.containsKey("") ? node.map.get("") : node.map);
    }
    owner.map.put(key, list);
    owner.changed();
  }
}
