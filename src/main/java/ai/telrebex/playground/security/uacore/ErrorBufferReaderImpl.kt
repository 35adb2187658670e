/*
 * Turns a native error buffer into UaBaseException by delegating to ErrorConverter.
 */
package ai.telrebex.playground.security.uacore

class ErrorBufferReaderImpl : RustBufferReader<UaBaseException> {
    override fun lift(error_buf: RustBuffer.ByValue): UaBaseException {
        return ErrorConverter.lift(error_buf)
    }
}
