package ai.telrebex.playground.security.uacore;

/**
 * Abstract; subclasses supply all three FfiConverter methods. DEFAULTS is one shared static.
 */
public abstract class StringConverter2 implements FfiConverter {
    public static final ConverterDefaults<SecureStorageService> DEFAULTS = new ConverterDefaults<>();
}
