/*
 * Holds one Stt built by SttFactory and forwards stream, audio, listener and configuration calls
 * to it, adding the app's package name where the Stt method takes one. createStt has to run before
 * any forwarding call, because stt is lateinit and reading it earlier throws
 * UninitializedPropertyAccessException; disconnectService is the only method that checks for this.
 * The registerApp overloads with success and failure callbacks drive UAWrapper instead: they read
 * the first value from EventBus, map it to an environment, then create and initialize the UA
 * client. The useUaSdk flag chooses whether requestSpeechStream first fetches a UA token.
 */
package ai.telrebex.playground.stt.service

import ai.telrebex.playground.security.uacore.EnvironmentType
import ai.telrebex.playground.stt.constant.Mode
import ai.telrebex.playground.stt.data.LMBoostConfig
import ai.telrebex.playground.stt.data.WakeUpWordConfig
import ai.telrebex.playground.stt.eventbus.EventBus
import ai.telrebex.playground.stt.factory.Stt
import ai.telrebex.playground.stt.factory.SttFactory
import ai.telrebex.playground.stt.listener.AmbientAiRecognitionResultListener
import ai.telrebex.playground.stt.listener.OnInitializeListener
import ai.telrebex.playground.stt.listener.OnServerConnectionListener
import ai.telrebex.playground.stt.listener.RecognitionResultListener
import ai.telrebex.playground.stt.ua.UAWrapper
import ai.telrebex.playground.stt.utils.Log
import ai.telrebex.playground.stt.utils.StringUtils
import ai.telrebex.playground.stt.viewmodel.SttViewModel
import android.content.Context
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class SttServiceManager(private val context: Context, private val sttViewModel: SttViewModel) {
    private val logTag = StringUtils.withPrefix("SttServiceManager")
    /**
     * Shared by both UA registerApp overloads and by the token fetch in requestSpeechStream, so
     * they all work on the same UA client.
     */
    private val uaWrapper = UAWrapper(context)
    /**
     * SupervisorJob keeps a failed registration coroutine from cancelling other launches in this
     * scope. Dispatchers.Main starts each coroutine body, including the first() wait and the UA
     * calls, on the main thread.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     * Assigned only by createStt, and each later call replaces the held instance.
     */
    private lateinit var stt: Stt
    /**
     * Read only in requestSpeechStream and set only through useUaSdk(Boolean).
     */
    private var useUaSdk = false

    /**
     * Intermediate result of parsing the EventBus string, mapped one to one onto EnvironmentType
     * once UA create succeeds.
     */
    enum class VariantType { STAGE, CORAL, REAL }

    fun connectService() {
        stt.connectService()
    }

    /**
     * Client-credential registration goes straight to the Stt's server connection and does not
     * touch UAWrapper.
     */
    fun registerApp(clientId: String, clientSecret: String, listener: OnServerConnectionListener) {
        stt.connectToServer(clientId, clientSecret, listener)
    }

    fun connectService(listener: OnInitializeListener) {
        stt.connectService(listener)
    }

    /**
     * Registers with the UA SDK using app id, key and name. onSuccess fires only after both create
     * and initialize succeed. onFail can come from create, from initialize, or from an exception
     * thrown while the coroutine runs.
     */
    fun registerApp(
        uaAppId: String,
        uaAppKey: String,
        uaAppName: String,
        onSuccess: () -> Unit,
        onFail: (String) -> Unit,
    ) {
        Log.info(logTag, "registerApp(${context.packageName})")

        serviceScope.launch {
            try {
                // Suspends until the flow emits and takes only that one value, so later emissions
                // do not change the environment chosen for this registration.
                val currentVariantStr = EventBus.getEventFlow().first()

                // Unknown variants fall back to REAL
                val currentVariant =
                    when {
                        // The checks are case-sensitive and run in order, so the first match wins.
                        // For example, "CoralStage" gives CORAL because Coral is tested before
                        // Stage, and "stage" in lower case matches nothing and falls to REAL.
                        currentVariantStr.contains("Real") -> VariantType.REAL
                        currentVariantStr.contains("Coral") -> VariantType.CORAL
                        currentVariantStr.contains("Stage") -> VariantType.STAGE
                        else -> VariantType.REAL
                    }

                Log.debug(logTag, "CurrentVariant received in registerApp: $currentVariant")

                // setEnvironment is called only after create succeeds, and initialize is called
                // only after that. A create failure skips both calls and goes straight to onFail.
                uaWrapper.create(
                    uaAppId,
                    uaAppKey,
                    uaAppName,
                    onSuccess = {
                        Log.info(logTag, "registerApp(${context.packageName}) UA create - success")

                        val environmentType =
                            when (currentVariant) {
                                VariantType.STAGE -> EnvironmentType.STAGE
                                VariantType.CORAL -> EnvironmentType.CORAL
                                VariantType.REAL -> EnvironmentType.REAL
                            }

                        uaWrapper.setEnvironment(environmentType)

                        uaWrapper.initialize(
                            onSuccess = {
                                Log.info(logTag, "registerApp(${context.packageName}) UA initialize - success")
                                onSuccess()
                            },
                            onFail = {
                                Log.error(logTag, "registerApp(${context.packageName}) UA initialize  - failed : $it")
                                onFail(it)
                            },
                        )
                    },
                    onFail = {
                        Log.error(logTag, "registerApp(${context.packageName}) UA create  - failed : $it")
                        onFail(it)
                    },
                )
            } catch (e: Throwable) {
                // A Throwable with no message reports its class name. Cancellation while waiting
                // in first() is also caught here.
                onFail(e.message ?: e.toString())
            }
        }
    }

    /**
     * Same flow as the id/key/name overload, except that the UA client is created from a single
     * app code.
     */
    fun registerApp(uaAppCode: String, onSuccess: () -> Unit, onFail: (String) -> Unit) {
        Log.info(logTag, "registerApp(${context.packageName})")

        serviceScope.launch {
            try {
                // Same single-value read as the other overload: the variant is fixed by the first
                // emission only.
                val currentVariantStr = EventBus.getEventFlow().first()

                // Unknown variants fall back to REAL
                val currentVariant =
                    when {
                        currentVariantStr.contains("Real") -> VariantType.REAL
                        currentVariantStr.contains("Coral") -> VariantType.CORAL
                        currentVariantStr.contains("Stage") -> VariantType.STAGE
                        else -> VariantType.REAL
                    }

                Log.debug(logTag, "CurrentVariant received in registerApp: $currentVariant")

                // The callback chain matches the other overload: set the environment, then
                // initialize, then report success or failure.
                uaWrapper.createWithCode(
                    uaAppCode,
                    onSuccess = {
                        Log.info(logTag, "registerApp(${context.packageName}) UA create - success")

                        val environmentType =
                            when (currentVariant) {
                                VariantType.STAGE -> EnvironmentType.STAGE
                                VariantType.CORAL -> EnvironmentType.CORAL
                                VariantType.REAL -> EnvironmentType.REAL
                            }

                        uaWrapper.setEnvironment(environmentType)

                        uaWrapper.initialize(
                            onSuccess = {
                                Log.info(logTag, "registerApp(${context.packageName}) UA initialize - success")
                                onSuccess()
                            },
                            onFail = {
                                Log.error(logTag, "registerApp(${context.packageName}) UA initialize  - failed : $it")
                                onFail(it)
                            },
                        )
                    },
                    onFail = {
                        Log.error(logTag, "registerApp(${context.packageName}) UA create  - failed : $it")
                        onFail(it)
                    },
                )
            } catch (e: Throwable) {
                // Errors without a message report their class name.
                onFail(e.message ?: e.toString())
            }
        }
    }

    fun closeGrpcConnection() {
        stt.closeGrpcConnection()
    }

    fun closeStream() {
        stt.stop()
    }

    /**
     * The completion and send calls for the main, Rx and Tx channels all pass context.packageName,
     * so the Stt receives the caller's package with each call.
     */
    fun completeAudioSend() {
        stt.completeAudioSend(context.packageName)
    }

    fun completeRxAudioSend() {
        stt.completeRxAudioSend(context.packageName)
    }

    fun completeTxAudioSend() {
        stt.completeTxAudioSend(context.packageName)
    }

    /**
     * Builds a new Stt for the given mode on every call and replaces any Stt already held.
     */
    fun createStt(mode: Mode) {
        Log.info(logTag, "createStt $mode")
        stt = SttFactory(context, sttViewModel).createStt(mode)
    }

    fun disconnectService() {
        // Calling this before createStt does nothing instead of throwing on the lateinit field.
        if (::stt.isInitialized) {
            stt.finish()
        }
    }

    /**
     * The two defaults let callers ask for a recording stream without a trace context.
     */
    fun requestSpeechStream(notRecording: Boolean = false, traceContext: String = "") {
        if (useUaSdk) {
            // token keeps its initial value when getToken fails, and that value is passed
            // unchanged to requestWithUaToken. Both callbacks therefore still send a request.
            var token = ""
            // The stream is requested even when the token could not be fetched
            uaWrapper.getToken(
                onSuccess = {
                    Log.debug(logTag, "requestSpeechStream - getToken success")
                    token = it
                    stt.requestWithUaToken(notRecording, token, traceContext)
                },
                onFail = {
                    Log.error(logTag, "requestSpeechStream - getToken failed : $it")
                    stt.requestWithUaToken(notRecording, token, traceContext)
                },
            )
        } else {
            // When UA is off the request goes out immediately, with no token and no wait for a
            // callback.
            stt.request(notRecording, traceContext)
        }
    }

    fun send(bytes: ByteArray) {
        stt.sendAudio(bytes, context.packageName)
    }

    /**
     * Unlike send, this passes no package name and instead carries an isFinal flag for the frame.
     */
    fun sendRecognitionAudio(bytes: ByteArray, isFinal: Boolean) {
        stt.sendAudioFrame(bytes, isFinal)
    }

    /**
     * Rx and Tx audio each have their own send, completion and listener methods, so the two
     * directions stay separate.
     */
    fun sendRxAudio(bytes: ByteArray) {
        stt.sendRxAudio(bytes, context.packageName)
    }

    fun sendTxAudio(bytes: ByteArray) {
        stt.sendTxAudio(bytes, context.packageName)
    }

    fun setAmbientAiRecognitionResultListener(listener: AmbientAiRecognitionResultListener) {
        stt.setAmbientAiListener(listener)
    }

    fun setEnableSpeechSourceSeparation(enable: Boolean) {
        stt.setEnableSpeechSourceSeparation(enable)
    }

    fun setIsFirstForEnrollOpt(first: Boolean) {
        stt.setIsFirstForEnrollOpt(first)
    }

    fun setLMBoostConfig(lmBoostConfig: LMBoostConfig) {
        stt.setLmBoostConfig(lmBoostConfig)
    }

    fun setLocale(locale: Locale) {
        stt.setLocale(locale, context.packageName)
    }

    fun setProfileId(id: String) {
        stt.setProfileId(id)
    }

    fun setRxAudioListener(listener: RecognitionResultListener) {
        stt.setRxAudioListener(listener)
    }

    fun setScriptForEnrollOpt(script: String) {
        stt.setScriptForEnrollOpt(script)
    }

    /**
     * The Int is forwarded without range checks; its meaning is defined by the Stt implementation.
     */
    fun setSpeakerRecognitionMethod(method: Int) {
        stt.setSpeakerRecognitionMethod(method)
    }

    fun setTxAudioListener(listener: RecognitionResultListener) {
        stt.setTxAudioListener(listener)
    }

    fun setWakeUpWordConfig(wakeUpWordConfig: WakeUpWordConfig) {
        stt.setWakeUpWordConfig(wakeUpWordConfig)
    }

    /**
     * Forwards to setEicContext, so the name on this side differs from the one on the Stt.
     */
    fun updateEicContextInfo(eicContext: String) {
        stt.setEicContext(eicContext)
    }

    /**
     * Only affects later requestSpeechStream calls; neither registerApp overload reads this flag.
     */
    fun useUaSdk(used: Boolean){
        Log.info(logTag, "useUaSdk(${context.packageName}) - used:$used")
        useUaSdk = used
    }
}
