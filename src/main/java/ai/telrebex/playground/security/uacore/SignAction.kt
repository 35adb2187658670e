/*
 * Waits for the third of UniversalAccessAccessory's flags to complete, then signs bytes and hands
 * the Result to callback.
 */
package ai.telrebex.playground.security.uacore

public object SignAction {
    public suspend operator fun invoke(bytes: ByteArray, callback: (Result<ByteArray>) -> Unit) {
        UniversalAccessAccessory.flags.third.await()
        val result = UniversalAccessAccessory.sign(bytes)
        callback(result)
    }
}
