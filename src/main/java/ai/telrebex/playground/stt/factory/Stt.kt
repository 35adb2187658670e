/*
 * Declares the operations every speech-to-text back end must implement. They cover setting the
 * server, locale, profile, options and listeners; connecting; starting a request; streaming audio
 * on a general, rx or tx channel with matching complete calls; and teardown. SttFactory chooses
 * the concrete subclass, and results come back through the listener interfaces passed in here.
 */
package ai.telrebex.playground.stt.factory

import ai.telrebex.playground.stt.data.LMBoostConfig
import ai.telrebex.playground.stt.data.WakeUpWordConfig
import ai.telrebex.playground.stt.listener.AmbientAiRecognitionResultListener
import ai.telrebex.playground.stt.listener.OnInitializeListener
import ai.telrebex.playground.stt.listener.OnServerConnectionListener
import ai.telrebex.playground.stt.listener.RecognitionResultListener
import java.util.Locale

abstract class Stt {
    abstract fun stop()
    abstract fun setSpeakerRecognitionMethod(method: Int)
    abstract fun setEicServer(serverType: Int, appId: String, appSecret: String)
    abstract fun setLmBoostConfig(lmBoostConfig: LMBoostConfig)
    abstract fun setWakeUpWordConfig(wakeUpWordConfig: WakeUpWordConfig)
    abstract fun setAmbientAiListener(listener: AmbientAiRecognitionResultListener)
    abstract fun connectService(listener: OnInitializeListener)
    abstract fun setRxAudioListener(listener: RecognitionResultListener)
    abstract fun completeAudioSend(applicationId: String)
    /**
     * The outcome is reported through the given listener's onConnected or onFailed.
     */
    abstract fun connectToServer(clientID: String, clientSecret: String, listener: OnServerConnectionListener)
    abstract fun setLocale(locale: Locale, applicationId: String)
    abstract fun setEnableSpeechSourceSeparation(enable: Boolean)
    /**
     * The defaults declared here apply to calls made through an Stt reference, and Kotlin forbids
     * overrides from redeclaring them, so callers get an empty traceContext unless they pass one.
     */
    abstract fun request(notRecording: Boolean, traceContext: String = "")
    /**
     * Same default rule as request, for both uaToken and traceContext.
     */
    abstract fun requestWithUaToken(notRecording: Boolean, uaToken: String = "", traceContext: String = "")
    abstract fun sendAudio(bytes: ByteArray, applicationId: String)
    abstract fun sendAudioFrame(bytes: ByteArray, isFinal: Boolean)
    abstract fun closeGrpcConnection()
    abstract fun setTxAudioListener(listener: RecognitionResultListener)
    abstract fun completeRxAudioSend(applicationId: String)
    abstract fun setIsFirstForEnrollOpt(first: Boolean)
    abstract fun sendRxAudio(bytes: ByteArray, applicationId: String)
    /**
     * This overload of connectService, unlike the one above, takes no OnInitializeListener to
     * report success or failure.
     */
    abstract fun connectService()
    abstract fun completeTxAudioSend(applicationId: String)
    abstract fun sendTxAudio(bytes: ByteArray, applicationId: String)
    abstract fun finish()
    abstract fun registerCallback(applicationId: String)
    abstract fun unregisterCallback()
    abstract fun setProfileId(id: String)
    abstract fun setScriptForEnrollOpt(script: String)
    abstract fun setEicContext(eicContext: String)
}
