/*
 * Reads and writes a mod's config as a plain-text file named after its mod id and side in the
 * platform config directory. saveFile writes a missing file from the categories' current values
 * and records its modification time in SAVED_FILES. loadFile skips any file whose time is not
 * newer than that record, so a file saveFile just wrote is not parsed until it changes on disk.
 * Otherwise loadFile parses the file line by line, applying each key = value line to the category
 * of the last valid header above it. Both methods are static and take the ModConfig to work on.
 */
package de.elvanex.mlcore.config.tracker;

import de.elvanex.mlcore.config.file.ConfigCategory;
import de.elvanex.mlcore.config.file.ConfigKey;
import de.elvanex.mlcore.core.platform.Platform;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static de.elvanex.mlcore.config.tracker.ConfigTracker.CONFIG;
import static de.elvanex.mlcore.config.tracker.ConfigTracker.LOGGER;

public class ConfigSerializer {
    /**
     * A line is a comment only when # is its first non-whitespace character; a # after a value
     * stays part of the value.
     */
    private static final Pattern COMMENT_REGEX = Pattern.compile("\\s*#.*");
    private static final Pattern CATEGORY_REGEX = Pattern.compile("\\s*\\[(?<category>[a-zA-Z0-9-._]+)]");
    /**
     * Whitespace around '=' is dropped, but the value group keeps everything after it, including
     * trailing spaces: '  speed = 5 ' gives key 'speed' and value '5 '.
     */
    private static final Pattern KEY_REGEX = Pattern.compile("\\s*(?<key>[a-zA-Z0-9-._]+)\\s*=\\s*(?<value>.*)");
    /**
     * Maps each file written by saveFile to its modification time read right after writing;
     * loadFile compares the file's current time against it.
     */
    private static final Map<Path, FileTime> SAVED_FILES = new HashMap<>();

    private ConfigSerializer() {}

    protected static void loadFile(ModConfig config) throws IOException {
        Path pathToFile = Platform.get().getConfigDirectory().resolve("%s-%s.wcfg".formatted(config.modId(), config.side()));
        FileTime lastModifiedFileTime = Files.getLastModifiedTime(pathToFile);
        FileTime savedTime = SAVED_FILES.get(pathToFile);
        // Equal times also skip: saved at 1000 ms and still modified at 1000 ms means the file
        // holds exactly what saveFile wrote.
        if(savedTime != null && savedTime.toMillis() >= lastModifiedFileTime.toMillis()) {
            LOGGER.info(CONFIG, "Config file '{}' was recently saved by us!", pathToFile);
            return;
        }

        List<String> content = Files.readAllLines(pathToFile);
        // The category stays active for all following key lines
        ConfigCategory currentCategory = null;
        for(int i = 0; i < content.size(); i++) {
            // One-based number, used only in the error messages.
            int lineNumber = i+1;
            String line = content.get(i);

            if(line.isEmpty() || COMMENT_REGEX.matcher(line).matches()) continue;

            Matcher categoryMatcher = CATEGORY_REGEX.matcher(line);
            if(categoryMatcher.matches()) {
                String name = categoryMatcher.group("category");
                // An unknown name sets currentCategory to null, so the key lines that follow are
                // reported as lacking a category until the next valid header.
                currentCategory = config.getCategory(name);
                if(currentCategory == null) {
                    LOGGER.error(CONFIG, formatError("""
                            Expected a valid category, but the given category ( or the specified one ) isn't recoginized, skipping this.
                                - Given category: %s
                                - Valid categories: [%s]
                            """.formatted(name, String.join(", ", config.categories().keySet())), lineNumber, line, pathToFile));
                    continue;
                }
            }
            // Any non-comment line before the first valid header, or after an unknown one, ends up
            // here and is skipped.
            if(currentCategory == null) {
                LOGGER.error(CONFIG, formatError("""
                        Expected a '[category]' here, the config files must start with a category previously of defining the keys.
                        - Valid categories: [%s]
                        """.formatted(String.join(", ", config.categories().keySet())), lineNumber, line, pathToFile));
                continue;
            }

            Matcher keyMatcher = KEY_REGEX.matcher(line);
            // Lines that are neither a header nor key = value are ignored without a message; a
            // valid header line also reaches this point and fails this match.
            if(keyMatcher.matches()) {
                String key = keyMatcher.group("key");
                String value = keyMatcher.group("value");
                // The raw text is handed to the key; how it is converted and checked is up to
                // setFromSerialized.
                currentCategory.getKey(key).setFromSerialized(value);
            }
        }
    }

    private static String formatError(String description, int lineNumber, String line, Path configFilePath) {
        return """
                %s
                
                    - Config file path: %s
                        - Line #%s: "%s"
                """.formatted(description, configFilePath, lineNumber, line);
    }

    protected static void saveFile(ModConfig config) throws IOException {
        Path pathToFile = Platform.get().getConfigDirectory().resolve("%s-%s.wcfg".formatted(config.modId(), config.side()));
        // An existing file is never overwritten, so user edits survive and saveFile only ever
        // produces the initial file.
        if(Files.exists(pathToFile)) {
            LOGGER.info(CONFIG, "Tried to save a config file but it already exist.\n\t- Config file: {}", pathToFile);
            return;
        }
        List<String> serializedContent = new ArrayList<>();
        for(ConfigCategory category : config.categories().values()) {
            serializeCategory(serializedContent, category);
            // A blank line separates categories.
            serializedContent.add("");
        }
        Files.write(pathToFile, serializedContent, StandardCharsets.UTF_8);
        // Reading the time after the write lets loadFile recognize this exact file as its own
        // output.
        SAVED_FILES.put(pathToFile, Files.getLastModifiedTime(pathToFile));
    }

    private static void serializeCategory(List<String> serializedContent, ConfigCategory category) {
        serializedContent.add("[%s]".formatted(category.key()));
        serializedContent.add("");
        for(ConfigKey<?> key : category.getCategories()) {
            serializeKey(serializedContent, key);
            serializedContent.add("");
        }
    }

    private static void serializeKey(List<String> serializedContent, ConfigKey<?> key) {
        // Each description line becomes its own comment: description 'A\nB' for key 'speed' with
        // value 5 gives '# A', '# B', '', '# Default value: 5', 'speed = 5'.
        for(String descriptionLine : key.description().split("\n")) {
            serializedContent.add("# %s".formatted(descriptionLine));
        }
        serializedContent.add("");

        // Both lines use serializeValue(), so the comment and the assignment carry the same text.
        serializedContent.add("# Default value: " + key.serializeValue());
        serializedContent.add("%s = %s".formatted(key.key(), key.serializeValue()));
    }
}
