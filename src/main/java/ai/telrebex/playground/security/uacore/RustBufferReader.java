package ai.telrebex.playground.security.uacore;

/**
 * Single method lifting a RustBuffer.ByValue; callers must cast the Object result.
 */
public interface RustBufferReader {
    Object lift(RustBuffer.ByValue buf);
}
