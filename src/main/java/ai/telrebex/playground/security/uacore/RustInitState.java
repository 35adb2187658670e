/*
 * Declares INITIAL as the value of initialValue(), which is zero.
 */
package ai.telrebex.playground.security.uacore;

public interface RustInitState {
    int INITIAL = initialValue();

    static int initialValue() {
        return 0;
    }
}
