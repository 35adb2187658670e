/*
 * Final UaBaseException subtype passing 0 to its base, with a constant message.
 */
package ai.telrebex.playground.security.uacore;

public final class UaInvalidSignature extends UaBaseException {
    public UaInvalidSignature() {
        super(0);
    }

    @Override
    public final String getMessage() {
        return "";
    }
}
