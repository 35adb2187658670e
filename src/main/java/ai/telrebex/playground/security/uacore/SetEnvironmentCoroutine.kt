package ai.telrebex.playground.security.uacore

import java.nio.ByteOrder

/**
 * Sets the environment for the core module at runtime.
 *
 * Waits until [UniversalAccess] is ready before setting the environment and signals once it has been set.
 *
 * @param environmentType The environment to set.
 */
public suspend fun coreSetEnvironment(
    environmentType: EnvironmentType,
) {
    // Suspends until the first flag completes, so a call made before readiness waits instead of
    // failing.
    UniversalAccess.flags.first.await()
    // The environment type is passed to the core as its 1-based ordinal.
    val buffer = RustBuffer.alloc(4UL)
    try {
        val bbuf = buffer.data!!.getByteBuffer(0L, buffer.capacity)
        bbuf.order(ByteOrder.BIG_ENDIAN)
        bbuf.putInt(environmentType.ordinal + 1)
        buffer.writeField("len", bbuf.position().toLong())
    } catch (e: Throwable) {
        // The buffer is freed here only when writing fails. On success it is handed to the native
        // call instead.
        RustBuffer.free(buffer)
        throw e
    }
    FfiCallHelper.rustCallAsync(
        UniffiLibLoader.instance.uniffi_uacore_fn_func_core_set_environment(
            buffer,
        ),
        FuturePollVoidA,
        FutureCompleteVoidA,
        CoreSetEnvironmentFree,
        CoreSetEnvironmentComplete,
        UaBaseException.ERROR_HANDLER,
    )
    // This runs only if rustCallAsync returns normally, so a failed call leaves the second flag
    // incomplete.
    UniversalAccess.flags.second.complete()
}
