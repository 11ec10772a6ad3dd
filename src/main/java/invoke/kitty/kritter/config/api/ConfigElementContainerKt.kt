@file:JvmName("ConfigElementContainerKt")

package invoke.kitty.kritter.config.api

import invoke.kitty.kritter.config.validation.ValidationResult

internal fun ConfigElementContainer.getImpl(path: Array<out String>): ConfigElement? {
    var current = this
    var currentPath = path

    do {
        val candidate = current[currentPath[0]]

        if (currentPath.size == 1) {
            return candidate
        } else if (candidate !is ConfigElementContainer) {
            return null
        } else if (currentPath.size == 2) {
            return candidate[currentPath[1]]
        } else {
            current = candidate
            currentPath = currentPath.copyOfRange(1, currentPath.size)
        }
    } while (true)
}

/**
 * Iterates through all elements within this [ConfigElementContainer] and calls [consumer] for every
 * [ConfigField] that has a [ValidationResult.Failed].
 */
public fun ConfigElementContainer.consumeErrors(consumer: (ConfigField<*>, ValidationResult.Failed) -> Unit) {
    visitElementsVoid(object : ConfigElementVisitorVoid {
        override fun visitElement(element: ConfigElement) = Unit

        override fun visitField(field: ConfigField<*>) {
            val validResult = field.lastValidationResult

            if (validResult is ValidationResult.Failed) {
                consumer(field, validResult)
            }
        }
    })
}
