/*
 * Defines a single typed configuration value and the builder that creates it as a Kotlin property
 * delegate. Builder.provideDelegate turns the builder's settings, plus the property's reflected
 * type and annotations, into a ConfigField and adds it to the enclosing container's
 * containedElements. The owning Config must then call initialize, which sets owner and computes
 * path, comment and display name; those, and a reflected type, cannot be read before that. Reads
 * and writes through the delegate go to value, whose setter runs every validator, records the
 * combined result and stores the value and fires onChanged only when that result allows it.
 */
package invoke.kitty.kritter.config.api

import com.google.common.collect.ImmutableSet
import invoke.kitty.kritter.KritterInternal
import invoke.kitty.kritter.config.serialization.AnnotationAppender
import invoke.kitty.kritter.config.ui.Control
import invoke.kitty.kritter.config.ui.DynamicControlFactory
import invoke.kitty.kritter.config.validation.ValidationResult
import invoke.kitty.kritter.config.validation.Validator
import invoke.kitty.kritter.config.validation.ValidatorContainer
import invoke.kitty.kritter.config.validation.and
import invoke.kitty.kritter.config.validation.getValidatorComments
import invoke.kitty.kritter.utils.Either
import invoke.kitty.kritter.utils.component.translatable
import invoke.kitty.kritter.utils.dsl.ConfigDsl
import invoke.kitty.ktindy.internal.KtIndySupport
import java.util.Collections
import kotlin.LazyThreadSafetyMode
import kotlin.jvm.Volatile
import kotlin.reflect.KProperty
import kotlin.reflect.KType
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.elementNames
import net.minecraft.network.chat.Component

class ConfigField<T>(
    override val name: String,
    displayName: Component?,
    private val baseComment: String?,
    override val parent: ConfigElementContainer,
    val defaultValue: T,
    private val onChanged: ((T) -> Unit)?,
    validators: Set<Validator<T>>,
    override val annotations: List<Annotation>,
    type: Either<ElementType<T>, KType>,
    controlFactory: (ConfigField<T>) -> Control<T>,
    private val defaultValueComment: Boolean,
    private val validatorComments: Boolean,
) : ConfigElementImpl {
    private val _displayName = displayName
    val validators = validators
    /**
     * Holds path, comment and display name; it is set only by initialize, so reading them earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var data: Data

    @Suppress("UNCHECKED_CAST")
    override val type: ElementType<T> by lazy(LazyThreadSafetyMode.PUBLICATION) {
        // Here type is the constructor parameter, not this property. A reflected KType needs
        // owner.serializers, so this must not be read before initialize; with PUBLICATION the
        // initializer may run more than once concurrently, but only one result is kept.
        when (type) {
            is Either.Left -> type.left
            is Either.Right -> ElementType.of(type.right, owner.serializers) as ElementType<T>
        }
    }
    /**
     * Built from the factory on first access, which passes this field in.
     */
    val control: Control<T> by lazy(LazyThreadSafetyMode.PUBLICATION) { controlFactory(this) }

    @Volatile
    var lastValidationResult: ValidationResult = ValidationResult.Passed
        internal set

    @Volatile
    var value = defaultValue
        set(newValue) {
            val result = validate(newValue)
            lastValidationResult = result
            // A rejected value leaves the old value in place, but lastValidationResult still
            // records the rejection.
            if (result.canSetFieldThrowIfFatal()) {
                field = newValue
                onChanged?.invoke(newValue)
            }
        }

    val displayName get() = data.displayName

    override val path get() = data.path
    override val comment get() = data.comment
    override lateinit var owner: Config
        private set

    override fun initialize(
        owner: Config,
        parent: ConfigElementContainer,
        path: String,
    ) {
        // The field's name is appended to the parent path, e.g. parent path "client" and name
        // "speed" give "client/speed".
        val path = path.let { "$it/$name" }
        this.owner = owner
        this.data = run data@{
            // Forces the lazy type now that owner is set above, so the reflected case can reach
            // owner.serializers.
            val type = type

            // Lines are joined with newlines, and an empty list yields a null comment; e.g. base
            // comment "Speed" with validator comments off gives "Speed" followed by a "Default: "
            // line.
            val comment = buildList {
                baseComment?.let { add(it) }
                (type as? ElementType.ENUM<T>)?.let {
                    add(
                        "Possible values: " + it.descriptor.elementNames.joinToString(),
                    )
                }
                if (validatorComments) addAll(getValidatorComments(validators))
                if (defaultValueComment) add("Default: ${owner.format.toString(type, defaultValue)}")
            }.takeIf { it.isNotEmpty() }?.joinToString("\n")

            // Without an explicit display name, the translation key comes from the path:
            // "client/speed" becomes "config.client.speed", with name passed as the extra
            // argument.
            val displayName = _displayName ?: "config.${path.replace('/', '.')}".translatable(
                name,
            )

            return@data Data(
                path,
                comment,
                displayName,
            )
        }
    }

    /**
     * Delegate accessors; writes go through the value setter, so they are validated too.
     */
    operator fun getValue(thisRef: Any?, property: KProperty<*>) = value
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        this.value = value
    }

    /**
     * Combines every validator's result with and, starting from Passed, so a field with no
     * validators yields Passed.
     */
    fun validate(testValue: T) = validators.fold(
        ValidationResult.Passed as ValidationResult,
        { acc, validator -> acc.and(validator.validate(this, testValue)) },
    )

    override fun reset() {
        value = defaultValue
    }

    @KritterInternal
    override fun pushValidationResult(result: ValidationResult) {
        // Merges with the stored result rather than replacing it; the next value assignment
        // overwrites it.
        lastValidationResult = lastValidationResult.and(result)
    }

    @JvmRecord
    private data class Data(
        val path: String,
        val comment: String?,
        val displayName: Component,
    )

    override fun <D> accept(visitor: ConfigElementVisitor<D>, data: D) =
        visitor.visitField(this, data)

    @ConfigDsl
    class Builder<T>(private val defaultValue: T) : ValidatorContainer<T>(),
        AnnotationAppender {
        var name: String? = null
        var displayName: Component? = null
        var comment: String? = null
        var defaultValueComment: Boolean = true
        var validatorComments: Boolean = true
        @Suppress("UNCHECKED_CAST")
        var control: (ConfigField<T>).() -> Control<T> = DynamicControlFactory as (ConfigField<T>).() -> Control<T>
        internal var customType: ElementType<T>? = null

        private var onChanged: ((T).() -> Unit)? = null

        /**
         * Each call wraps the previous handler, so all registered handlers run in registration
         * order on the new value.
         */
        fun onChanged(action: (T.() -> Unit)) {
            val prev = onChanged
            onChanged = when (prev) {
                null -> action
                else -> {
                    {
                        prev(this)
                        action(this)
                    }
                }
            }
        }

        private val annotations: MutableList<Annotation> = mutableListOf()

        override fun addAnnotation(annotation: Annotation) {
            annotations += annotation
        }

        operator fun provideDelegate(thisRef: ConfigElementContainer, property: KProperty<*>): ConfigField<T> {
            // Falls back to the Kotlin property's name when no name was set.
            val name = name ?: property.name

            // An explicit customType wins; otherwise the property's declared type is used.
            val type = customType?.let { customType -> Either.Left(customType) } ?: Either.Right(
                run {
                    val type = property.returnType
                    // Carry a @Serializable annotation from the property over to its type
                    property.annotations.find { it is Serializable }?.let { serializerAnnotation ->
                        KtIndySupport.annotatedKType(
                            type.classifier,
                            type.arguments,
                            type.isMarkedNullable,
                            type.annotations + serializerAnnotation,
                        )
                    } ?: type
                },
            )
            // Snapshots the validators so later changes to the builder do not reach this field.
            val validators = ImmutableSet.copyOf(validators.values)
            // The property's own annotations are appended after any added through addAnnotation.
            annotations.addAll(property.annotations)

            val element = ConfigField(
                name,
                displayName,
                comment,
                thisRef,
                defaultValue,
                onChanged,
                validators,
                if (annotations.isEmpty()) emptyList() else Collections.unmodifiableList(annotations),
                type,
                control,
                defaultValueComment,
                validatorComments,
            )

            // Registers the field with its container before returning it as the property's
            // delegate.
            thisRef.containedElements += element

            return element
        }
    }
}
