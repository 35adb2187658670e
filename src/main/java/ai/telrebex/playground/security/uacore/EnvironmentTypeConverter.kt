package ai.telrebex.playground.security.uacore

import java.nio.ByteBuffer

/**
 * An environment crosses the boundary as its 1-based ordinal in 4 bytes, as in coreSetEnvironment.
 */
public object EnvironmentTypeConverter : FfiConverterRustBuffer<EnvironmentType> {
    override fun read(buf: ByteBuffer) = EnvironmentType.entries[buf.getInt() - 1]

    override fun allocationSize(value: EnvironmentType) = 4UL

    override fun write(value: EnvironmentType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
