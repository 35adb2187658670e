package ai.telrebex.playground.security.uacore

/**
 * A converter whose values cross the boundary inside a RustBuffer, written and read with the
 * converter's own write and read.
 */
interface FfiConverterRustBuffer<KotlinType> : FfiConverter<KotlinType, RustBuffer.ByValue> {
    override fun lift(value: RustBuffer.ByValue): KotlinType = BufferLiftHelper.lift(this, value)

    override fun lower(value: KotlinType): RustBuffer.ByValue = BufferLowerHelper.lower(this, value)
}
