/*
 * Backs a SettingsNode with a YAML file. The constructor loads the file's top-level map if the
 * file exists, and the node's change callback writes the whole map back. Saving dumps the map to a
 * sibling .tmp file and then moves it over the target atomically, so the target is never left
 * half-written.
 */
package norterex;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Settings kept in a YAML file: loaded when created, saved after each change.
 */
abstract class YamlSettingsFile {
  private final Path file;
  protected final SettingsNode settings;

  protected YamlSettingsFile(@NotNull Path file, @NotNull SettingsRoot root, @NotNull Set options) {
    this.file = file;
    Map<String, Object> map = null;
    if (Files.exists(file)) {
      try (Reader reader = Files.newBufferedReader(file)) {
        map = yaml().load(reader);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
    }
    // A missing or empty file starts as an empty ordered map, since SnakeYAML returns null for an
    // empty document.
    settings = new SettingsNode(map != null ? map : new LinkedHashMap<>(), this::save);
  }

  private void save() {
    Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
    try {
      Files.createDirectories(file.toAbsolutePath().getParent());
      try (Writer writer = Files.newBufferedWriter(tmp)) {
        yaml().dump(settings.map, writer);
      }
      Files.move(tmp, file, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }
    catch (IOException e) {
      // Save failures surface as UncheckedIOException from whichever setter or list write
      // triggered the change.
      throw new UncheckedIOException(e);
    }
  }

  private static Yaml yaml() {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    return new Yaml(options);
  }
}
