/*
 * Removes the job stored under a foreign future handle, throws if the handle is unknown, and
 * cancels the job unless it has already completed.
 */
package ai.telrebex.playground.security.uacore

internal object uniffiForeignFutureFreeImpl : UniffiForeignFutureFree {
    override fun callback(handle: Long) {
        val job = FfiCallHelper.foreignFutureHandles.map.remove(handle)
            ?: throw UniffiException("UniffiHandleMap: Invalid handle")
        if (!job.isCompleted) {
            job.cancel()
        }
    }
}
