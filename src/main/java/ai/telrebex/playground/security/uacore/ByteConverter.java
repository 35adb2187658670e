package ai.telrebex.playground.security.uacore;

/**
 * Adds no members of its own to FfiConverter; it only extends it.
 */
public interface ByteConverter extends FfiConverter {
}
