/*
 * Decodes one value from a native buffer with the given converter, treats leftover bytes as an
 * error, and frees the buffer in the finally block.
 */
package ai.telrebex.playground.security.uacore

public object BufferLiftHelper {
    fun <T> lift(converter: FfiConverter<T, RustBuffer.ByValue>, rbuf: RustBuffer.ByValue): T {
        val byteBuf = rbuf.asByteBuffer()!!
        try {
            val item = converter.read(byteBuf)
            if (byteBuf.hasRemaining()) {
                throw RuntimeException("junk remaining in buffer after lifting, something is very wrong!!")
            }
            return item
        } finally {
            RustBuffer.free(rbuf)
        }
    }
}
