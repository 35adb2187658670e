/*
 * Encodes a Token as its access string in UTF-8 behind a 4-byte byte-length prefix, and reads it
 * back through StringConverter.
 */
package ai.telrebex.playground.security.uacore

import java.nio.ByteBuffer
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction

public object TokenConverter : FfiConverterRustBuffer<Token> {
    override fun read(buf: ByteBuffer): Token {
        return Token(
            StringConverter.read(buf),
            )
    }

    // 4-byte length prefix plus at most 3 bytes per UTF-16 unit
    override fun allocationSize(value: Token) = (
            value.`access`.length.toULong() * 3UL + 4UL
            )

    override fun write(value: Token, buf: ByteBuffer) {
        val byteBuf = Charsets.UTF_8.newEncoder().run {
            onMalformedInput(CodingErrorAction.REPORT)
            encode(CharBuffer.wrap(value.`access`))
        }
        // The prefix counts encoded bytes, not characters: "é!" is 2 characters but 3 bytes, which
        // fits within the 10 bytes reserved by allocationSize.
        buf.putInt(byteBuf.limit())
        buf.put(byteBuf)
    }
}
