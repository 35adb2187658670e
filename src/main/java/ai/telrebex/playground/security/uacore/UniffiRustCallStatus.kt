/*
 * Status a native call writes into uniffi_out_err. Code 0 means success, 1 an error and 2 a panic,
 * each tested by one method, and any other code satisfies none of them.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Structure

@Structure.FieldOrder("code", "error_buf")
public open class UniffiRustCallStatus : Structure() {
    @JvmField
    public var code: Byte = 0

    @JvmField
    public var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    public fun isSuccess(): Boolean = code == 0.toByte()

    public fun isError(): Boolean = code == 1.toByte()

    public fun isPanic(): Boolean = code == 2.toByte()

    public class ByValue :
        UniffiRustCallStatus(),
        Structure.ByValue

    public companion object
}
