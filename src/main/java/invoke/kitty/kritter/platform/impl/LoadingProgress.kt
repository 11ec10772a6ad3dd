package invoke.kitty.kritter.platform.impl

import net.neoforged.fml.loading.progress.ProgressMeter
import net.neoforged.fml.loading.progress.StartupNotificationManager

/**
 * Create a loading progress popup box with the given name
 *
 * @param name progress popup name
 * @param count max progress steps
 * @return progress meter object
 */
fun createProgressMeter(name: String, count: Int): ProgressMeter = StartupNotificationManager.addProgressBar(name, count)


/**
 * Provide a meter to perform a block of code within the Progress Meter context
 *
 * @param name progress popup name
 * @param count maximum potential steps
 * @param block code to perform between object creation and finish
 * @returns the result of block
 */
inline fun <R> withProgressMeter(name: String, count: Int = 0, block: (ProgressMeter) -> R): R {
    val pm = createProgressMeter(name, count)
    try {
        return block(pm)
    } finally {
        pm.finish()
    }
}

fun ProgressMeter.inc() = this.increment()

fun ProgressMeter.finish() = this.complete()

/**
 * Send a message to the startup notification
 *
 * @param message string to send
 */
fun sendMessage(message: String) = StartupNotificationManager.addModMessage(message)
