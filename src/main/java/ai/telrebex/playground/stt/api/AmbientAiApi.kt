/*
 * Declares the privileged speech-recognition operations for an ambient assistant: opening a stream
 * with or without recording, pushing audio chunks, and setting enrollment, speaker, language-model
 * boost and wake-word options. Each member carries the PrivilegedApi marker.
 */
package ai.telrebex.playground.stt.api

import ai.telrebex.playground.stt.data.LMBoostConfig
import ai.telrebex.playground.stt.data.WakeUpWordConfig
import ai.telrebex.playground.stt.listener.AmbientAiRecognitionResultListener

interface AmbientAiApi {

    @PrivilegedApi
    fun request(traceContext: String = "")

    @PrivilegedApi
    fun requestWithoutRecording(traceContext: String = "")

    @Suppress("SpellCheckingInspection")
    @PrivilegedApi
    @Deprecated("After speechV2 proto being applied, it will be deprecated")
    fun updateEicContextInfo(eicContext: String)

    /**
     * isFinal marks the last chunk; the implementation always logs on it and resets its chunk
     * counter.
     */
    @PrivilegedApi
    fun sendRecognitionAudio(bytes: ByteArray, isFinal: Boolean)

    @PrivilegedApi
    fun setEnableSpeechSourceSeparation(enable: Boolean)

    @PrivilegedApi
    fun setIsFirstForEnrollOpt(first: Boolean)

    @PrivilegedApi
    fun setLMBoostConfig(lmBoostConfig: LMBoostConfig)

    @PrivilegedApi
    fun setProfileId(id: String)

    @PrivilegedApi
    fun setRecognitionResultListener(listener: AmbientAiRecognitionResultListener)

    @PrivilegedApi
    fun setScriptForEnrollOpt(script: String)

    @PrivilegedApi
    fun setSpeakerRecognitionMethod(method: Int)

    @PrivilegedApi
    fun setWakeUpWordConfig(wakeUpWordConfig: WakeUpWordConfig)
}
