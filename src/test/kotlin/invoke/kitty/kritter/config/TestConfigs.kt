/*
 * Shared fixtures for the config tests: a temporary config folder, a sample enum and record, a
 * codec for the record, and two configs whose fields cover many types and validators. Both
 * companions read configDir in init, so the game folder is set before any instance is built.
 */
package invoke.kitty.kritter.config

import com.mojang.serialization.Codec
import com.mojang.serialization.codecs.RecordCodecBuilder
import invoke.kitty.kritter.config.api.Config
import invoke.kitty.kritter.config.api.ConfigCategory
import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.api.ExperimentalCodecsInConfig
import invoke.kitty.kritter.config.api.IntegerBase
import invoke.kitty.kritter.config.api.StorageLocation
import invoke.kitty.kritter.config.api.codec
import invoke.kitty.kritter.config.serialization.ConfigFormat
import invoke.kitty.kritter.config.validation.types.CollectionSize
import invoke.kitty.kritter.config.validation.types.contents
import invoke.kitty.kritter.config.validation.types.range
import invoke.kitty.kritter.config.validation.types.regex
import invoke.kitty.kritter.config.validation.types.size
import invoke.kitty.kritter.config.validation.types.sign
import invoke.kitty.kritter.config.validation.types.Sign
import net.neoforged.fml.loading.FMLPaths
import java.nio.file.Files
import java.nio.file.Path

/** The config folder: a temporary game folder unless another test already set one. */
val configDir: Path
    get() {
        // A temporary game folder is made only when FMLPaths has none. Once set, later reads reuse
        // it.
        if (FMLPaths.GAMEDIR.get() == null) FMLPaths.loadAbsolutePaths(Files.createTempDirectory("kritter-config"))
        return StorageLocation.GLOBAL.defaultPath
    }

enum class Mode { FAST, SAFE }

data class Point(val x: Int, val y: Int)

val POINT_CODEC: Codec<Point> = RecordCodecBuilder.create {
    it.group(Codec.INT.fieldOf("x").forGetter(Point::x), Codec.INT.fieldOf("y").forGetter(Point::y)).apply(it, ::Point)
}

class SampleConfig(id: String, format: ConfigFormat, storage: StorageLocation = StorageLocation.GLOBAL) :
    Config(id, format, storage = storage) {
    var enabled by field(true) { comment = "Turns it on" }
    var name by field("hello") { regex = Regex("[a-z]+") }
    /**
     * quiet has a range but writes neither its default nor its validator comments, as
     * ConfigFormatsTest expects "quiet": 7 with no comment lines above.
     */
    var quiet by field(7) { range = 0..9; defaultValueComment = false; validatorComments = false }
    /**
     * Written in hexadecimal where the format supports it: 0xff in JSON5 and 0xFF in TOML, but 255
     * in YAML.
     */
    var color by field(0xff) { +IntegerBase(IntegerBase.HEXADECIMAL) }
    var ratio by field(0.5) { sign = Sign.POSITIVE }
    var mode by field(Mode.FAST)
    var tags by field(listOf("a", "b")) {
        size = CollectionSize.AtMost(3)
        contents { regex = Regex("[a-z]") }
    }
    /**
     * The inner class becomes a category named Limits, carrying this comment into the files.
     */
    inner class Limits : ConfigCategory(comment = "Limits of things") {
        var max by field(10) { range = 0..100 }
    }

    /**
     * Returns the field itself, not its value, so tests can set its value and read its path and
     * parent. !! throws if Limits/max is not found.
     */
    val max get() = getExact<ConfigField<Int>>("Limits", "max")!!

    companion object {
        init {
            configDir
        }
    }
}

@OptIn(ExperimentalCodecsInConfig::class)
class CodecConfig(id: String, format: ConfigFormat) : Config(id, format) {
    /**
     * The field is stored through POINT_CODEC rather than a built-in type, which needs the
     * experimental opt-in.
     */
    var point by field(Point(1, 2)) { codec = POINT_CODEC }

    companion object {
        init {
            configDir
        }
    }
}
