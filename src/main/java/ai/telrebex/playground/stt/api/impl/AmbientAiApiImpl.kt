/*
 * Implements the ambient-assistant API by checking that the hosting app is privileged, logging the
 * call and delegating to the SttServiceManager it was given. Every method runs the privilege check
 * first, so an unprivileged app gets a SecurityException before any service call. The only state
 * kept here throttles the audio logging, so high-rate chunk sends don't flood the log while the
 * final chunk is always recorded.
 */
package ai.telrebex.playground.stt.api.impl

import ai.telrebex.playground.stt.api.AmbientAiApi
import ai.telrebex.playground.stt.api.ApiChecker
import ai.telrebex.playground.stt.data.LMBoostConfig
import ai.telrebex.playground.stt.data.WakeUpWordConfig
import ai.telrebex.playground.stt.listener.AmbientAiRecognitionResultListener
import ai.telrebex.playground.stt.service.SttServiceManager
import ai.telrebex.playground.stt.utils.Log
import ai.telrebex.playground.stt.utils.StringUtils
import android.content.Context

internal class AmbientAiApiImpl(
    private val context: Context,
    private val serviceManager: SttServiceManager
) : AmbientAiApi {

    private val logTag = StringUtils.withPrefix(AmbientAiApiImpl::class.java.simpleName)

    /**
     * Starting at zero means the first chunk always logs, since the current epoch time is far past
     * the interval.
     */
    private var lastSendTimeMillis = 0L
    /**
     * Chunks sent since the last final chunk, including those that were not logged.
     */
    private var sendCount = 0
    private val minSendIntervalMillis = 1000L

    override fun request(traceContext: String) {
        ApiChecker.enforcePrivilegedAccess(context)
        Log.info(logTag, "request")
        // requestWithoutRecording differs only by passing true here; traceContext is forwarded
        // unchanged.
        serviceManager.requestSpeechStream(false, traceContext)
    }

    override fun requestWithoutRecording(traceContext: String) {
        ApiChecker.enforcePrivilegedAccess(context)
        Log.info(logTag, "requestWithoutRecording")
        serviceManager.requestSpeechStream(true, traceContext)
    }

    @Deprecated("After speechV2 proto being applied, it will be deprecated")
    override fun updateEicContextInfo(eicContext: String) {
        ApiChecker.enforcePrivilegedAccess(context)
        Log.info(logTag, "updateEicContextInfo $eicContext")
        serviceManager.updateEicContextInfo(eicContext)
    }

    override fun sendRecognitionAudio(bytes: ByteArray, isFinal: Boolean) {
        ApiChecker.enforcePrivilegedAccess(context)
        // Counted before the throttle check, so a logged count includes the current chunk.
        // Example: non-final chunks at t, t+400 and t+1100 log counts 1 and 3; a final chunk at
        // t+1300 logs count 4 and resets the counter.
        sendCount++
        val now = System.currentTimeMillis()
        // Log at most once per interval, and always on the final chunk
        if (isFinal || (now - lastSendTimeMillis) >= minSendIntervalMillis) {
            Log.info(logTag, "sendRecognitionAudio isFinal=$isFinal, count=$sendCount")
            lastSendTimeMillis = now
            // The reset sits inside the branch, which a final chunk always enters, so the next
            // utterance counts from 1 again.
            if (isFinal) sendCount = 0
        }
        // Audio is forwarded on every call, whether or not it was logged.
        serviceManager.sendRecognitionAudio(bytes, isFinal)
    }

    override fun setEnableSpeechSourceSeparation(enable: Boolean) {
        ApiChecker.enforcePrivilegedAccess(context)
        Log.info(logTag, "setEnableSpeechSourceSeparation $enable")
        serviceManager.setEnableSpeechSourceSeparation(enable)
    }

    override fun setIsFirstForEnrollOpt(first: Boolean) {
        ApiChecker.enforcePrivilegedAccess(context)
        Log.info(logTag, "setIsFirstForEnrollOpt $first")
        serviceManager.setIsFirstForEnrollOpt(first)
    }

    override fun setLMBoostConfig(lmBoostConfig: LMBoostConfig) {
        ApiChecker.enforcePrivilegedAccess(context)
        // Logs lengths instead of contents; a null phrases or triggers field prints as null.
        Log.info(logTag, "setLMBoostConfig phrasesLen: ${lmBoostConfig.phrases?.length}, triggersLen: ${lmBoostConfig.triggers?.length}")
        serviceManager.setLMBoostConfig(lmBoostConfig)
    }

    override fun setProfileId(id: String) {
        ApiChecker.enforcePrivilegedAccess(context)
        Log.info(logTag, "setProfileId $id")
        serviceManager.setProfileId(id)
    }

    override fun setRecognitionResultListener(listener: AmbientAiRecognitionResultListener) {
        ApiChecker.enforcePrivilegedAccess(context)
        Log.info(logTag, "setRecognitionResultListener $listener")
        serviceManager.setAmbientAiRecognitionResultListener(listener)
    }

    override fun setScriptForEnrollOpt(script: String) {
        ApiChecker.enforcePrivilegedAccess(context)
        Log.info(logTag, "setScriptForEnrollOpt $script")
        serviceManager.setScriptForEnrollOpt(script)
    }

    override fun setSpeakerRecognitionMethod(method: Int) {
        ApiChecker.enforcePrivilegedAccess(context)
        Log.info(logTag, "setSpeakerRecognitionMethod $method")
        serviceManager.setSpeakerRecognitionMethod(method)
    }

    override fun setWakeUpWordConfig(wakeUpWordConfig: WakeUpWordConfig) {
        ApiChecker.enforcePrivilegedAccess(context)
        // Logs the audio size in bytes, not the audio itself.
        Log.info(logTag, "setWakeUpWordConfig audio: ${wakeUpWordConfig.audio?.size} bytes, onset: ${wakeUpWordConfig.onset}, offset: ${wakeUpWordConfig.offset}")
        serviceManager.setWakeUpWordConfig(wakeUpWordConfig)
    }
}
