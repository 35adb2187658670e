/*
 * JNA structure mirroring a native buffer of capacity, length and data pointer. It can be read as
 * a big-endian ByteBuffer, copied field by field, and passed by value or by reference.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteOrder

/**
 * This order fixes the native memory layout, and reordering it breaks every call that passes a
 * buffer.
 */
@Structure.FieldOrder("capacity", "len", "data")
public open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null


    /**
     * Gives a view of the first len bytes at data, or null when data is null.
     */
    fun asByteBuffer() =
        this.data?.getByteBuffer(0, this.len)?.also {
            it.order(ByteOrder.BIG_ENDIAN)
        }

    class ByReference: RustBuffer(), Structure.ByReference

    /**
     * Copies only the three fields, so both structures then point at the same data.
     */
    internal fun setValue(other: RustBuffer) {
        capacity = other.capacity
        len = other.len
        data = other.data
    }

    companion object : RustBufferCompanion()

    class ByValue: RustBuffer(), Structure.ByValue
}
