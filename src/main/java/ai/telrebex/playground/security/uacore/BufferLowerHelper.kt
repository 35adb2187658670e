package ai.telrebex.playground.security.uacore

import java.nio.ByteOrder

/**
 * The counterpart of BufferLiftHelper: writes a value into a newly allocated RustBuffer.
 */
public object BufferLowerHelper {
    fun <T> lower(converter: FfiConverter<T, RustBuffer.ByValue>, value: T): RustBuffer.ByValue {
        val rbuf = RustBuffer.alloc(converter.allocationSize(value))
        try {
            val bbuf = rbuf.data!!.getByteBuffer(0, rbuf.capacity)
            bbuf.order(ByteOrder.BIG_ENDIAN)
            converter.write(value, bbuf)
            // len is what was written, which may be less than the size reserved.
            rbuf.writeField("len", bbuf.position().toLong())
            return rbuf
        } catch (e: Throwable) {
            RustBuffer.free(rbuf)
            throw e
        }
    }
}
