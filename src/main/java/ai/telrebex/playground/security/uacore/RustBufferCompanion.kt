/*
 * Wraps the native alloc and free calls, giving each one a fresh call status that is checked right
 * after the call, so a native failure throws before the buffer is used.
 */
package ai.telrebex.playground.security.uacore

/**
 * Allocates and frees RustBuffers through the native library, which owns their memory.
 */
open class RustBufferCompanion {
    /**
     * Size defaults to 0, which gives an empty buffer; it crosses as a signed Long.
     */
    internal fun alloc(size: ULong = 0UL): RustBuffer.ByValue {
        val status = UniffiRustCallStatus()
        val buffer = UniffiLibLoader.instance.ffi_uacore_rustbuffer_alloc(size.toLong(), status)
        FfiCallHelper.checkCallStatus(status)
        return buffer
    }

    internal fun free(buf: RustBuffer.ByValue) {
        val status = UniffiRustCallStatus()
        UniffiLibLoader.instance.ffi_uacore_rustbuffer_free(buf, status)
        FfiCallHelper.checkCallStatus(status)
    }
}
