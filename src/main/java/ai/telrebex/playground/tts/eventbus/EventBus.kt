/*
 * Process-wide hot stream of strings that replays the most recent value to each new collector.
 */
package ai.telrebex.playground.tts.eventbus

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

object EventBus {
    private val events = MutableSharedFlow<String>(
        replay = 1,
        extraBufferCapacity = 0,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val eventFlow: SharedFlow<String> = events.asSharedFlow()
    fun emit(value : String) {
        // tryEmit does not suspend: with replay 1, no extra buffer and DROP_OLDEST, the newest
        // value replaces the older one.
        events.tryEmit(value)
    }
}
