package ai.telrebex.playground.security.uacore;

import java.nio.ByteBuffer;

/**
 * Converters pair read and write over a ByteBuffer supplied by the caller.
 */
public interface FfiConverter {
    long allocationSize(Object value);

    Object read(ByteBuffer buf);

    void write(Object value, ByteBuffer buf);
}
