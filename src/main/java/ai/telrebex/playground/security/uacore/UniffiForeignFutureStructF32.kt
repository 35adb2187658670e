/*
 * JNA structure holding a float returnValue followed by callStatus, the order that FieldOrder
 * fixes for the native layout. Its nested UniffiByValue subclass lets the same struct be passed by
 * value.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Structure

@Structure.FieldOrder("returnValue", "callStatus")
public open class UniffiForeignFutureStructF32(
    @JvmField public var returnValue: Float = 0.0f,
    @JvmField public var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    public class UniffiByValue(
        `returnValue`: Float = 0.0f,
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureStructF32(`returnValue`, `callStatus`), Structure.ByValue
}
