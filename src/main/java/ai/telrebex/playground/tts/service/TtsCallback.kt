/*
 * Binder callback that receives string-typed events from the remote speech service and fans them
 * out. Lifecycle, RMS and error events go to every registered EventListener. Server connection
 * results go to the single connection listener, and variant updates are published on EventBus.
 * Listeners sit in a copy-on-write list, so they can be added or removed while a notification loop
 * runs on a binder thread.
 */
package ai.telrebex.playground.tts.service

import ai.telrebex.playground.caas.service.speech.aidl.ITtsCallback
import ai.telrebex.playground.tts.constant.ErrorType
import ai.telrebex.playground.tts.constant.toErrorType
import ai.telrebex.playground.tts.eventbus.EventBus
import ai.telrebex.playground.tts.listener.EventListener
import ai.telrebex.playground.tts.listener.OnServerConnectionListener
import ai.telrebex.playground.stt.utils.Log
import ai.telrebex.playground.stt.utils.StringUtils

import java.util.concurrent.CopyOnWriteArrayList

class TtsCallback : ITtsCallback.Stub() {

    private val tag = StringUtils.withPrefix("TtsCallback")

    /**
     * Only one connection listener is held; a later set replaces the earlier one, and connection
     * events are ignored while it is null.
     */
    private var serverConnectionListener: OnServerConnectionListener? = null
    /**
     * Each loop iterates a snapshot, so a listener that removes itself mid-callback does not
     * disturb the loop; duplicates are kept, and a listener added twice is notified twice.
     */
    private val listeners = CopyOnWriteArrayList<EventListener>()
    fun addListener(listener: EventListener) {
        listeners.add(listener)
    }


    fun removeListener(listener: EventListener) {
        // remove drops only the first matching entry, so a listener added twice stays registered
        // once.
        if (listeners.contains(listener))
            listeners.remove(listener)
    }

    fun setServerConnectionListener(listener: OnServerConnectionListener) {
        serverConnectionListener = listener
    }

    private fun notifyReady() {
        for (listener in listeners) {
            Log.debug(tag, "onReady")
            listener.onReady()
        }
    }

    private fun notifyStart() {
        for (listener in listeners) {
            Log.debug(tag, "onStart")
            listener.onStart()
        }
    }

    private fun notifyDone() {
        for (listener in listeners) {
            Log.debug(tag, "onDone")
            listener.onDone()
        }
    }

    private fun notifyStop() {
        for (listener in listeners) {
            Log.debug(tag, "onStop")
            listener.onStop()
        }
    }


    private fun notifyRms(data: String) {
        for (listener in listeners) {
            // Non-numeric data becomes 0.0, e.g. "12.5" gives 12.5 and "abc" gives 0.0.
            listener.onUpdatedRms(data.toDoubleOrNull() ?: 0.0)
        }
    }

    private fun notifyError(errMsg: String) {
        for (listener in listeners) {
            Log.debug(tag, "onError($errMsg)")
            listener.onError(errMsg.toErrorType())
        }
    }

    /**
     * Public overload that lets code outside the binder path report an already typed error to all
     * listeners.
     */
    fun notifyError(errorType: ErrorType) {
        for (listener in listeners) {
            Log.debug(tag, "onError($errorType)")
            listener.onError(errorType)
        }
    }

    override fun onResponse(type: String, data: String) {
        // UpdateRms is left out of the debug log; every other type is logged with its data.
        if (type != "UpdateRms") Log.debug(tag, "onResponse $type $data")
        when (type) {
            "UpdateTtsReady" -> notifyReady()
            "UpdateTtsStart" -> notifyStart()
            "UpdateTtsStop" -> notifyStop()
            "UpdateTtsDone" -> notifyDone()
            "UpdateTtsError" -> notifyError(data)
            "UpdateRms" -> notifyRms(data)
            "UpdateServerConnected" -> serverConnectionListener?.onConnected()
            "UpdateServerConnectionFail" -> serverConnectionListener?.onFailed(data.toErrorType())
            "UpdateCurrentVariant" -> {
                EventBus.emit(data)
            }
            else -> {
                // Unknown types are logged and otherwise ignored, so an event type added by the
                // service does not throw here.
                Log.warn(tag, "Unhandled event type: $type")
            }
        }
    }

}
