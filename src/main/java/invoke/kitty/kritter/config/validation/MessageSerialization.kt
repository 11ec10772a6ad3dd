package invoke.kitty.kritter.config.validation

import kotlin.reflect.KClass
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer

private val SEVERITY_SERIALIZER: KSerializer<Severity> = serializer()

private val KCLASS_SERIALIZER: KSerializer<KClass<*>> = serializer()

private val STRING_LIST_SERIALIZER: KSerializer<List<String>> = serializer()
