package de.elvanex.mlcore.config;

import de.elvanex.mlcore.config.key.ConfigKey;
import de.elvanex.mlcore.modcompat.ModLoaderUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Utility class that handles reading and writing of a MoonlightConfigFile from and to a WCFG file.
 * The WCFG file is a simple text format that follows a consistent structure:
 * <p>
 * - Each category starts with a header '[category]'
 * - Under each category, keys are represented as 'key = value'
 * - Comments that begin with a '#' are used to describe keys
 */
public class ConfigSerializer {

    /**
     * Applied to trimmed lines, so only whole lines starting with '#' are comments. A '#' after a
     * value is not stripped and becomes part of the value.
     */
    private static final Pattern COMMENT_REGEX = Pattern.compile("\\s*#.*");
    /**
     * Names may use letters, digits, '.', '_' and '-'. Any other character, or text after ']',
     * makes the match fail and the line falls through to the key branches.
     */
    private static final Pattern CATEGORY_REGEX = Pattern.compile("\\s*\\[(?<category>[a-zA-Z0-9._-]+)]");
    /**
     * The value is everything after the first '=', minus leading spaces, since trailing spaces
     * were already trimmed. An empty value still matches.
     */
    private static final Pattern KEY_REGEX = Pattern.compile("\\s*(?<key>[a-zA-Z0-9-._]+)\\s*=\\s*(?<value>.*)");

    // Static map which stores the last write time of files we have saved
    // to avoid re-loading them when a modified event shows due to our own save
    private static final Map<Path, FileTime> SAVED_FILES = new HashMap<>();

    /**
     * Throws if the file does not exist, because its timestamp is read before anything else.
     */
    protected static void loadFile(MoonlightConfigFile pConfig) throws IOException {
        // Resolve the path of the config file
        var pathToFile = ModLoaderUtils.getConfigDirectory()
                .resolve("moonlight")
                .resolve("%s-%s.wcfg".formatted(pConfig.modId(), pConfig.side().name().toLowerCase()));

        // Find the last change, if we just saved it, skip load
        // This prevents config reloading when we save the config file
        var lastModifiedFileTime = Files.getLastModifiedTime(pathToFile);
        var savedTime = SAVED_FILES.get(pathToFile);
        // A file time no newer than our last save counts as our own write, including an equal
        // millisecond.
        if (savedTime != null && savedTime.toMillis() >= lastModifiedFileTime.toMillis()) {
            ConfigTracker.LOGGER.info(ConfigTracker.CONFIG, "Config file '{}' was recently saved by us!", pathToFile);
            return;
        }

        // Read all lines from the config file
        List<String> content = Files.readAllLines(pathToFile);

        // Initialize the currentCategory to null because we haven't loaded any category yet
        ConfigCategory currentCategory = null;

        // Loop through the content from first to last line setting the categories' keys' values
        for (int i = 0; i < content.size(); i++) {
            int lineNumber = i + 1; // Line numbers start at 1
            String line = content.get(i).trim(); // Remove padding spaces around line

            // Skip empty lines or commented lines
            if (line.isEmpty() || COMMENT_REGEX.matcher(line).matches()) {
                continue;
            }

            var categoryMatcher = CATEGORY_REGEX.matcher(line);
            if (categoryMatcher.matches()) {
                String name = categoryMatcher.group("category");
                // getCategory returns null for unknown names. Every key line under an unknown
                // header then hits the next branch and is logged, until a valid header appears.
                currentCategory = pConfig.getCategory(name);

                if (currentCategory == null) {
                    ConfigTracker.LOGGER.error(
                            ConfigTracker.CONFIG,
                            formatError("""
                            Expected a valid category, but the given category ( or the specified one ) isn't recognized, skipping this.
                                - Given category: %s
                                - Valid categories: [%s]
                            """.formatted(
                                        name,
                                        pConfig.getCategories().stream().map(ConfigCategory::getName).collect(Collectors.joining(", "))),
                                    lineNumber,
                                    line,
                                    pathToFile));
                }

            } else if (currentCategory == null) {
                // Key lines before any valid header are logged and skipped, never applied.
                ConfigTracker.LOGGER.error(
                        ConfigTracker.CONFIG,
                        formatError("""
                                        Expected a '[category]' here, the config files must start with a category previously of defining the keys.
                                        - Valid categories: [%s]
                                        """.formatted(pConfig.getCategories().stream().map(ConfigCategory::getName).collect(Collectors.joining(", "))),
                                lineNumber,
                                line,
                                pathToFile));

            } else {
                var keyMatcher = KEY_REGEX.matcher(line);
                // Lines matching neither pattern, and keys the category does not define, are
                // ignored without logging.
                if (keyMatcher.matches()) {
                    String key = keyMatcher.group("key");
                    String value = keyMatcher.group("value");

                    // Load the serialized string content into the key of the current category
                    currentCategory.getKey(key).ifPresent(k -> k.deserializeAndSet(value));
                }
            }
        }
    }

    // Utility method to generate a formatted and user-friendly error message
    private static String formatError(String pDescription, int pLineNumber, String pLine, Path pConfigFilePath) {
        return """
                %s

                    - Config file path: %s
                        - Line #%s: "%s"
                """.formatted(
                        pDescription,
                        pConfigFilePath,
                        pLineNumber,
                        pLine);
    }

    protected static void saveFile(MoonlightConfigFile pConfig) throws IOException {
        // Resolve the path of the config file
        var pathToFile = ModLoaderUtils.getConfigDirectory()
                .resolve("moonlight")
                .resolve("%s-%s.wcfg".formatted(pConfig.modId(), pConfig.side().name().toLowerCase()));

        // Never overwrites. An existing file is left untouched, so keys added later only appear in
        // the file once it has been deleted.
        if (Files.exists(pathToFile)) {
            ConfigTracker.LOGGER.info(ConfigTracker.CONFIG, "Tried to save a config file but it already exist.\n\t- Config file: {}", pathToFile);
            return;
        }

        // Serialized content which store the final result
        List<String> serializedContent = new ArrayList<>();

        // Serialize each category of the configFile
        for (ConfigCategory category : pConfig.getCategories()) {
            serializeCategory(serializedContent, category);
            serializedContent.add(""); // Separator with an empty line between each category
        }

        // Creates the file if it doesn't exist
        if (!Files.exists(pathToFile)) {
            // Fails if the 'moonlight' directory is missing. ConfigTracker's constructor creates
            // it.
            Files.createFile(pathToFile);
        }

        // Write the serialized content to the file in UTF8
        Files.write(pathToFile, serializedContent, StandardCharsets.UTF_8);

        // Saves the last modification date of the file we have just saved
        // Recorded so that the watcher's modify event caused by this write is skipped by loadFile.
        SAVED_FILES.put(pathToFile, Files.getLastModifiedTime(pathToFile));
    }

    /**
     * Adds a category in the save content, formatted as '[category]'.
     * Also calls subsequent functions to write the current category.
     *
     * @param pSerializedContent Holds a reference to the serialized content we are working on
     * @param pCategory          The category to serialize
     */
    private static void serializeCategory(List<String> pSerializedContent, ConfigCategory pCategory) {
        // Write the category name
        pSerializedContent.add("[%s]".formatted(pCategory.getName()));
        pSerializedContent.add("");

        // Serialize each key of the current category
        // then add a white line as a separator
        for (ConfigKey<?> key : pCategory.getKeys()) {
            serializeKey(pSerializedContent, key);
            pSerializedContent.add("");
        }
    }

    private static void serializeKey(List<String> pSerializedContent, ConfigKey<?> pKey) {
        // Write the key's comment above its key-value pair
        for (String descriptionLine : pKey.getDescription()) {
            pSerializedContent.add("# %s".formatted(descriptionLine));
        }
        pSerializedContent.add("");

        // Write the key's default value
        pSerializedContent.add("# Default value: " + pKey.serializeValue());
        // Example: a key "speed" with description "Faster" whose value serializes as 5 produces "#
        // Faster", "", "# Default value: 5", "speed = 5", then the blank line added by
        // serializeCategory.
        pSerializedContent.add("%s = %s".formatted(
                pKey.getKey(),
                pKey.serializeValue()));
    }

    /**
     * Static helpers only, so this class cannot be instantiated.
     */
    private ConfigSerializer() {
    }
}
