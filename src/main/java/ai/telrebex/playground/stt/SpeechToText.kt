package ai.telrebex.playground.stt

import ai.telrebex.playground.stt.api.AmbientAiApi
import ai.telrebex.playground.stt.api.ApiChecker
import ai.telrebex.playground.stt.api.CallApi
import ai.telrebex.playground.stt.api.impl.AmbientAiApiImpl
import ai.telrebex.playground.stt.api.impl.CallApiImpl
import ai.telrebex.playground.stt.constant.Mode
import ai.telrebex.playground.stt.listener.OnInitializeListener
import ai.telrebex.playground.stt.listener.OnServerConnectionListener
import ai.telrebex.playground.stt.listener.ResultListener
import ai.telrebex.playground.stt.service.SttServiceManager
import ai.telrebex.playground.stt.utils.Log
import ai.telrebex.playground.stt.utils.StringUtils
import ai.telrebex.playground.stt.viewmodel.SttViewModel
import android.content.Context
import java.util.Locale

/**
 * The class for using Speech-to-Text (STT) Engine service.
 * It is a wrapper class with SttService to connect with SttService, controlling STT Engine and receiving the speech recognition result.
 *
 * @param context Context
 * @param mode    It provides on-device mode and hybrid mode, and the default is a hybrid mode.
 */
class SpeechToText(
    private val context: Context,
    private val mode: Mode = Mode.HYBRID
) {
    /**
     * Every public method below first checks that the host app holds the STT permission. A
     * SecurityException is thrown before anything is logged or sent to the service.
     */
    private val logTag = StringUtils.withPrefix(SpeechToText::class.java.simpleName)

    /**
     * One view model is shared: the service manager is built with it, and
     * addListener/removeListener act on this same instance.
     */
    private val viewModel = SttViewModel()
    private val serviceManager = SttServiceManager(context, viewModel)
    /**
     * Both API objects use the same service manager as this class, so calls through callApi and
     * ambientAi reach the service this class initializes.
     */
    private val callApiImpl: CallApi = CallApiImpl(context, serviceManager)
    private val ambientAiApiImpl = AmbientAiApiImpl(context, serviceManager)

    /**
     * Returns Call API for call functionality.
     */
    val callApi: CallApi get() = callApiImpl

    /**
     * Returns AmbientAI API.
     */
    val ambientAi: AmbientAiApi get() = ambientAiApiImpl

    /**
     * Initializes SttService and connects to it.
     */
    fun initialize() {
        ApiChecker.enforcePermission(context)
        Log.debug(logTag, "initialize")
        // The engine is created with the mode fixed at construction before connecting. The mode is
        // a val, so it cannot change afterwards on this instance.
        serviceManager.createStt(mode)
        serviceManager.connectService()
    }

    /**
     * Initializes SttService and connects to it.
     *
     * @param listener OnInitializeListener callback
     */
    fun initialize(listener: OnInitializeListener) {
        ApiChecker.enforcePermission(context)
        Log.debug(logTag, "initialize with listener")
        serviceManager.createStt(mode)
        serviceManager.connectService(listener)
    }

    /**
     * Registers application to have valid STT Engine connection.
     *
     * @param clientID     String type application client id
     * @param clientSecret String type application client secret key
     * @param listener     OnServerConnectionListener callback
     */
    fun registerApp(
        clientID: String,
        clientSecret: String,
        listener: OnServerConnectionListener
    ) {
        ApiChecker.enforcePermission(context)
        Log.info(logTag, "registerApp")
        // The UA SDK flag is set again before each registration, so it always matches the
        // registerApp overload called last.
        serviceManager.useUaSdk(false)
        serviceManager.registerApp(clientID, clientSecret, listener)
    }

    /**
     * Registers application to have a valid STT Engine connection through the UA SDK.
     *
     * @param uaAppId        String type application id
     * @param uaAppKey       String type application key
     * @param uaAppName      String type application name
     * @param onSuccess callback when register is successful
     * @param onFail    callback when register is failed
     */
    fun registerApp(
        uaAppId: String,
        uaAppKey: String,
        uaAppName: String,
        onSuccess: () -> Unit,
        onFail: (description: String) -> Unit
    ) {
        ApiChecker.enforcePermission(context)
        Log.info(logTag, "registerApp")
        serviceManager.useUaSdk(true)
        serviceManager.registerApp(uaAppId, uaAppKey, uaAppName, onSuccess, onFail)
    }

    /**
     * Registers application to have a valid STT Engine connection through the UA SDK.
     *
     * @param uaAppCode      String type application code
     * @param onSuccess callback when register is successful
     * @param onFail    callback when register is failed
     */
    fun registerApp(
        uaAppCode: String,
        onSuccess: () -> Unit,
        onFail: (description: String) -> Unit
    ) {
        ApiChecker.enforcePermission(context)
        Log.info(logTag, "registerApp")
        serviceManager.useUaSdk(true)
        serviceManager.registerApp(uaAppCode, onSuccess, onFail)
    }

    /**
     * Adds speech recognition event listener.
     * @param listener
     */
    fun addListener(listener: ResultListener) {
        ApiChecker.enforcePermission(context)
        Log.debug(logTag, "addListener")
        viewModel.addListener(listener)
    }

    /**
     * Send end of audio, which was recorded, to STT engine.
     */
    fun completeAudioSend() {
        ApiChecker.enforcePermission(context)
        Log.info(logTag, "completeAudioSend")
        serviceManager.completeAudioSend()
    }

    /**
     * Disconnect from stt service and release.
     */
    fun release() {
        ApiChecker.enforcePermission(context)
        Log.debug(logTag, "release")
        // Only disconnects. Listeners added through addListener stay on the view model.
        serviceManager.disconnectService()
    }

    /**
     * Removes a previously added speech recognition event listener.
     * @param listener
     */
    fun removeListener(listener: ResultListener) {
        ApiChecker.enforcePermission(context)
        Log.debug(logTag, "removeListener")
        viewModel.removeListener(listener)
    }

    /**
     * Request speech stream to start STT engine.
     */
    fun request() {
        ApiChecker.enforcePermission(context)
        Log.debug(logTag, "request")
        serviceManager.requestSpeechStream()
    }

    /**
     * Send audio buffer to stt engine.
     * The applications only can send audio buffer in ON_DEVICE mode.
     *
     * @param bytes audio buffer
     */
    fun sendAudio(bytes: ByteArray) {
        ApiChecker.enforcePermission(context)
        // In any other mode the bytes are dropped with an error log and no exception, so callers
        // get no signal that the audio was ignored.
        if (mode == Mode.ON_DEVICE) {
            Log.info(logTag, "sendAudioBuffer")
            serviceManager.send(bytes)
        } else {
            Log.error(logTag, "sendAudioBuffer : Invalid mode($mode)")
        }
    }

    /**
     * Sets locale for Speech-to-Text.
     *
     * @param locale
     */
    fun setLocale(locale: Locale) {
        ApiChecker.enforcePermission(context)
        Log.info(logTag, "updateLocale $locale")
        serviceManager.setLocale(locale)
    }

    /**
     * Closes the speech stream.
     */
    fun stop() {
        ApiChecker.enforcePermission(context)
        Log.debug(logTag, "stop")
        serviceManager.closeStream()
    }

    companion object {

        private const val STT_PERMISSION = "telrebex.car.permission.STT_SERVICE"

        /**
         * Hard-coded string. It needs no permission and no instance.
         */
        fun getVersion(): String = "3.3.1"
    }
}
