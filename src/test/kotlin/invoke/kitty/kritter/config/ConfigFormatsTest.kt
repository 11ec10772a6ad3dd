/*
 * Saves SampleConfig and CodecConfig as JSON5, TOML and YAML under the temporary config folder and
 * checks the written text for comments, defaults, ranges and number bases. Each test then
 * overwrites the file and checks that reload reads the edited values back. Every test uses its own
 * config id, so files do not clash, and an id with a slash puts its file in a subfolder.
 */
package invoke.kitty.kritter.config

import invoke.kitty.kritter.KritterConfig
import invoke.kitty.kritter.config.api.Config
import invoke.kitty.kritter.config.formats.Json5Format
import invoke.kitty.kritter.config.formats.RequiresTomlKt
import invoke.kitty.kritter.config.formats.RequiresYamlKt
import invoke.kitty.kritter.config.formats.TomlFormat
import invoke.kitty.kritter.config.formats.YamlFormat
import invoke.kitty.kritter.config.serialization.ConfigFormat
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Path
import kotlin.io.path.readText
import kotlin.io.path.writeText

/** Saving a config writes each format with values, comments and number bases; edited files load back. */
@OptIn(RequiresTomlKt::class, RequiresYamlKt::class)
class ConfigFormatsTest {
    /**
     * initialize writes the file. Its path is the id plus the format's extension, so id
     * formats/json5 in JSON5 gives formats/json5.json5.
     */
    private fun <C : Config> save(config: C): Pair<C, Path> =
        config.apply { initialize() } to configDir.resolve("${config.id}.${config.format.fileExtension}")

    /**
     * When a part is missing, the failure message shows the whole text.
     */
    private fun assertContains(text: String, vararg parts: String) = parts.forEach { assertTrue(it in text) { "'$it' missing in:\n$text" } }

    private fun assertEdited(config: SampleConfig) {
        assertEquals(false, config.enabled)
        assertEquals("hello", config.name)
        assertEquals(Mode.SAFE, config.mode)
        assertEquals(listOf("x"), config.tags)
        assertEquals(42, config.max.value)
    }

    /**
     * Returns the text as first written, before the edit, so callers can check the saved defaults.
     * reload must return true, and all five edited values must then match.
     */
    private fun roundTrip(id: String, format: ConfigFormat, edited: String): String {
        val (config, file) = save(SampleConfig(id, format))
        val text = file.readText()
        file.writeText(edited)
        assertTrue(config.reload())
        assertEdited(config)
        return text
    }

    @Test
    fun `json5 keeps comments unless switched off, hex without leading zeros, and reads edits and skips unknown keys`() {
        // The edit includes an unknown key, which must not break the reload, and a hex color that
        // assertEdited does not check.
        val text = roundTrip(
            "formats/json5", Json5Format.Default,
            "{ enabled: false, color: 0x1A, mode: 'SAFE', tags: ['x'], unknown: 1, Limits: { max: 42 } }",
        )
        // Expected: comment lines above each entry, hex written as lowercase 0xff without padding,
        // no comment lines for quiet because SampleConfig turns them off, and Limits nested with
        // four-space indents.
        assertContains(
            text, "    // Turns it on\n    // Default: true\n    \"enabled\": true,", "\"hello\",\n    \"quiet\": 7,", "\"color\": 0xff,",
            "// Possible values: FAST, SAFE", "\"tags\": [\n        \"a\",\n        \"b\"\n    ],",
            "    // Limits of things\n    \"Limits\": {\n        // Range: 0 ~ 100\n        // Default: 10\n        \"max\": 10",
        )
    }

    @Test
    fun `toml keeps comments, tables and hex, writes plain strings, and reads edits past a wrong-typed value`() {
        // ratio is given a string where a double is expected; the reload must still return true
        // and read the values that follow it.
        val text = roundTrip(
            "formats/toml", TomlFormat.Default,
            "enabled = false\nratio = \"many\"\ncolor = 0x1A\nmode = \"SAFE\"\ntags = [\"x\"]\n[Limits]\nmax = 42\n",
        )
        // TOML is expected to write hex in uppercase and each category as its own [Limits] table.
        assertContains(text, "# Turns it on\n# Default: true\nenabled = true", "name = \"hello\"\n", "color = 0xFF", "# Limits of things", "[Limits]\n# Range: 0 ~ 100\n# Default: 10\nmax = 10")
    }

    @Test
    fun `yaml keeps comments and nesting, and reads edits`() {
        // YAML gets no hex base; color is expected as decimal 255.
        val text = roundTrip("formats/yaml", YamlFormat.Default, "enabled: false\nunknown: 1\nmode: SAFE\ntags: [x]\nLimits:\n  max: 42\n")
        assertContains(text, "# Turns it on\n# Default: true\nenabled: true", "color: 255", "mode: FAST", "# Limits of things\nLimits: \n  # Range: 0 ~ 100\n  # Default: 10\n  max: 10")
    }

    @Test
    fun `a codec-typed field goes through the JSON5 and TOML trees`() {
        // The regex accepts the key with or without quotes and with ":" or "=", matching the
        // default x of 1 from Point(1, 2) in both formats.
        for ((format, edited) in listOf(Json5Format.Default to "{ point: { x: 5, y: 6 } }", TomlFormat.Default to "[point]\nx = 5\ny = 6\n")) {
            val (config, file) = save(CodecConfig("formats/codec-${format.fileExtension}", format))
            assertTrue(Regex("\"?x\"? ?[:=] 1").containsMatchIn(file.readText()))
            file.writeText(edited)
            assertTrue(config.reload())
            assertEquals(Point(5, 6), config.point)
        }
    }

    @Test
    fun `KritterConfig writes kritter json5 with its three fields and comments`() {
        // configDir is read only for its side effect of setting up the game folder. KritterConfig
        // is initialized only if no config with id kritter is registered yet.
        configDir
        if (Config.Registry["kritter"] == null) KritterConfig.initialize()
        assertContains(
            configDir.resolve("kritter.json5").readText(),
            "// Required permission level to edit server side configs\n    // Default: -1\n    \"requiredPermissionLevel\": -1,",
            "// Players always allowed to edit server side configs", "\"allowedPlayers\": []",
            "// Players always denied from editing server side configs", "\"deniedPlayers\": []",
        )
    }
}
