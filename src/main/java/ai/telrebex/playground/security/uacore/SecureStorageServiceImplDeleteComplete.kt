/*
 * Completion step for delete: the result is Unit, so it does nothing.
 */
package ai.telrebex.playground.security.uacore

internal object SecureStorageServiceImplDeleteComplete: (Unit) -> Unit {
    override fun invoke(future: Unit) {
    
}
}
