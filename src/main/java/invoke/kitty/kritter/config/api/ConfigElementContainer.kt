package invoke.kitty.kritter.config.api

import invoke.kitty.kritter.config.validation.ValidationResult
import java.util.Collections
import kotlin.reflect.KClass
import kotlin.reflect.full.isSubclassOf
import kotlin.reflect.full.primaryConstructor

/**
 * Base class that can house other configuration elements (e.g. [ConfigField]s, [ConfigCategory]s, etc).
 */
public sealed class ConfigElementContainer {
    /**
     * An unmodifiable list of elements that are contained within this container.
     */
    public val elements: List<ConfigElement> get() = Collections.unmodifiableList(containedElements)
    /**
     * elements wraps this list in a read-only view, so later additions still show through it.
     */
    internal val containedElements = mutableListOf<ConfigElementImpl>()

    /**
     * Creates a [ConfigField.Builder] with the given default value.
     */
    protected fun <T> field(default: T): ConfigField.Builder<T> = ConfigField.Builder(default)

    /**
     * Creates a [ConfigField.Builder] with the given default value that is
     * configurable via the provided [builder] lambda.
     */
    protected inline fun <T> field(default: T, builder: ConfigField.Builder<T>.() -> Unit): ConfigField.Builder<T> {
        val fieldBuilder = field(default)
        fieldBuilder.builder()
        return fieldBuilder
    }

    @Suppress("UNCHECKED_CAST")
    internal fun initializeMembers(owner: Config, thisPath: String) {
        for (klass in this::class.nestedClasses) {
            if (!klass.isSubclassOf(ConfigCategory::class)) {
                continue
            }

            // The cast holds because the isSubclassOf check above skipped every other nested
            // class.
            val categoryClass = klass as KClass<out ConfigCategory>

            // Categories are either objects or inner classes constructed with this container as outer instance
            val instance = categoryClass.objectInstance ?: run {
                if (!categoryClass.isInner) {
                    // Nested category classes that are neither objects nor inner are skipped.
                    return@run null
                }

                val constructor = categoryClass.primaryConstructor ?: return@run null
                // An inner class's primary constructor takes the outer instance, so this container
                // is the only argument. A constructor with more parameters makes call throw.
                return@run constructor.call(this)
            } ?: continue

            containedElements += instance
        }

        // Initialization starts only after every nested category has been added, so elements
        // already present are initialized together with the categories.
        for (member in containedElements) {
            member.initialize(owner = owner, parent = this, path = thisPath)
        }
    }

    /**
     * Gets the [ConfigElement] at the specified [name].
     */
    public operator fun get(name: String): ConfigElement? = containedElements.firstOrNull { it.name == name }

    /**
     * Gets a [ConfigElement] with a path from this container.
     */
    public fun get(vararg path: String): ConfigElement? = getImpl(path)

    /**
     * Gets a [ConfigElement] with the specified name from this container and casts it to the expected return type,
     * or returns null if it is missing or of another type.
     */
    @JvmName("getExact")
    public inline fun <reified E : ConfigElement> getExact(name: String): E? = get(name) as? E

    /**
     * Gets a [ConfigElement] with a path from this container and casts it to the expected return type,
     * or returns null if it is missing or of another type.
     */
    @JvmName("getExact")
    public inline fun <reified E : ConfigElement> getExact(vararg path: String): E? = get(*path) as? E

    /**
     * Resets all fields within this container back to their default value.
     *
     * @see ConfigField.reset
     */
    public fun reset() {
        for (element in containedElements) {
            element.reset()
        }
    }
}

/**
 * Walks one path segment per level. For ("a", "b", "c") it looks up "a", steps into it, then
 * returns b["c"]. An empty path throws ArrayIndexOutOfBoundsException at the first lookup.
 */
internal fun ConfigElementContainer.getImpl(path: Array<out String>): ConfigElement? {
    var current = this
    var currentPath = path

    do {
        val candidate = current[currentPath[0]]

        // A single remaining segment returns whatever is found, container or not, or null.
        if (currentPath.size == 1) {
            return candidate
        } else if (candidate !is ConfigElementContainer) {
            return null
        } else if (currentPath.size == 2) {
            return candidate[currentPath[1]]
        } else {
            current = candidate
            // Each level deeper allocates a copy of the remaining segments.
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
            // Uses the stored result and does not revalidate the field.
            val validResult = field.lastValidationResult

            if (validResult is ValidationResult.Failed) {
                consumer(field, validResult)
            }
        }
    })
}
