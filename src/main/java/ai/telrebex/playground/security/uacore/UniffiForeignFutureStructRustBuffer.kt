/*
 * JNA structure holding a RustBuffer returnValue followed by callStatus, in the native field order
 * that FieldOrder fixes. UniffiByValue is the by-value form that
 * UniffiForeignFutureCompleteRustBuffer receives as its result.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Structure

@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureStructRustBuffer(
    @JvmField public var returnValue: RustBuffer.ByValue = RustBuffer.ByValue(),
    @JvmField public var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    public class UniffiByValue(
        `returnValue`: RustBuffer.ByValue = RustBuffer.ByValue(),
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureStructRustBuffer(`returnValue`, `callStatus`), Structure.ByValue
}
