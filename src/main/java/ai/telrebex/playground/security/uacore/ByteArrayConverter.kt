package ai.telrebex.playground.security.uacore

import java.nio.ByteBuffer

/**
 * A byte array crosses the boundary as a 4-byte length followed by the bytes.
 */
public object ByteArrayConverter : FfiConverterRustBuffer<ByteArray> {
    override fun read(buf: ByteBuffer): ByteArray {
        val bytes = ByteArray(buf.getInt())
        buf.get(bytes)
        return bytes
    }

    override fun allocationSize(value: ByteArray) = 4UL + value.size.toULong()

    override fun write(value: ByteArray, buf: ByteBuffer) {
        buf.putInt(value.size)
        buf.put(value)
    }
}
