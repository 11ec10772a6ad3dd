package invoke.kitty.kritter.config.api

import kotlin.reflect.full.hasAnnotation

/**
 * A marker annotation indicating that the target annotation is a "Format Metadata" annotation or not.
 *
 * These are annotations that are meant to be an information you apply to elements in order to add specific information to the serialized result
 * on specific formats.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.ANNOTATION_CLASS)
public annotation class FormatMetadata

public fun Annotation.isFormatMetadata(): Boolean = annotationClass.hasAnnotation<FormatMetadata>()
