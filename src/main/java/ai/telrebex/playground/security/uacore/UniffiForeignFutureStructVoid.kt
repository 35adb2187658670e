/*
 * JNA struct carrying only a call status, for a result with no value. UniffiByValue passes it by
 * value, and uniffiSetValue makes this struct share other's callStatus object.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Structure

@Structure.FieldOrder("callStatus")
public open class UniffiForeignFutureStructVoid(
    @JvmField public var callStatus: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
) : Structure() {
    internal fun uniffiSetValue(other: UniffiForeignFutureStructVoid) {
        callStatus = other.callStatus
    }

    public class UniffiByValue(
        `callStatus`: UniffiRustCallStatus.ByValue = UniffiRustCallStatus.ByValue(),
    ) : UniffiForeignFutureStructVoid(`callStatus`), Structure.ByValue
}
