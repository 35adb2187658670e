/*
 * Receives typed responses from the speech service through the ISttCallback binder interface and
 * routes each one by its type string. General results and states go to SttViewModel, rx and tx
 * results to their own RecognitionResultListener, ambient events to the ambient listener,
 * connection events to the server connection listener, and variant changes to EventBus. JSON
 * payloads are parsed with Gson inside runCatching, so malformed data is printed as a stack trace
 * and dropped rather than thrown back to the caller.
 */
package ai.telrebex.playground.stt.service

import ai.telrebex.playground.caas.service.speech.aidl.ISttCallback
import ai.telrebex.playground.stt.constant.ConversationInfo
import ai.telrebex.playground.stt.constant.EpdState
import ai.telrebex.playground.stt.constant.SttFinalResult
import ai.telrebex.playground.stt.constant.toErrorType
import ai.telrebex.playground.stt.data.RecognitionFinalResult
import ai.telrebex.playground.stt.eventbus.EventBus
import ai.telrebex.playground.stt.listener.AmbientAiRecognitionResultListener
import ai.telrebex.playground.stt.listener.OnServerConnectionListener
import ai.telrebex.playground.stt.listener.RecognitionResultListener
import ai.telrebex.playground.stt.utils.Log
import ai.telrebex.playground.stt.utils.StringUtils
import ai.telrebex.playground.stt.viewmodel.SttViewModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class SttCallback(private val sttViewModel: SttViewModel) : ISttCallback.Stub() {
    /**
     * Each slot holds at most one listener and is null until its setter runs; events for an empty
     * slot are skipped by the safe calls.
     */
    private var rxAudioListener: RecognitionResultListener? = null
    private var txAudioListener: RecognitionResultListener? = null
    private var ambientAiRecognitionResultListener: AmbientAiRecognitionResultListener? = null
    private var eicServerConnectionListener: OnServerConnectionListener? = null
    /**
     * Built on the first JSON payload; lazy's default synchronized mode yields a single instance,
     * which parses every JSON response type.
     */
    private val gson: Gson by lazy {
        GsonBuilder()
            .disableHtmlEscaping()
            .create()
    }

    private val logTag = StringUtils.withPrefix("SttCallback")

    /**
     * Data is plain text, a number or JSON depending on type; unknown types are logged and
     * ignored.
     */
    override fun onResponse(type: String, data: String) {
        // RMS updates are the only type left out of the debug log; every other type logs its type
        // and payload.
        if(type != "UpdateRms") Log.debug(logTag, "onUpdated $type $data")
        when (type) {
            "UpdateSttResult" -> {
                // The ambient listener gets an empty speakerId here, since only the completed JSON
                // carries one.
                sttViewModel.notifySttChanged(data, false)
                ambientAiRecognitionResultListener?.onUpdated(data, "", false)
            }

            "UpdateRxSttResult" -> {
                rxAudioListener?.onUpdated(data, false)
            }

            "UpdateTxSttResult" -> {
                txAudioListener?.onUpdated(data, false)
            }

            "UpdateSttCompleted" -> {
                // Steps run in order, so a failure partway skips the later notifications, and a
                // parse failure notifies nothing.
                runCatching {
                    val result = gson.fromJson(data, SttFinalResult::class.java)
                    sttViewModel.notifySttChanged(result.asrText, true)
                    sttViewModel.notifyEpdDataChanged(
                        result.epdOn,
                        result.epdOff
                    )
                    ambientAiRecognitionResultListener?.onUpdated(result.asrText, result.speakerId, true)
                }.onFailure { e ->
                    e.printStackTrace()
                }
            }

            "UpdateSttCompletedToAmbientAi" -> {
                runCatching {
                    // The parsed result is passed whole to the ambient listener only; the view
                    // model is not notified for this type.
                    val finalResult = gson.fromJson(data, RecognitionFinalResult::class.java)
                    ambientAiRecognitionResultListener?.onUpdateRecognitionFinalResult(finalResult)
                }.onFailure { e ->
                    e.printStackTrace()
                }
            }
            "UpdateRxSttCompleted" -> {
                runCatching {
                    // Same JSON shape as UpdateSttCompleted, but only the rx listener hears of it:
                    // final text first, then EPD on and off.
                    val result = gson.fromJson(data, SttFinalResult::class.java)
                    rxAudioListener?.onUpdated(result.asrText, true)
                    rxAudioListener?.onUpdatedEpdData(result.epdOn, result.epdOff)
                }.onFailure { e ->
                    e.printStackTrace()
                }
            }

            "UpdateTxSttCompleted" -> {
                runCatching {
                    // Tx counterpart of the rx completion branch.
                    val result = gson.fromJson(data, SttFinalResult::class.java)
                    txAudioListener?.onUpdated(result.asrText, true)
                    txAudioListener?.onUpdatedEpdData(result.epdOn, result.epdOff)
                }.onFailure { e ->
                    e.printStackTrace()
                }
            }

            "UpdateRms" -> {
                // The payload goes to the view model unparsed.
                sttViewModel.notifyRms(data)
            }

            "ReadyToStartRecognition" -> {
                sttViewModel.notifyReady()
            }

            "ErrorRecognition" -> {
                // The view model receives the raw error string, while the ambient listener gets it
                // mapped through toErrorType.
                sttViewModel.notifyError(data)
                ambientAiRecognitionResultListener?.onError(data.toErrorType())
            }

            "UpdateEpdState" -> {
                runCatching {
                    // Non-numeric data throws NumberFormatException, which runCatching catches, so
                    // no listener is told.
                    val state = data.toInt()
                    // The integer is matched against EpdState ordinals, so reordering the enum
                    // changes which number starts or ends recognition.
                    if (state == EpdState.EPD_ON.ordinal) {
                        sttViewModel.notifyRecognitionStarted()
                    } else if (state == EpdState.EPD_OFF.ordinal) {
                        sttViewModel.notifyRecognitionEnded()
                    } else {
                        Log.error(logTag, "onResponse - UpdateEpdState Invalid Type")
                    }
                    // This runs for every numeric state, including those logged as invalid above.
                    ambientAiRecognitionResultListener?.onUpdatedEpdState(data.toInt())
                }.onFailure { e ->
                    e.printStackTrace()
                }
            }
            "UpdateConversationInfo" -> {
                runCatching {
                    val info = gson.fromJson(data, ConversationInfo::class.java)
                    // The conversationId and conversationSeq fields are forwarded as id and seq.
                    ambientAiRecognitionResultListener?.onUpdatedConversationInfo(info.conversationId, info.conversationSeq)
                }.onFailure { e ->
                    e.printStackTrace()
                }
            }
            "ReadyToSendBufferToServer" -> {
                ambientAiRecognitionResultListener?.onReadyToSendBuffer()
            }
            "UpdateCurrentVariant" -> {
                // The EventBus replays its latest value, so a later subscriber still receives the
                // current variant until a newer one replaces it.
                EventBus.post(data)
            }

            "UpdateServerConnectionFail" -> {
                Log.error(logTag, "onFailed Server")
                // The error payload is mapped to an ErrorType for the listener set through
                // setServerConnectionListener.
                eicServerConnectionListener?.onFailed(data.toErrorType())
            }

            "UpdateServerConnected" -> {
                Log.debug(logTag, "onConnected Server")
                eicServerConnectionListener?.onConnected()
            }

            else -> {
                Log.debug(logTag, "onResponse - Ignore type $type")
            }
        }

    }

    fun setAmbientAiRecognitionResultListener(listener: AmbientAiRecognitionResultListener) {
        // Replaces any previous ambient listener; later ambient events go only to this one.
        ambientAiRecognitionResultListener = listener
    }

    fun setRxAudioListener(listener: RecognitionResultListener) {
        // An equal listener leaves the slot as it is; any other listener replaces the previous
        // one.
        if (this.rxAudioListener == listener) return
        this.rxAudioListener = listener
    }

    fun setServerConnectionListener(listener: OnServerConnectionListener) {
        // Receives UpdateServerConnected and UpdateServerConnectionFail events from now on.
        this.eicServerConnectionListener = listener
    }

    fun setTxAudioListener(listener: RecognitionResultListener) {
        // Same single-slot rule as setRxAudioListener, applied to the tx channel.
        if (this.txAudioListener == listener) return
        this.txAudioListener = listener
    }
}
