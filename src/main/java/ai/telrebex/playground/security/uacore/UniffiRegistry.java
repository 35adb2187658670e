/*
 * Gives shared, lazily created access to the UniffiLib and the RustInitState. Each one is made on
 * the first getter call and reused after that.
 */
package ai.telrebex.playground.security.uacore;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class UniffiRegistry {
    public static final UniffiRegistry INSTANCE = new UniffiRegistry();
    /**
     * Kotlin's lazy uses synchronized initialisation by default, so concurrent first calls share a
     * single loaded library.
     */
    public static final Lazy libraryLazy = LazyKt.lazy(() -> UniffiLibLoader.INSTANCE.getInstance());
    public static final Lazy initStateLazy = LazyKt.lazy(() -> CleanerFactoryProvider.INSTANCE.getInstance());

    public static UniffiLib getUniffiLib() {
        return (UniffiLib) libraryLazy.getValue();
    }

    /**
     * Casts the provider's result, which throws ClassCastException if it is not a RustInitState.
     */
    public static RustInitState getInitState() {
        return (RustInitState) initStateLazy.getValue();
    }
}
