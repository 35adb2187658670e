/*
 * Passes Unit to the channel's z only on the first call among all instances, since
 * OnceSignal.fired is shared and flipped by compareAndSet.
 */
package unnamed

class OnceChannelCloser(private val channel: kotlinx.coroutines.channels.b<Unit>) : (Any?) -> Unit {
    override fun invoke(unit: Any?) {
        if (OnceSignal.fired.compareAndSet(false, true)) {
            channel.z(Unit)
        }
    }
}
