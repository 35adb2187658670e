/*
 * Fans out speech-recognition events (RMS level, endpoint data, errors, start, end, ready and text
 * results) to every registered ResultListener. Each notify method walks the listener list and
 * launches one coroutine per listener on the main dispatcher, which makes the callback. Listeners
 * join and leave through addListener and removeListener.
 */
package ai.telrebex.playground.stt.viewmodel

import ai.telrebex.playground.stt.constant.toErrorType
import ai.telrebex.playground.stt.listener.ResultListener
import ai.telrebex.playground.stt.utils.Log
import ai.telrebex.playground.stt.utils.StringUtils
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

class SttViewModel {
    private val tag = StringUtils.withPrefix(this::class.java.simpleName)
    /**
     * Iteration works on a snapshot, so adding or removing a listener while a notify loop runs
     * does not throw, and a listener removed mid-loop may still get that event.
     */
    private val listeners: CopyOnWriteArrayList<ResultListener> = CopyOnWriteArrayList()

    fun notifyRms(data: String) {
        for (listener: ResultListener in listeners) {
            // Main.immediate runs the callback at once when the caller is already on the main
            // thread and otherwise posts it there; each launch uses a new scope, so nothing
            // cancels a pending delivery.
            CoroutineScope(Dispatchers.Main.immediate).launch {
                var rmsData = 0.0
                // A non-numeric string such as "abc" is reported as 0.0, while "12.5" is reported
                // as 12.5.
                data.toDoubleOrNull()?.let { rmsData = it } ?: run { rmsData = 0.0 }
                listener.onUpdatedRms(rmsData)
                yield()
            }
        }
    }

    fun notifyEpdDataChanged(on: Long, off: Long) {
        for (listener: ResultListener in listeners) {
            CoroutineScope(Dispatchers.Main.immediate).launch {
                Log.info(tag, "notifyEpdDataChanged $on, $off")
                listener.onUpdatedEpdData(on, off)
                yield()
            }
        }
    }

    fun notifyError(errMsg: String) {
        for (listener: ResultListener in listeners) {
            CoroutineScope(Dispatchers.Main.immediate).launch {
                Log.info(tag, "notifyError($errMsg)")
                // The raw message is logged, but the listener gets it converted by toErrorType.
                listener.onError(errMsg.toErrorType())
                yield()
            }
        }
    }

    fun notifyRecognitionStarted() {
        for (listener: ResultListener in listeners) {
            CoroutineScope(Dispatchers.Main.immediate).launch {
                Log.info(tag, "notifyRecognitionStarted")
                listener.onStartedRecognition()
                yield()
            }
        }
    }

    fun notifyRecognitionEnded() {
        for (listener: ResultListener in listeners) {
            CoroutineScope(Dispatchers.Main.immediate).launch {
                Log.info(tag, "notifyRecognitionEnded")
                listener.onEndedRecognition()
                yield()
            }
        }
    }

    fun notifyReady() {
        for (listener: ResultListener in listeners) {
            CoroutineScope(Dispatchers.Main.immediate).launch {
                Log.info(tag, "notifyReady")
                listener.onReady()
                yield()
            }
        }
    }

    /**
     * completed defaults to false, so callers pass true only for a final result.
     */
    fun notifySttChanged(stt: String, completed: Boolean = false) {
        for (listener: ResultListener in listeners) {
            CoroutineScope(Dispatchers.Main.immediate).launch {
                Log.info(tag, "notifySttChanged $stt, $completed")
                listener.onUpdated(stt, completed)
                yield()
            }
        }
    }

    fun addListener(listener: ResultListener) {
        // The contains check keeps each listener in the list once, so it gets one callback per
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: ResultListener) {
        // Removing a listener that is not registered does nothing.
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }
}
