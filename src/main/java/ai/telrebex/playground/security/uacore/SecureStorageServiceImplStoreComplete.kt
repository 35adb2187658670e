/*
 * Completion step for store: its Unit result leaves nothing to read.
 */
package ai.telrebex.playground.security.uacore

internal object SecureStorageServiceImplStoreComplete: (Unit) -> Unit {
    override fun invoke(future: Unit) {
    
}
}
