package ai.telrebex.playground.security.uacore

import java.nio.ByteBuffer

/**
 * Converters pair read and write over a ByteBuffer supplied by the caller, and lift and lower
 * between the Kotlin type and the type that crosses the native boundary.
 */
interface FfiConverter<KotlinType, FfiType> {
    fun allocationSize(value: KotlinType): ULong

    fun read(buf: ByteBuffer): KotlinType

    fun write(value: KotlinType, buf: ByteBuffer)

    fun lift(value: FfiType): KotlinType

    fun lower(value: KotlinType): FfiType
}
