package ai.telrebex.playground.security.uacore;

/**
 * Single method lifting a RustBuffer.ByValue into the handler's error type.
 */
public interface RustBufferReader<E> {
    E lift(RustBuffer.ByValue buf);
}
