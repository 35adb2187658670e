/*
 * Process-wide bus that hands string events to collectors, keeping the most recent event so that
 * late collectors receive it.
 */
package ai.telrebex.playground.stt.eventbus

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object EventBus {

    /**
     * Replay: how many events are replayed for late coming subscribers.
     */
    private val events = MutableSharedFlow<String>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    /**
     * Read-only view, so collectors cannot emit.
     */
    private val eventFlow = events.asSharedFlow()

    fun post(value: String) {
        // DROP_OLDEST with replay makes tryEmit always succeed, overwriting the replayed value;
        // slow collectors can miss intermediate events.
        events.tryEmit(value)
    }

    fun getEventFlow(): SharedFlow<String> = eventFlow
}
