/*
 * JNA struct pairing an 8-bit result with its call status, laid out in the declared field order.
 * UniffiByValue passes the struct by value instead of by pointer.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Structure

@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureStructU8(
    @JvmField public var returnValue: Byte = 0.toByte(),
    @JvmField public var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    /**
     * Copies both fields over; the callStatus reference is shared with other, not duplicated.
     */
    internal fun uniffiSetValue(other: UniffiForeignFutureStructU8) {
        returnValue = other.returnValue
        callStatus = other.callStatus
    }

    public class UniffiByValue(
        `returnValue`: Byte = 0.toByte(),
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureStructU8(`returnValue`, `callStatus`), Structure.ByValue
}
