package ai.telrebex.playground.security.uacore;

/**
 * Abstract; subclasses supply all three FfiConverter methods. HANDLE_MAP is one shared static.
 */
public abstract class PublicKeyServiceConverter implements FfiConverter {
    public static final UniffiHandleMap<PublicKeyService> HANDLE_MAP = new UniffiHandleMap<>();
}
