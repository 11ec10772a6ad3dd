/*
 * Recognises Kotlin function interfaces and reads parameter types from function types and
 * single-method interfaces. isFunctionType needs the exact interface class, found by lookup in
 * ALL_FUNCTION_TYPES. functionalTypeArguments erases a KType's type arguments to JVM classes.
 * findSAMMethodArguments inspects only an interface's own declared methods.
 */
package invoke.kitty.kritter.utils.function

import java.lang.reflect.Modifier
import kotlin.Function
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function10
import kotlin.jvm.functions.Function11
import kotlin.jvm.functions.Function12
import kotlin.jvm.functions.Function13
import kotlin.jvm.functions.Function14
import kotlin.jvm.functions.Function15
import kotlin.jvm.functions.Function16
import kotlin.jvm.functions.Function17
import kotlin.jvm.functions.Function18
import kotlin.jvm.functions.Function19
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function20
import kotlin.jvm.functions.Function21
import kotlin.jvm.functions.Function22
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4
import kotlin.jvm.functions.Function5
import kotlin.jvm.functions.Function6
import kotlin.jvm.functions.Function7
import kotlin.jvm.functions.Function8
import kotlin.jvm.functions.Function9
import kotlin.jvm.functions.FunctionN
import kotlin.reflect.KType
import kotlin.reflect.jvm.jvmErasure

/**
 * Holds the interface classes themselves, so a class that merely implements one of them, such as a
 * lambda's generated class, is not a member and isFunctionType returns false for it.
 */
val ALL_FUNCTION_TYPES: Set<Class<out Function<*>>> = setOf(
    Function0::class.java,
    Function1::class.java,
    Function2::class.java,
    Function3::class.java,
    Function4::class.java,
    Function5::class.java,
    Function6::class.java,
    Function7::class.java,
    Function8::class.java,
    Function9::class.java,
    Function10::class.java,
    Function11::class.java,
    Function12::class.java,
    Function13::class.java,
    Function14::class.java,
    Function15::class.java,
    Function16::class.java,
    Function17::class.java,
    Function18::class.java,
    Function19::class.java,
    Function20::class.java,
    Function21::class.java,
    Function22::class.java,
    FunctionN::class.java,
)

/** Checks whether the class represents a Function type */
fun Class<*>.isFunctionType(): Boolean =
    Function::class.java.isAssignableFrom(this) && this in ALL_FUNCTION_TYPES

/** Collects the type arguments from a functional type excluding its return type */
fun KType.functionalTypeArguments(): Array<Class<*>> =
    this.arguments.dropLast(1).map { it.type?.jvmErasure?.java ?: Any::class.java }.toTypedArray()

/** Finds the method arguments of the SAM method. */
fun Class<*>.findSAMMethodArguments(): Array<Class<*>>? {
    // Non-interfaces give null rather than an empty array, so callers can tell them apart from a
    // method with no parameters.
    if (!this.isInterface) return null

    // declaredMethods omits inherited methods, and singleOrNull gives null for zero or several
    // candidates; for a function type (String, Int) -> Boolean, functionalTypeArguments likewise
    // keeps two entries, drops Boolean, and maps star projections to Any.
    val sm = this.declaredMethods.singleOrNull { !it.isDefault && !Modifier.isStatic(it.modifiers) }
    return sm?.parameterTypes
}
