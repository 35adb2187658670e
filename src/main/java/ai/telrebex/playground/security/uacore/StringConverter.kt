package ai.telrebex.playground.security.uacore

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

/**
 * Strings cross the boundary as UTF-8. Lifted or lowered on their own they fill the whole buffer;
 * read and written inside another value they carry a 4-byte length prefix.
 */
public object StringConverter : FfiConverter<String, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): String {
        try {
            val bytes = ByteArray(value.len.toInt())
            value.asByteBuffer()?.get(bytes)
            return bytes.toString(Charsets.UTF_8)
        } finally {
            RustBuffer.free(value)
        }
    }

    override fun read(buf: ByteBuffer): String {
        val bytes = ByteArray(buf.getInt())
        buf.get(bytes)
        return bytes.toString(Charsets.UTF_8)
    }

    override fun lower(value: String): RustBuffer.ByValue {
        val encoded = encode(value)
        val rbuf = RustBuffer.alloc(encoded.limit().toULong())
        rbuf.asByteBuffer()!!.put(encoded)
        return rbuf
    }

    // 4-byte length prefix plus at most 3 bytes per UTF-16 unit
    override fun allocationSize(value: String) = value.length.toULong() * 3UL + 4UL

    override fun write(value: String, buf: ByteBuffer) {
        val encoded = encode(value)
        buf.putInt(encoded.limit())
        buf.put(encoded)
    }

    private fun encode(value: String) = Charsets.UTF_8.newEncoder().run {
        onMalformedInput(CodingErrorAction.REPORT)
        encode(CharBuffer.wrap(value))
    }
}
