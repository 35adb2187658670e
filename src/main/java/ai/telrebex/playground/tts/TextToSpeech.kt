package ai.telrebex.playground.tts

import ai.telrebex.playground.tts.api.AmbientAi
import ai.telrebex.playground.tts.api.AmbientAiImpl
import ai.telrebex.playground.tts.api.ApiChecker
import ai.telrebex.playground.tts.constant.Mode
import ai.telrebex.playground.tts.listener.EventListener
import ai.telrebex.playground.tts.listener.OnInitializeListener
import ai.telrebex.playground.tts.listener.OnServerConnectionListener
import ai.telrebex.playground.tts.service.TtsServiceManager
import ai.telrebex.playground.stt.utils.Log
import ai.telrebex.playground.stt.utils.StringUtils
import android.content.Context
import android.media.AudioAttributes
import java.util.Locale

/**
 * This class synthesizes speech from given text.
 */
class TextToSpeech(
    private val context: Context,
    private val mode: Mode = Mode.HYBRID
) {
    /**
     * Every public method below starts with checkTtsPermission, which throws SecurityException
     * before any logging or service call when the caller lacks the TTS permission.
     */
    private val logTag = StringUtils.withPrefix(javaClass.simpleName)
    private val ttsServiceManager = TtsServiceManager(context)
    /**
     * ambientAi gets this instance's own manager, so settings made through either entry point act
     * on the same service state.
     */
    val ambientAi: AmbientAi = AmbientAiImpl(context, ttsServiceManager)

    /**
    * Initialize AI-Caas TTS.
    */
    fun initialize() {
        ApiChecker.checkTtsPermission(context)
        Log.info(logTag, "initialize - $mode")
        // The mode is fixed at construction (HYBRID unless given) and is private, so it cannot be
        // changed on this instance afterwards.
        ttsServiceManager.createTts(mode)
        ttsServiceManager.connectService()
    }

    /**
     * Register the app with the server using client credentials.
     *
     * @param clientID client ID
     * @param clientSecret client secret
     * @param listener the listener for the server connection result.
     */
    fun registerApp(clientID: String, clientSecret: String, listener: OnServerConnectionListener) {
        ApiChecker.checkTtsPermission(context)
        Log.info(logTag, "registerApp")
        // The client-credential path sets the UA flag to false and the UA overloads set it to
        // true, so the flag reflects whichever registerApp overload was called last.
        ttsServiceManager.setUaSdkUsed(false)
        ttsServiceManager.connectServer(clientID, clientSecret, listener)
    }

    /**
     * Initialize AI-Caas TTS with a listener.
     *
     * @param listener the listener for notifying when AI-Caas TTS is initialized.
     */
    fun initialize(listener: OnInitializeListener) {
        ApiChecker.checkTtsPermission(context)
        Log.info(logTag, "initialize - $mode with listener")
        ttsServiceManager.createTts(mode)
        ttsServiceManager.connectService(listener)
    }

    /**
     * Check UA(User account) server registration.
     *
     * @param uaAppId UA AppId
     * @param uaAppKey UA AppKey
     * @param uaAppName UA AppName
     * @param onSuccess UA SDK initialization complete
     * @param onFail UA SDK fail reason
     */
    fun registerApp(
        uaAppId: String,
        uaAppKey: String,
        uaAppName: String,
        onSuccess: () -> Unit,
        onFail: (String) -> Unit
    ) {
        ApiChecker.checkTtsPermission(context)
        Log.info(logTag, "registerApp")
        // The app-id/key/name form and the app-code form both mark the UA SDK as used and differ
        // only in how the app identifies itself.
        ttsServiceManager.setUaSdkUsed(true)
        ttsServiceManager.registerApp(uaAppId, uaAppKey, uaAppName, onSuccess, onFail)
    }

    /**
     * Check UA(User account) server registration.
     *
     * @param uaAppCode UA AppCode
     * @param onSuccess UA SDK initialization complete
     * @param onFail UA SDK fail reason
     */
    fun registerApp(
        uaAppCode: String,
        onSuccess: () -> Unit,
        onFail: (String) -> Unit
    ) {
        ApiChecker.checkTtsPermission(context)
        Log.info(logTag, "registerApp")
        ttsServiceManager.setUaSdkUsed(true)
        ttsServiceManager.registerApp(uaAppCode, onSuccess, onFail)
    }


    /**
     * Add tts progress event listener.
     *
     * @param listener the listener for TTS event(start, done, stop, error).
     */
    fun addEventListener(listener: EventListener) {
        ApiChecker.checkTtsPermission(context)
        Log.info(logTag, "addEventListener")
        ttsServiceManager.addEventListener(listener)
    }

    /**
     * Release AI-Caas TTS.
     */
    fun release() {
        ApiChecker.checkTtsPermission(context)
        Log.info(logTag, "release")
        ttsServiceManager.release()
    }

    /**
     * Remove tts progress event listener.
     *
     * @param listener the listener for TTS event(start, done, stop, error).
     */

    fun removeEventListener(listener: EventListener) {
        ApiChecker.checkTtsPermission(context)
        Log.info(logTag, "removeEventListener")
        ttsServiceManager.removeEventListener(listener)
    }

    /**
     * TTS Audio Attribute setting.
     *
     * @param audioAttributes Audio attributes
     */
    fun setAudioAttributes(audioAttributes: AudioAttributes) {
        ApiChecker.checkTtsPermission(context)
        Log.info(logTag, "setAudioAttributes $audioAttributes")
        ttsServiceManager.setAudioAttributes(audioAttributes)
    }

    /**
     * TTS Audio Zone ID setting.
     *
     * @param zoneId Audio Zone ID
     */

    fun setAudioZoneId(zoneId: Int) {
        ApiChecker.checkTtsPermission(context)
        Log.info(logTag, "setZoneId $zoneId")
        ttsServiceManager.setZoneId(zoneId)
    }

    /**
     * Speaker Locale setting.
     *
     * @param locale the Locale will be set the main Locale.
     */
    fun setLocale(locale: Locale) {
        ApiChecker.checkTtsPermission(context)
        Log.info(logTag, "updateLocale $locale")
        ttsServiceManager.setLocale(locale)
    }

    /**
     *  Set speaker type
     *
     *  @param type set speaker type.
     */
    fun setSpeakerType(type: String){
        ApiChecker.checkTtsPermission(context)
        Log.info(logTag, "setSpeakerType $type")
        ttsServiceManager.setVoiceType(type)
    }

    /**
     * Speak the text.
     *
     * @param text    The text what you want to speak.
     * @param isFinal The flag of speaking text is finished.
     */
    fun speak(text: String, isFinal: Boolean = true) {
        // Unlike the other methods, speak does not log, so the text is not written to the log
        // here.
        ApiChecker.checkTtsPermission(context)
        // isFinal defaults to true, so a single call counts as a finished text; pass false for
        // partial pieces and true on the last one.
        ttsServiceManager.speak(text, isFinal)
    }


    /**
     * Stop speaking.
     */
    fun stop() {
        ApiChecker.checkTtsPermission(context)
        Log.info(logTag, "stop")
        ttsServiceManager.stop()
    }

    companion object {
        private const val TTS_PERMISSION = "telrebex.car.permission.TTS_SERVICE"

        /**
         * Return TTS SDK version
         *
         * @return TTS SDK version in string type.
         */
        fun getVersion(): String {
            // Returned as a literal string, so it must be edited by hand when the SDK version
            // changes.
            return "3.3.1"
        }
    }

}
