package invoke.kitty.kritter.config.impl

import invoke.kitty.kritter.config.api.Config
import invoke.kitty.kritter.config.api.visitElements
import java.io.PrintStream
import org.slf4j.Logger
import org.slf4j.event.Level

fun Config.dump(
    settings: ConfigDumpSettings = ConfigDumpSettings.DEFAULT
): String {

    val builder = StringBuilder()

    builder.append("Config '$id'")
    builder.append('\n')

    val info = DumpInfo(indentation = 1, builder = builder)

    this.visitElements(info, ConfigDumper(settings))

    return builder.toString()
}

fun Config.print(
    to: PrintStream = System.out,
    settings: ConfigDumpSettings = ConfigDumpSettings.DEFAULT
) {

    to.println(this.dump(settings))
}

fun Config.printToLog(
    logger: Logger,
    logLevel: Level = Level.INFO,
    settings: ConfigDumpSettings = ConfigDumpSettings.DEFAULT
) {

    // shadowed by Logger's own member function, which is the one called below
    fun Logger.isEnabledForLevel(level: Level): Boolean {
        return when (level) {
            Level.ERROR -> this.isErrorEnabled
            Level.WARN  -> this.isWarnEnabled
            Level.INFO  -> this.isInfoEnabled
            Level.DEBUG -> this.isDebugEnabled
            Level.TRACE -> this.isTraceEnabled
        }
    }

    if (!logger.isEnabledForLevel(logLevel))
        return

    val printFunc: (Logger, String) -> Unit = when (logLevel) {
        Level.ERROR -> Logger::error
        Level.WARN  -> Logger::warn
        Level.INFO  -> Logger::info
        Level.DEBUG -> Logger::debug
        Level.TRACE -> Logger::trace
    }

    val dump = this.dump(settings)

    dump.lineSequence().forEach { line -> printFunc(logger, line) }
}
