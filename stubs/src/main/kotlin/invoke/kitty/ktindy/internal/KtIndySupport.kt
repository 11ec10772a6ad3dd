// Replacement of the ktindy runtime (invoke.kitty.ktindy), written from Kritter's calls: KtIndySupport.annotatedKType (ConfigField.Builder.provideDelegate)
package invoke.kitty.ktindy.internal

import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlin.reflect.KTypeProjection
import kotlin.reflect.full.createType

public object KtIndySupport {
    /**
     * The type `classifier<arguments>` (nullable when [nullable]) whose `annotations` are [annotations].
     * kotlin-reflect builds the type; if its `annotations` do not come out as given, the type is wrapped so that they do
     * (the wrapper equals, hashes and prints as the plain type).
     */
    @JvmStatic
    public fun annotatedKType(
        classifier: KClassifier?,
        arguments: List<KTypeProjection>,
        nullable: Boolean,
        annotations: List<Annotation>,
    ): KType {
        requireNotNull(classifier) { "A type without a classifier cannot be rebuilt" }
        val type = classifier.createType(arguments, nullable, annotations)
        return if (type.annotations == annotations) type else AnnotatedKType(type, annotations.toList())
    }

    private class AnnotatedKType(val base: KType, override val annotations: List<Annotation>) : KType {
        override val classifier: KClassifier? get() = base.classifier
        override val arguments: List<KTypeProjection> get() = base.arguments
        override val isMarkedNullable: Boolean get() = base.isMarkedNullable

        override fun equals(other: Any?): Boolean = base == (if (other is AnnotatedKType) other.base else other)
        override fun hashCode(): Int = base.hashCode()
        override fun toString(): String = base.toString()
    }
}
