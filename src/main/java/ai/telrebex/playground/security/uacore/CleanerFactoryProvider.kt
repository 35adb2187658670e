/*
 * Holds one shared CleanerFactory that is built lazily on first read.
 */
package ai.telrebex.playground.security.uacore

object CleanerFactoryProvider {
    /**
     * PUBLICATION mode may build a spare instance under races; the first kept.
     */
    val instance: CleanerFactory by lazy(mode = LazyThreadSafetyMode.PUBLICATION) {
        CleanerFactoryImpl()
    }
}
