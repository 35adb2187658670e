/*
 * Wraps one speech engine built by TtsFactory and forwards configuration, connection and speech
 * calls to it, optionally attaching a UA token to each utterance. createTts must run before
 * anything that touches tts, and setUaSdkUsed then picks the speech path. With the flag on, speak
 * and speakWithFirst only queue requests. A single coroutine started in init drains that queue in
 * order, awaiting a token from uaWrapper before each call. Both registerApp forms read the current
 * variant from EventBus, then create, configure and initialize uaWrapper, and report the outcome
 * through the caller's callbacks.
 */
package ai.telrebex.playground.tts.service

import ai.telrebex.playground.security.uacore.EnvironmentType
import ai.telrebex.playground.tts.constant.Mode
import ai.telrebex.playground.tts.eventbus.EventBus
import ai.telrebex.playground.tts.factory.Tts
import ai.telrebex.playground.tts.factory.TtsFactory
import ai.telrebex.playground.tts.listener.EventListener
import ai.telrebex.playground.tts.listener.OnInitializeListener
import ai.telrebex.playground.tts.listener.OnServerConnectionListener
import ai.telrebex.playground.tts.ua.UAWrapper
import ai.telrebex.playground.stt.utils.Log
import ai.telrebex.playground.stt.utils.StringUtils

import android.content.Context
import android.media.AudioAttributes

import java.util.Locale

import kotlin.coroutines.resume

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * TtsService Manager
 */
class TtsServiceManager(private val context: Context) {

    private val tag: String = StringUtils.withPrefix("TtsServiceManager")
    /**
     * Every method except release dereferences this, so createTts must run first or an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var tts: Tts
    /**
     * Shared by registerApp, which creates and initializes it, and by getTokenSuspend, which asks
     * it for a token for each queued utterance.
     */
    private val uaWrapper = UAWrapper(context)
    /**
     * SupervisorJob keeps a failure in one launched coroutine, such as a registerApp attempt, from
     * cancelling the speak loop.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    /**
     * Unlimited capacity means trySend in speak and speakWithFirst is never refused for lack of
     * space, so every request is queued in the order it was sent.
     */
    private val speakChannel = Channel<SpeakRequest>(Channel.UNLIMITED)
    /**
     * Read on each speak call, so a change affects only later requests; requests already queued
     * still go out with a token.
     */
    private var uaSdkUsed: Boolean = false

    init {
        // This is the only consumer of the channel. Each request waits for its token and for
        // speakWithUaToken to return before the next one is taken, which keeps utterances in
        // order.
        scope.launch {
            for (speakRequest in speakChannel) {
                // A fresh token is fetched for every request, even for consecutive ones. A failed
                // fetch still yields a value, so the request is spoken anyway.
                val uaToken = getTokenSuspend()
                when (speakRequest) {
                    is SpeakRequest.WithoutFirst -> {
                        tts.speakWithUaToken(
                            speakRequest.text,
                            speakRequest.isFinal,
                            uaToken,
                            speakRequest.traceContext
                        )
                    }

                    is SpeakRequest.WithFirst -> {
                        // Same as the branch above, but also passes isFirst, matching requests
                        // queued by speakWithFirst.
                        tts.speakWithUaToken(
                            speakRequest.text,
                            speakRequest.isFirst,
                            speakRequest.isFinal,
                            uaToken,
                            speakRequest.traceContext
                        )
                    }

                    else -> Log.warn(tag, "speakChannel - unknown request : $speakRequest")
                }
            }
        }
    }

    fun stop() {
        tts.stop()
    }

    fun release() {
        // Unlike the other methods, release is a no-op when createTts has not run yet.
        if (this::tts.isInitialized) {
            tts.release()
        }
    }

    fun connectService() {
        tts.connectService()
    }

    fun addEventListener(listener: EventListener) {
        tts.addEventListener(listener)
    }

    fun removeEventListener(listener: EventListener) {
        tts.removeEventListener(listener)
    }

    fun setVoiceType(type: String) {
        tts.setSpeakerType(type)
    }

    fun setEicContext(eicContext: String) {
        tts.setEicContext(eicContext)
    }

    fun closeGrpcConnection() {
        tts.closeGrpcConnection()
    }

    fun setSpeaker(speaker: String) {
        tts.setSpeaker(speaker)
    }

    fun connectService(listener: OnInitializeListener) {
        tts.connectService(listener)
    }

    fun createTts(mode: Mode) {
        Log.info(tag, "createTts $mode")
        // Each call builds a new instance and replaces tts, so listeners, speaker, locale and
        // other settings applied to the previous instance do not carry over; apply them again
        // after this call.
        tts = TtsFactory(context).create(mode)
    }


    /**
     * Bridges the callback-style getToken into a suspend call, so the loop suspends until a
     * callback resumes it. On failure it logs the error and resumes with an empty string instead
     * of throwing, so a token error never ends the speak loop.
     */
    private suspend fun getTokenSuspend(): String {
        return suspendCancellableCoroutine {
            uaWrapper.getToken(
                onSuccess = { token -> it.resume(token) },
                onFail = { error ->
                    Log.warn(tag, "getTokenSuspend - getToken failed : $error")
                    it.resume("")
                }
            )
        }
    }

    fun connectServer(
        clientId: String,
        clientSecret: String,
        listener: OnServerConnectionListener
    ) {
        // The credentials and listener are passed straight to tts; nothing is stored here.
        tts.connect(clientId, clientSecret, listener)
    }

    /**
     * registers the app with UA using the given parameters.
     *
     * @param uaAppId the UA app ID
     * @param uaAppKey the UA app key
     * @param uaAppName the UA app name
     */
    fun registerApp(uaAppId: String, uaAppKey: String, uaAppName: String, onSuccess: () -> Unit, onFail: (String) -> Unit) {

        Log.info(tag, "registerApp(${context.packageName})")
        // The work runs on the scope, so the caller returns at once and learns the result only
        // through onSuccess or onFail.
        scope.launch {
            try {
                // Get current variant from EventBus
                val currentVariant = EventBus.eventFlow.first()
                
                // Convert the event string to VariantType
                val variantType = when {
                    // The checks run in the order Real, Coral, Stage, so the first match wins; for
                    // example "StageReal" maps to REAL, and a string with none of the three names
                    // also falls back to REAL. first() suspends until EventBus emits, so
                    // registration waits for a variant.
                    currentVariant.contains("Real") -> VariantType.REAL
                    currentVariant.contains("Coral") -> VariantType.CORAL
                    currentVariant.contains("Stage") -> VariantType.STAGE
                    else -> VariantType.REAL
                }

                Log.debug(tag, "CurrentVariant received in registerApp: ${variantType.name}")
                // The environment is set only after create succeeds and before initialize runs,
                // so initialization uses the chosen variant. Each stage reports its own failure
                // through onFail.
                uaWrapper.create(
                    uaAppId,
                    uaAppKey,
                    uaAppName,
                    onSuccess = {
                        Log.info(tag, "UA create - success")

                        val uaVariant = when (variantType) {
                            VariantType.REAL -> EnvironmentType.REAL
                            VariantType.CORAL -> EnvironmentType.CORAL
                            VariantType.STAGE -> EnvironmentType.STAGE
                        }
                        uaWrapper.setEnvironment(uaVariant)


                        uaWrapper.initialize(
                            onSuccess = {
                                Log.info(tag, "UA initialize - success")
                                onSuccess.invoke()
                            },
                            onFail = { error ->
                                Log.warn(tag, "UA initialize - failed : $error")
                                onFail.invoke(error)
                            }
                        )
                    },
                    onFail = { error ->
                        Log.warn(tag, "UA create - failed : $error")
                        onFail.invoke(error)
                    }
                )
            } catch (e: Throwable) {
                // Catches anything thrown while awaiting the variant or starting create, and
                // reports the exception's message, or its toString text when the message is null.
                onFail.invoke(e.message ?: e.toString())
            }
        }
    }

    /**
     * registers the app with UA using the given parameters.
     *
     * @param uaAppCode the UA app code
     */
    fun registerApp(uaAppCode: String, onSuccess: () -> Unit, onFail: (String) -> Unit) {

        Log.info(tag, "registerApp(${context.packageName})")
        // Same flow as the overload above, except that the wrapper is created from a single app
        // code; variant parsing and the REAL fallback are identical.
        scope.launch {
            try {
                // Get current variant from EventBus
                val currentVariant = EventBus.eventFlow.first()

                // Convert the event string to VariantType
                val variantType = when {
                    currentVariant.contains("Real") -> VariantType.REAL
                    currentVariant.contains("Coral") -> VariantType.CORAL
                    currentVariant.contains("Stage") -> VariantType.STAGE
                    else -> VariantType.REAL
                }

                Log.debug(tag, "CurrentVariant received in registerApp: ${variantType.name}")
                // As in the other overload, the environment is set only after creation succeeds
                // and before initialize runs, and a failure at either stage goes to onFail.
                uaWrapper.createWithCode(
                    uaAppCode,
                    onSuccess = {
                        Log.info(tag, "UA create - success")

                        val uaVariant = when (variantType) {
                            VariantType.REAL -> EnvironmentType.REAL
                            VariantType.CORAL -> EnvironmentType.CORAL
                            VariantType.STAGE -> EnvironmentType.STAGE
                        }
                        uaWrapper.setEnvironment(uaVariant)


                        uaWrapper.initialize(
                            onSuccess = {
                                Log.info(tag, "UA initialize - success")
                                onSuccess.invoke()
                            },
                            onFail = { error ->
                                Log.warn(tag, "UA initialize - failed : $error")
                                onFail.invoke(error)
                            }
                        )
                    },
                    onFail = { error ->
                        Log.warn(tag, "UA create - failed : $error")
                        onFail.invoke(error)
                    }
                )
            } catch (e: Throwable) {
                onFail.invoke(e.message ?: e.toString())
            }
        }
    }

    /**
     * This and the three setters below pass their value straight to tts without checks or caching,
     * so they need createTts first and affect only the current instance.
     */
    fun setAudioAttributes(audioAttributes: AudioAttributes) {
        tts.setAudioAttributes(audioAttributes)
    }

    fun setZoneId(zoneId: Int) {
        tts.setZoneId(zoneId)
    }

    fun setIdentifier(identifier: String) {
        tts.setIdentifier(identifier)
    }

    fun setLocale(locale: Locale) {
        tts.setLocale(locale)
    }

    /**
     * With the UA flag on, this only queues the text and returns, and speech happens later on the
     * loop with a token. With the flag off, tts.speak runs at once on the caller's thread.
     */
    fun speak(text: String, isFinal: Boolean = false, traceContext: String = "") {
        if (uaSdkUsed) {
            speakChannel.trySend(
                SpeakRequest.WithoutFirst(
                    text,
                    isFinal,
                    traceContext
                )
            )
        } else {
            tts.speak(text, isFinal, traceContext)
        }
    }

    /**
     * Like speak, but carries isFirst through both paths: into a WithFirst request when queued, or
     * into the four-argument tts.speak otherwise.
     */
    fun speakWithFirst(
        text: String,
        isFirst: Boolean = false,
        isFinal: Boolean = false,
        traceContext: String = ""
    ) {
        if (uaSdkUsed) {
            speakChannel.trySend(
                SpeakRequest.WithFirst(
                    text,
                    isFirst,
                    isFinal,
                    traceContext
                )
            )
        } else {
            tts.speak(text, isFirst, isFinal, traceContext)
        }
    }

    /**
     * Only sets the flag; requests already in the queue are still spoken with a token.
     */
    fun setUaSdkUsed(used: Boolean) {
        Log.info(tag, "useUaSdk(${context.packageName}) - used:$used")
        this.uaSdkUsed = used
    }

    /**
     * Entries for the speak loop; the subclass that speak or speakWithFirst enqueues decides which
     * speakWithUaToken overload the loop calls.
     */
    private sealed class SpeakRequest {
        data class WithoutFirst(val text: String, val isFinal: Boolean, val traceContext: String) :
            SpeakRequest()

        data class WithFirst(
            val text: String,
            val isFirst: Boolean,
            val isFinal: Boolean,
            val traceContext: String
        ) : SpeakRequest()
    }

    /**
     * Parsed from the EventBus string in registerApp and mapped one to one onto EnvironmentType
     * after UA creation succeeds.
     */
    enum class VariantType {
        STAGE,
        CORAL,
        REAL
    }


}
