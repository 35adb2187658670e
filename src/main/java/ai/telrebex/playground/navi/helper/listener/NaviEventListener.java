/*
 * Keeps only a private log tag; the class declares no methods.
 */
package ai.telrebex.playground.navi.helper.listener;

public final class NaviEventListener {
    private static final String TAG = "[NaviHelper]EventListener";
}
