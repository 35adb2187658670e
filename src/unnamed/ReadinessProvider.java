/*
 * Exposes a readiness flag together with an associated StateHolder.
 */
package unnamed;

public interface ReadinessProvider {

    boolean isReady();

    StateHolder getStateHolder();
}
