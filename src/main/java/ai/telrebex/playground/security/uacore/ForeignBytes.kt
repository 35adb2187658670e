/*
 * JNA structure for a native byte buffer: a length, then a data pointer, in that field order.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Pointer
import com.sun.jna.Structure

@Structure.FieldOrder("len", "data")
open class ForeignBytes : Structure() {
    @JvmField var len: Int = 0
    @JvmField var data: Pointer? = null

    class ByValue : ForeignBytes(), Structure.ByValue
}
