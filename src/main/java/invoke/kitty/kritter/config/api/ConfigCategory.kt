/*
 * Defines a named group of config elements and attaches it to its owning config. Calling
 * initialize records the parent, path and owner, then initializes the nested members under the
 * category's own path. After that it builds a category serializer from the owner's format.
 * Visitors are routed to visitCategory.
 */
package invoke.kitty.kritter.config.api

import invoke.kitty.kritter.KritterInternal
import invoke.kitty.kritter.config.serialization.ConfigSerializer
import invoke.kitty.kritter.config.validation.ValidationResult

/**
 * Represents a category of configuration elements.
 *
 * This should not be implemented directly, but instead declared as objects or inner classes
 * within your [Config] implementation.
 */
public abstract class ConfigCategory protected constructor(
    name: String? = null, final override val comment: String? = null,
) : ConfigElementContainer(), ConfigElementImpl {
    /**
     * Falls back to the class's simple name, but anonymous objects have none, so construction
     * fails unless a name is passed.
     */
    final override val name: String = name ?: requireNotNull(this::class.simpleName) {
        "Anonymous config category class must explicitly specify name"
    }

    final override val annotations: List<Annotation> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        this::class.annotations
    }

    final override lateinit var parent: ConfigElementContainer
        private set
    final override var type: ElementType<*> = ElementType.UNDEFINED
        private set
    final override lateinit var path: String
        private set
    final override lateinit var owner: Config
        private set

    final override fun initialize(owner: Config, parent: ConfigElementContainer, path: String) {
        // For example, parent path "/root" and name "audio" give "/root/audio", which nested
        // members then extend.
        val thisPath = "$path/${this.name}"

        this.parent = parent
        this.path = thisPath
        this.owner = owner

        this.initializeMembers(owner = owner, thisPath = thisPath)
        // Built last, after members are initialized, so type stays UNDEFINED until initialize
        // completes.
        this.type = ElementType.CATEGORY(ConfigSerializer(this, owner.format, thisPath))
    }

    final override fun <D> accept(visitor: ConfigElementVisitor<D>, data: D) {
        visitor.visitCategory(this, data)
    }

    @KritterInternal
    override fun pushValidationResult(result: ValidationResult) {
        super<ConfigElementImpl>.pushValidationResult(result)
    }
}
