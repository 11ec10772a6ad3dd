/*
 * Within an appender, +annotation hands the annotation to addAnnotation; ConfigSerializer collects
 * these into per-element lists.
 */
package invoke.kitty.kritter.config.serialization

/** Collects annotations, written `+Annotation(…)`. */
interface AnnotationAppender {
    fun addAnnotation(annotation: Annotation)

    operator fun Annotation.unaryPlus() = addAnnotation(this)
}
