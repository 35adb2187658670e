package ai.telrebex.playground.security.uacore;

/**
 * Carries no detail: getMessage always returns an empty string, never null.
 */
public final class UaException34 extends UaBaseException {
    public UaException34() {
        super(0);
    }

    @Override
    public final String getMessage() {
        return "";
    }
}
