/*
 * Frees the error buffer without reading it and turns any call error into a generic
 * UniffiException.
 */
package ai.telrebex.playground.security.uacore

public object CallErrorHandler : RustBufferReader<UniffiException> {
    override fun lift(error_buf: RustBuffer.ByValue): UniffiException {
        RustBuffer.free(error_buf)
        return UniffiException("Unexpected CALL_ERROR")
    }
}
