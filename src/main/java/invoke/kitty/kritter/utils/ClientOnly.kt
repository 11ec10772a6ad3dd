/*
 * Gates code on the side reported by Loader.ENVIRONMENT, with one variant also skipping
 * data-generation runs. Each helper is inline and runs its block in place at most once, which the
 * contract declares to the compiler.
 */
@file:OptIn(ExperimentalContracts::class)

package invoke.kitty.kritter.utils

import invoke.kitty.kritter.platform.Loader
import invoke.kitty.kritter.platform.Side

import kotlin.contracts.ExperimentalContracts
import kotlin.contracts.InvocationKind
import kotlin.contracts.contract

import net.neoforged.neoforge.data.loading.DatagenModLoader

/**
 * Queries the loader on every access rather than caching the flag.
 */
val IS_DATAGEN: Boolean
    get() = DatagenModLoader.isRunningDataGen()

inline fun clientOnly(block: () -> Unit) {
    contract {
        callsInPlace(block, InvocationKind.AT_MOST_ONCE)
    }

    if (Loader.ENVIRONMENT == Side.CLIENT) {
        block()
    }
}

inline fun serverOnly(block: () -> Unit) {
    contract {
        callsInPlace(block, InvocationKind.AT_MOST_ONCE)
    }

    if (Loader.ENVIRONMENT == Side.SERVER) {
        block()
    }
}

inline fun clientOnlyNoDatagen(block: () -> Unit) {
    contract {
        callsInPlace(block, InvocationKind.AT_MOST_ONCE)
    }

    if (Loader.ENVIRONMENT == Side.CLIENT && !IS_DATAGEN) {
        block()
    }
}

/**
 * Returns the block's result on the client and null on any other side, so a block that itself
 * yields null looks the same as not running.
 */
inline fun <R> clientOnly(block: () -> R): R? {
    contract {
        callsInPlace(block, InvocationKind.AT_MOST_ONCE)
    }

    return if (Loader.ENVIRONMENT == Side.CLIENT) {
        block()
    } else {
        null
    }
}
