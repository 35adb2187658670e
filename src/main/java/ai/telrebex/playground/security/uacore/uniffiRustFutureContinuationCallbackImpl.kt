/*
 * Removes the continuation stored under the data handle, so each handle can resume only once, and
 * resumes it with the poll result; an unknown handle throws.
 */
package ai.telrebex.playground.security.uacore

import kotlin.coroutines.resume

internal object uniffiRustFutureContinuationCallbackImpl : UniffiRustFutureContinuationCallback {
    override fun callback(`data`: Long, `pollResult`: Byte) {
        val continuation = FfiCallHelper.continuationHandles.map.remove(data)
            ?: throw UniffiException("UniffiHandleMap: Invalid handle")
        continuation.resume(pollResult)
    }
}
