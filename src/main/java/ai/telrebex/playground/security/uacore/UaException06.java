package ai.telrebex.playground.security.uacore;

/**
 * Carries no detail: getMessage always returns an empty string, never null.
 */
public final class UaException06 extends UaBaseException {
    public UaException06() {
        super(0);
    }

    @Override
    public final String getMessage() {
        return "";
    }
}
