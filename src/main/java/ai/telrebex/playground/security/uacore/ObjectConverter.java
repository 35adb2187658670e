package ai.telrebex.playground.security.uacore;

/**
 * Abstract; subclasses supply all three FfiConverter methods. DEFAULTS is one shared static.
 */
public abstract class ObjectConverter implements FfiConverter {
    public static final ConverterDefaults<PublicKeyService> DEFAULTS = new ConverterDefaults<>();
}
