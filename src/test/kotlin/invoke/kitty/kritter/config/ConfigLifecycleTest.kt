/*
 * Exercises a config's life beyond its file format. It covers text dumps and their printing and
 * logging, registry and element lookup with reset, level-scoped loading across world load and
 * unload events, saving global configs when the game or server stops, and the checkbox control for
 * a Boolean field. Each test builds and initializes a SampleConfig under its own id, so tests
 * share the registry but not files.
 */
package invoke.kitty.kritter.config

import invoke.kitty.kritter.client.config.ui.controls.CheckboxElement
import invoke.kitty.kritter.client.events.ClientLifecycleEvents
import invoke.kitty.kritter.config.api.Config
import invoke.kitty.kritter.config.api.ConfigCategory
import invoke.kitty.kritter.config.api.ConfigField
import invoke.kitty.kritter.config.api.StorageLocation
import invoke.kitty.kritter.config.formats.Json5Format
import invoke.kitty.kritter.config.impl.ConfigDumpSettings
import invoke.kitty.kritter.config.impl.dump
import invoke.kitty.kritter.config.impl.print
import invoke.kitty.kritter.config.impl.printToLog
import invoke.kitty.kritter.config.ui.controls.Checkbox
import invoke.kitty.kritter.platform.Loader
import invoke.kitty.kritter.platform.Side
import net.minecraft.client.Minecraft
import net.minecraft.client.main.GameConfig
import net.minecraft.server.MinecraftServer
import net.minecraft.server.level.ServerLevel
import net.minecraft.world.level.storage.LevelResource
import net.neoforged.bus.EventBus
import net.neoforged.neoforge.event.level.LevelEvent
import net.neoforged.neoforge.event.server.ServerStoppedEvent
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.slf4j.Logger
import org.slf4j.event.Level
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.lang.reflect.Proxy
import kotlin.io.path.createDirectories
import kotlin.io.path.exists
import kotlin.io.path.readText
import kotlin.io.path.writeText

class ConfigLifecycleTest {
    @Test
    fun `dump, print and printToLog show names, types, values, defaults and failed validations`() {
        // "BAD" fails the [a-z]+ pattern. The expected dump still shows hello as the value, plus
        // the Failed result and the regex validator under the field.
        val c = SampleConfig("lifecycle/dump", Json5Format.Default).apply { initialize() }
        c.name = "BAD"
        val dump = c.dump(ConfigDumpSettings.DETAILED)
        listOf(
            "Config 'lifecycle/dump'\n", "  # Turns it on\n", "  enabled: BOOLEAN = true (default: true)\n",
            "  name: STRING = hello (default: hello) [Failed(messages=[Value does not match pattern: [a-z]+])]\n    kittylib.validation.regex -> MatchesRegex(pattern=[a-z]+)",
            "  Limits: CATEGORY\n", "    max: INT = 10 (default: 10)",
        ).forEach { assertTrue(it in dump) { "'$it' missing in:\n$dump" } }
        // Only the DETAILED settings add defaults; the plain dump must not.
        assertTrue("(default:" !in c.dump())

        val out = ByteArrayOutputStream()
        c.print(PrintStream(out, true))
        // print writes the plain dump followed by one line separator.
        assertEquals(c.dump() + System.lineSeparator(), out.toString())

        val lines = mutableListOf<String>()
        // The proxy reports only WARN as enabled and collects each warn message. Every other
        // Logger method returns null.
        val logger = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Logger::class.java)) { _, method, args ->
            when (method.name) {
                "isEnabledForLevel" -> args[0] == Level.WARN
                "warn" -> lines.add(args[0] as String).let { null }
                else -> null
            }
        } as Logger
        c.printToLog(logger, Level.WARN)
        // DEBUG is reported as disabled, so only the WARN call records lines, one per line of the
        // dump.
        c.printToLog(logger, Level.DEBUG)
        assertEquals(c.dump().lines(), lines)
    }

    @Test
    fun `the registry finds configs and elements, and reset restores defaults`() {
        val c = SampleConfig("lifecycle/registry", Json5Format.Default).apply { initialize() }
        assertSame(c, Config.Registry["lifecycle/registry"])
        assertNull(Config.Registry["lifecycle/none"])
        assertTrue(c["enabled"] is ConfigField<*>)
        // A category takes its inner class's name, Limits, and get with two segments reaches the
        // same field as max.
        assertSame(c.max, c.get("Limits", "max"))
        assertSame(c.max.parent, c.getExact<ConfigCategory>("Limits"))
        // The path joins the config id, the category and the field with "/".
        assertEquals("lifecycle/registry/Limits/max", c.max.path)
        c.enabled = false
        c.max.value = 3
        // reset is expected to bring both fields back to their defaults, true and 10.
        c.reset()
        assertEquals(true to 10, c.enabled to c.max.value)
    }

    @Test
    fun `level configs load with the world once and are restored on unload, global configs save on stop`() {
        // ForgeEventsKt is loaded by name for the same reason as the client subscribers, and the
        // registry is set up before the configs exist.
        val bus = EventBus().apply { register(Class.forName("invoke.kitty.kritter.platform.forge.ForgeEventsKt")) }
        Config.Registry.init()
        val world = SampleConfig("lifecycle/level", Json5Format.Default, StorageLocation.LEVEL).apply { initialize() }
        val global = SampleConfig("lifecycle/global", Json5Format.Default).apply { initialize() }
        // Even a level-stored config writes a default file under LEVEL's default path when
        // initialized.
        assertTrue(StorageLocation.LEVEL.defaultPath.resolve("lifecycle/level.json5").exists())

        val server = MinecraftServer()
        // LevelResource's String constructor is called reflectively to get the world's config
        // folder, where a file setting max to 77 is written.
        val worldConfigs = server.getWorldPath(
            LevelResource::class.java.getDeclaredConstructor(String::class.java).apply { isAccessible = true }.newInstance("config"),
        )
        worldConfigs.resolve("lifecycle").createDirectories().resolve("level.json5").writeText("{ Limits: { max: 77 } }")
        val overworld = ServerLevel(server)
        val nether = ServerLevel(server)
        // The first level load reads the world file, giving 77. The second load keeps 78, so the
        // file is not read again.
        bus.post(LevelEvent.Load(overworld))
        assertEquals(77, world.max.value)
        world.max.value = 78
        bus.post(LevelEvent.Load(nether))
        assertEquals(78, world.max.value)
        bus.post(LevelEvent.Unload(nether))
        bus.post(LevelEvent.Unload(overworld))
        // Only after both levels unload is max expected back at its default of 10.
        assertEquals(10, world.max.value)

        global.enabled = false
        // Which event saves depends on the running side: ServerStoppedEvent on a server, the
        // client Stop dispatcher on a client. Either must write enabled as false.
        when (Loader.ENVIRONMENT) {
            Side.SERVER -> bus.post(ServerStoppedEvent(server))
            Side.CLIENT -> ClientLifecycleEvents.Stop.dispatcher()
        }
        assertTrue("\"enabled\": false" in configDir.resolve("lifecycle/global.json5").readText())
    }

    @Test
    fun `a Boolean field gets a checkbox that toggles and saves`() {
        val c = SampleConfig("lifecycle/ui", Json5Format.Default).apply { initialize() }
        val field = c.getExact<ConfigField<Boolean>>("enabled")!!
        val control = field.control
        assertTrue(control is Checkbox)
        assertSame(field, control.field)
        assertFalse(c.getExact<ConfigField<String>>("name")!!.control is Checkbox)

        // A Minecraft instance is created only if none exists yet, before the widget is built.
        if (Minecraft.getInstance() == null) Minecraft(GameConfig())
        val box = CheckboxElement(control as Checkbox, 0, 0, 20, 20)
        // ✔ marks the true value.
        assertEquals("✔", box.message.string)
        // The click flips the widget's value and label only. The config keeps true until doSave
        // writes the value to the field.
        box.onClick(1.0, 1.0)
        assertEquals(false to "✖", box.value to box.message.string)
        assertTrue(c.enabled)
        box.doSave()
        assertFalse(c.enabled)
    }
}
