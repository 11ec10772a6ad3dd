@file:JvmName("FormatMetadataKt")

package invoke.kitty.kritter.config.api

import kotlin.reflect.full.hasAnnotation

public fun Annotation.isFormatMetadata(): Boolean = annotationClass.hasAnnotation<FormatMetadata>()
