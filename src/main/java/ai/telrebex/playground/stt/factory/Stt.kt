package ai.telrebex.playground.stt.factory

import ai.telrebex.playground.stt.data.LMBoostConfig
import ai.telrebex.playground.stt.data.WakeUpWordConfig
import ai.telrebex.playground.stt.listener.AmbientAiRecognitionResultListener
import ai.telrebex.playground.stt.listener.OnInitializeListener
import ai.telrebex.playground.stt.listener.OnServerConnectionListener
import ai.telrebex.playground.stt.listener.RecognitionResultListener
import java.util.Locale

/**
 * Common contract for the speech backends. SttFactory returns OnDeviceStt or ServerStt by Mode, so
 * callers depend only on this type.
 */
abstract class Stt {
    abstract fun stop()
    abstract fun setMethod(method: Int)
    abstract fun initServer(serverType: Int, appId: String, appSecret: String)
    abstract fun setLmBoostConfig(lmBoostConfig: LMBoostConfig)
    abstract fun setWakeUpWordConfig(wakeUpWordConfig: WakeUpWordConfig)
    abstract fun setAmbientAiListener(listener: AmbientAiRecognitionResultListener)
    abstract fun setInitializeListener(listener: OnInitializeListener)
    abstract fun addRecognitionResultListener(listener: RecognitionResultListener)
    abstract fun setApplicationId(applicationId: String)
    abstract fun connectToServer(clientID: String, clientSecret: String, listener: OnServerConnectionListener)
    abstract fun setLocale(locale: Locale, applicationId: String)
    abstract fun setEnabled(enable: Boolean)
    /**
     * Default arguments declared on an abstract method apply to every override, and overrides
     * cannot redeclare them.
     */
    abstract fun request(notRecording: Boolean, traceContext: String = "")
    /**
     * uaToken and traceContext default to empty strings, so callers may pass only notRecording.
     */
    abstract fun requestWithUaToken(notRecording: Boolean, uaToken: String = "", traceContext: String = "")
    abstract fun sendAudio(bytes: ByteArray, applicationId: String)
    abstract fun sendAudioFrame(bytes: ByteArray, isFinal: Boolean)
    abstract fun start()
    abstract fun removeRecognitionResultListener(listener: RecognitionResultListener)
    abstract fun setAppId(applicationId: String)
    abstract fun setFirstChunk(first: Boolean)
    abstract fun sendBuffer(bytes: ByteArray, applicationId: String)
    abstract fun cancel()
    abstract fun setSessionId(applicationId: String)
    abstract fun sendRawAudio(bytes: ByteArray, applicationId: String)
    abstract fun finish()
    abstract fun setDeviceId(applicationId: String)
    abstract fun reset()
    abstract fun setConversationId(id: String)
    abstract fun setGrammarScript(script: String)
    abstract fun setEicContext(eicContext: String)
}
