/*
 * Final UaBaseException subtype that passes 0 up and keeps a constant message.
 */
package ai.telrebex.playground.security.uacore;

public final class UaInvalidCallbackUrlScheme extends UaBaseException {
    public UaInvalidCallbackUrlScheme() {
        super(0);
    }

    @Override
    public final String getMessage() {
        return "";
    }
}
