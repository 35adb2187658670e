/*
 * StreamTts is a Tts client that binds to a remote speech service and forwards each request to it
 * through an ITtsStream stub. Binding is lazy: connectService or the first request calls
 * getOrCreateStreamDeferred, which starts a bind and hands out one shared CompletableDeferred.
 * onServiceConnected sets the mode and registers the callback, then completes that deferred so
 * queued coroutines can call the stub. The state for closed, stream, streamDeferred and
 * initializeListener is guarded by the instance monitor. A RemoteException detaches and unbinds,
 * and release tears everything down and cancels the scope, so the instance is not reused
 * afterwards.
 */
package ai.telrebex.playground.tts.factory

import ai.telrebex.playground.caas.service.speech.aidl.ITtsStream
import ai.telrebex.playground.caas.service.speech.data.tts.AudioAttributesParcel
import ai.telrebex.playground.caas.service.speech.data.tts.AudioInfo
import ai.telrebex.playground.tts.constant.ErrorType
import ai.telrebex.playground.tts.constant.Mode
import ai.telrebex.playground.tts.constant.ServiceConstants
import ai.telrebex.playground.tts.constant.TtsJobMode
import ai.telrebex.playground.tts.eventbus.EventBus
import ai.telrebex.playground.tts.listener.EventListener
import ai.telrebex.playground.tts.listener.OnInitializeListener
import ai.telrebex.playground.tts.listener.OnServerConnectionListener
import ai.telrebex.playground.tts.service.TtsCallback
import ai.telrebex.playground.stt.utils.Log
import ai.telrebex.playground.stt.utils.StringUtils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.media.AudioAttributes
import android.os.IBinder
import android.os.RemoteException

import com.google.gson.GsonBuilder

import java.util.Locale

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * mode picks the bind action and is sent to the service through setMode on every connection.
 */
class StreamTts(private val context: Context, private val mode: Mode) : Tts() {

    private companion object {
        @Deprecated("Use setZoneId(zoneId: Int) instead.")
        const val UNSET_ZONE = -1
    }

    private val tag = StringUtils.withPrefix(this::class.java.simpleName)

    /**
     * Registered with each connected stub, so service events reach the listeners added through
     * addEventListener and the server connection listener.
     */
    private val callback = TtsCallback()
    /**
     * limitedParallelism(1) runs at most one launched coroutine at a time, and SupervisorJob stops
     * one failed coroutine from cancelling the others.
     */
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))
    /**
     * Used only to turn AudioInfo into the audioInfo string that doSpeak sends.
     */
    private val gson = GsonBuilder().disableHtmlEscaping().create()
    // Synchronized: the service's done, stop and error callbacks clear it on a binder thread.
    private val stringBuilder = StringBuffer()

    /**
     * Stays true until a connect starts and becomes true again on detach. attachService and
     * tryStoreService refuse a stub while it is set, so late connections are dropped.
     */
    @Volatile
    private var closed = true
    /**
     * Read when the connect coroutine runs, so it must be set before that coroutine reaches
     * registerApp.
     */
    private var identifier = ""

    /**
     * This is the pending bind that every awaitStream caller shares. It is null when no bind is in
     * flight and cleared once it completes.
     */
    private var streamDeferred: CompletableDeferred<ITtsStream?>? = null

    /**
     * Volatile because the fast paths in awaitStream, connectService and onServiceDisconnected
     * read and write it without the lock.
     */
    @Volatile
    private var stream: ITtsStream? = null

    private var gleoAiVariant = false

    /**
     * When null, doSpeak falls back to buildAudioAttributes().
     */
    private var audioAttributes: AudioAttributes? = null
    /**
     * When null, doSpeak sends an empty audioInfo string.
     */
    private var zoneId: Int? = null
    /**
     * Fires only once: the notify methods take it and clear it under the lock, then call it
     * outside the lock.
     */
    private var initializeListener: OnInitializeListener? = null

    init {
        scope.launch {
            EventBus.eventFlow.collectLatest {
                Log.debug(tag, "current variant $it")
                gleoAiVariant = it.contains("gleoAi")
            }
        }

        // Clearing the buffer on done, error and stop means text left from an interrupted
        // utterance is not added to the next one's log.
        callback.addListener(object : EventListener {
            override fun onReady() {
            }

            override fun onDone() {
                stringBuilder.setLength(0)
            }

            override fun onError(errorType: ErrorType) {
                stringBuilder.setLength(0)
            }

            override fun onStop() {
                stringBuilder.setLength(0)
            }

            override fun onStart() {
            }

            override fun onUpdatedRms(rms: Double) {
            }

        })
    }

    /**
     * Waiting for the stream can itself start a bind. A null stream (failed or detached) silently
     * skips the call.
     */
    override fun closeGrpcConnection() {
        scope.launch {
            val currentStub = awaitStream() ?: return@launch
            try {
                Log.debug(tag, "closeGrpcConnection ${context.packageName} ")
                currentStub.closeGrpcConnection(context.packageName)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling ITtsStream#closeGrpcConnection")
            }
        }
    }

    /**
     * For example, Mode.HYBRID selects the hybrid stream action and every other mode selects the
     * server action. This is called under the lock from getOrCreateStreamDeferred.
     */
    private fun bindTtsService(): Boolean {
        val intent = Intent().apply {
            component = ComponentName(
                ServiceConstants.PACKAGE_NAME.const,
                ServiceConstants.TTS_COMPONENT_NAME.const
            )
            action = if (mode == Mode.HYBRID) {
                ServiceConstants.TTS_STREAM_HYBRID_ACTION
            } else {
                ServiceConstants.TTS_STREAM_SERVER_ACTION
            }.const
        }

        val bindSuccess = context.bindService(intent, ttsServiceConnection, Context.BIND_AUTO_CREATE)
        if (!bindSuccess) {
            Log.warn(tag, "bindService returned false")
            // Android expects unbindService even after bindService returns false. The
            // IllegalArgumentException covers a connection that was never registered.
            try {
                context.unbindService(ttsServiceConnection)
            } catch (e: IllegalArgumentException) {
                Log.warn(tag, "unbindService after bindService(false): $e")
            }
        }
        return bindSuccess
    }

    /**
     * Keeps initializeListener, so an initialize that is still pending can still be failed later.
     * runCatching ignores the error when nothing is bound.
     */
    private fun unbindService() {
        detachStream(false)
        runCatching { context.unbindService(ttsServiceConnection) }
    }

    /**
     * There are three cases. When connected it returns an already completed deferred wrapping the
     * stub. When a bind is pending it returns the same deferred, so concurrent callers share one
     * bind. Otherwise it opens and binds. When the bind fails, completeDeferred(null) completes
     * the returned deferred right away, which is why callers check isCompleted.
     */
    @Synchronized
    private fun getOrCreateStreamDeferred(): CompletableDeferred<ITtsStream?> {
        stream?.let {
            return CompletableDeferred(it)
        }

        streamDeferred?.let {
            return it
        }

        val deferred = CompletableDeferred<ITtsStream?>()
        closed = false
        streamDeferred = deferred
        if (!bindTtsService()) {
            closed = true
            completeDeferred(null)
        }
        return deferred
    }

    @Synchronized
    private fun isClosed(): Boolean {
        return closed
    }

    /**
     * The listener is read and cleared under the lock, but called outside it, so listener code
     * never runs while holding the monitor.
     */
    private fun notifyInitializeSuccess() {
        val listener = synchronized(this) {
            initializeListener.also {
                initializeListener = null
            }
        }
        listener?.onSuccess()
    }

    private fun unregisterIfConnected() {
        val currentStub = stream ?: return
        unregisterCallback(currentStub)
    }

    /**
     * Unlike the setters, a failure here is also reported to the event listeners as
     * INVALID_REQUEST_ERROR.
     */
    override fun stop() {
        scope.launch {
            val currentStub = awaitStream() ?: return@launch
            try {
                Log.debug(tag, "stop")
                currentStub.stop(context.packageName)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling ITtsStream#stop")
                callback.notifyError(ErrorType.INVALID_REQUEST_ERROR)
            }
        }
    }

    override fun release() {
        //모든 리소스를 정리
        val (currentStub, wasActive) = detachStream(true)
        currentStub?.let {
            Log.debug(tag, "disconnectService")
            // Passing false avoids the unbindService path, because unbinding is decided just below
            // by wasActive.
            unregisterCallback(it, false)
        }
        if (wasActive) {
            runCatching { context.unbindService(ttsServiceConnection) }
        }
        // The variant collector ends with the instance; createTts makes a new one for the next use.
        scope.cancel()
    }

    /**
     * Like the other setters, this runs only after a stub is available, and a failure unbinds
     * without telling any listener.
     */
    override fun setSpeakerType(type: String) {
        scope.launch {
            val currentStub = awaitStream() ?: return@launch
            try {
                Log.debug(tag, "setSpeakerType $type ${context.packageName}")
                currentStub.setSpeakerType(type, context.packageName)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling ITtsStream#setSpeakerType")
            }
        }
    }

    override fun setEicContext(eicContext: String) {
        scope.launch {
            val currentStub = awaitStream() ?: return@launch
            try {
                Log.debug(tag, "updateEicContextInfo $eicContext")
                currentStub.updateEicContextInfo(eicContext, context.packageName)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling ITtsStream#updateEicContextInfo")
            }
        }
    }

    /**
     * Used when onServiceConnected arrives with no pending deferred, such as when the service
     * comes back. It stores the stub without waking anyone.
     */
    @Synchronized
    private fun tryStoreService(service: ITtsStream): Boolean {
        if (closed) {
            return false
        }
        stream = service
        return true
    }

    /**
     * Completing with null makes each waiting awaitStream return null, so its coroutine ends early
     * instead of hanging.
     */
    @Synchronized
    private fun completeDeferred(service: ITtsStream?) {
        streamDeferred?.runCatching {
            complete(service)
        }
        streamDeferred = null
    }

    /**
     * Needs an open connection and a pending deferred. Storing the stub and completing the
     * deferred in one locked step keeps stream and the awaiters consistent.
     */
    @Synchronized
    private fun attachService(service: ITtsStream): Boolean {
        if (closed) {
            return false
        }
        val deferred = streamDeferred ?: return false
        stream = service
        deferred.runCatching { complete(service) }
        streamDeferred = null
        return true
    }

    private val ttsServiceConnection = object : ServiceConnection {

        // Android does not recover a dead binding, so the stream is dropped, a pending initialize
        // fails, and the connection is unbound.
        override fun onBindingDied(componentName: ComponentName) {
            Log.debug(tag, "onBindingDied")
            detachStream(false)
            notifyInitializeFailure()
            runCatching { context.unbindService(this) }
        }

        override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
            Log.debug(tag, "onServiceConnected")

            // The return statements inside also leave onServiceConnected itself, because the
            // lambda is inline.
            val newStub = ITtsStream.Stub.asInterface(binder).also {
                if (isClosed()) {
                    Log.warn(tag, "onServiceConnected received after connection was already closed")
                    return
                }

                // The mode and callback are set before the stub is exposed, so no queued request
                // reaches a service that lacks them. If either call fails, the connection is torn
                // down.
                if (!applyMode(it, context.packageName) ||
                    !registerCallback(it, context.packageName)
                ) {
                    unbindService()
                    notifyInitializeFailure()
                    return
                }
            }

            // This is the normal path: a bind was pending, so the awaiters are woken and the
            // initialize listener succeeds.
            if (attachService(newStub)) {
                notifyInitializeSuccess()
                return
            }

            // There was no pending deferred but the connection is still open, for example a
            // reconnect after onServiceDisconnected.
            if (tryStoreService(newStub)) {
                Log.debug(
                    tag,
                    "onServiceConnected recovered service connection"
                )
            } else {
                Log.warn(
                    tag,
                    "onServiceConnected completed after connection was already aborted"
                )
                // The connection was closed while the callback was being set up, so the callback
                // is removed without another unbind.
                unregisterCallback(newStub, false)
            }
        }

        // closed stays false and the binding remains. The next awaitStream finds neither a stream
        // nor a deferred and starts a new bind.
        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.debug(tag, "onServiceDisconnected")
            completeDeferred(null)
            stream = null
        }
    }

    override fun connectService() {
        Log.debug(tag, "connectService")
        // stream is checked first, so an existing connection never starts a bind. Right after the
        // call, isCompleted is true only when bindService failed.
        if (stream == null && getOrCreateStreamDeferred().isCompleted) {
            Log.error(tag, "connectService: bindService failed")
        }
    }

    override fun addEventListener(listener: EventListener) {
        Log.debug(tag, "addEventListener")
        callback.addListener(listener)
    }

    override fun removeEventListener(listener: EventListener) {
        Log.debug(tag, "removeEventListener")
        callback.removeListener(listener)
    }

    /**
     * Returns false instead of throwing, so onServiceConnected can abort the connection.
     */
    private fun registerCallback(stub: ITtsStream, pkgName: String): Boolean {
        return try {
            Log.debug(tag, "registerCallback")
            stub.registerCallback(callback, pkgName)
            true
        } catch (e: RemoteException) {
            Log.error(tag, "Error calling ITtsStream#registerCallback")
            false
        }
    }

    private fun applyMode(stub: ITtsStream, pkgName: String): Boolean {
        return try {
            Log.debug(tag, "setMode ${mode.name}")
            stub.setMode(mode.name, pkgName)
            true
        } catch (e: RemoteException) {
            Log.error(tag, "Error calling ITtsStream#setMode")
            false
        }
    }

    /**
     * Reopening first lets a listener connect again after an earlier detach. When a stub already
     * exists, the listener succeeds at once without binding.
     */
    override fun connectService(listener: OnInitializeListener) {
        Log.debug(tag, "connectService with listener")

        synchronized(this) {
            closed = false
            this.initializeListener = listener
        }

        if (stream != null) {
            notifyInitializeSuccess()
            return
        }

        // A failed bind completes the deferred right away, so the failure is reported here rather
        // than in a callback.
        if (getOrCreateStreamDeferred().isCompleted && stream == null) {
            Log.error(tag, "connectService: bindService failed")
            notifyInitializeFailure()
        }
    }

    override fun setAudioAttributes(audioAttributes: AudioAttributes) {
        Log.debug(tag, "setAudioAttributes $audioAttributes")
        this.audioAttributes = audioAttributes
    }

    override fun setZoneId(zoneId: Int) {
        this.zoneId = zoneId
    }

    override fun setIdentifier(identifier: String) {
        Log.debug(tag, "setIdentifier(${context.packageName}) $identifier")
        this.identifier = identifier
    }

    override fun setSpeaker(speaker: String) {
        scope.launch {
            val currentStub = awaitStream() ?: return@launch
            try {
                Log.debug(tag, "setSpeaker $speaker")
                currentStub.setSpeaker(speaker, context.packageName)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling ITtsStream#setSpeaker")
            }
        }
    }

    override fun setLocale(locale: Locale) {
        scope.launch {
            val currentStub = awaitStream() ?: return@launch
            try {
                Log.debug(tag, "setLocale $locale ${context.packageName}")
                currentStub.setLocale(locale.toLanguageTag(), context.packageName)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling ITtsStream#setLocale")
            }
        }
    }

    override fun connect(
        clientID: String,
        clientSecret: String,
        listener: OnServerConnectionListener
    ) {
        // The listener is set on the callback before the stub is awaited, so it can receive server
        // events that registerApp triggers.
        registerServerListener(listener)
        scope.launch {
            val currentStub = awaitStream() ?: return@launch
            try {
                Log.debug(tag, "registerApp $clientID")
                currentStub.registerApp(
                    -1, identifier,
                    clientID, clientSecret, context.packageName
                )
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling ITtsStream#registerApp")
                // A failure is reported to the listener passed in, not through the event
                // listeners.
                listener.onFailed(ErrorType.INVALID_REQUEST_ERROR)
            }
        }
    }

    private fun registerServerListener(serverConnectionListener: OnServerConnectionListener) {
        callback.setServerConnectionListener(serverConnectionListener)
    }

    /**
     * No isFirst flag means TtsJobMode.Auto, and the plain speak calls send an empty token.
     */
    override fun speak(text: String, isFinal: Boolean, traceContext: String) {
        doSpeak(text, TtsJobMode.Auto, isFinal, "", traceContext)
    }

    override fun speak(
        text: String,
        isFirst: Boolean,
        isFinal: Boolean,
        traceContext: String
    ) {
        // true starts a new job, and false continues the current job, which gets no audio settings
        // in doSpeak.
        val jobMode = if (isFirst) {
            TtsJobMode.New
        } else {
            TtsJobMode.Continue
        }
        doSpeak(text, jobMode, isFinal, "", traceContext)
    }

    override fun speakWithUaToken(text: String, isFinal: Boolean, token: String, traceContext: String) {
        doSpeak(text, TtsJobMode.Auto, isFinal, token, traceContext)
    }

    override fun speakWithUaToken(text: String, isFirst: Boolean, isFinal: Boolean, token: String, traceContext: String) {
        val jobMode = if (isFirst) {
            TtsJobMode.New
        } else {
            TtsJobMode.Continue
        }
        doSpeak(text, jobMode, isFinal, token, traceContext)
    }

    /**
     * Text is added to the buffer in each coroutine, in the order they run. For example, "Hel"
     * with isFinal false and then "lo" with isFinal true logs "Hello", then clears the buffer.
     */
    private fun doSpeak(text: String, jobMode: TtsJobMode, isFinal: Boolean, token: String, traceContext: String) {
        scope.launch {
            val currentStub = awaitStream() ?: return@launch
            try {
                stringBuilder.append(text)
                if (isFinal) {
                    Log.debug(tag, "doSpeak(${context.packageName}) text=${stringBuilder}, isFinal=true")
                    stringBuilder.setLength(0)
                }
                // Audio settings, token and trace context are only sent for a new or automatic job
                val audioAttributesParcel: AudioAttributesParcel?
                val audioInfo: String
                val requestToken: String
                val requestTraceContext: String
                // The modes are compared by flags. A Continue chunk sends a null parcel and empty
                // strings, so only the opening request carries the settings.
                if (jobMode.flags == TtsJobMode.Auto.flags || jobMode.flags == TtsJobMode.New.flags) {
                    audioAttributesParcel = AudioAttributesParcel(audioAttributes ?: buildAudioAttributes())
                    // For example, zoneId 3 sends the JSON of AudioInfo(3), and a null zoneId
                    // sends "".
                    audioInfo = zoneId?.let { gson.toJson(AudioInfo(it)) } ?: ""
                    requestToken = token
                    requestTraceContext = traceContext
                } else {
                    audioAttributesParcel = null
                    audioInfo = ""
                    requestToken = ""
                    requestTraceContext = ""
                }
                currentStub.speakWithAudioConfig(
                    text,
                    jobMode.flags,
                    isFinal,
                    context.packageName,
                    audioAttributesParcel,
                    audioInfo,
                    requestToken,
                    requestTraceContext
                )
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling ITtsStream#speakWithAudioConfig")
                callback.notifyError(ErrorType.INVALID_REQUEST_ERROR)
            }
        }
    }

    /**
     * Returns the stored stub right away if there is one; otherwise it suspends on the shared
     * deferred. It gives null when the bind failed, the service disconnected, or the stream was
     * detached.
     */
    private suspend fun awaitStream(): ITtsStream? {
        stream?.let { return it }
        return getOrCreateStreamDeferred().await()
    }

    private fun notifyInitializeFailure(errorType: ErrorType = ErrorType.UNKNOWN) {
        val listener = synchronized(this) {
            initializeListener.also {
                initializeListener = null
            }
        }
        listener?.onFailure(errorType)
    }

    /**
     * Callers that are already tearing down pass false, so a failure only logs. The default
     * unbinds the connection.
     */
    private fun unregisterCallback(stub: ITtsStream, releaseOnFailure: Boolean = true) {
        try {
            Log.debug(tag, "unregisterCallback")
            stub.unregisterCallback(callback)
        } catch (e: RemoteException) {
            if (releaseOnFailure) {
                unbindService()
            }
            Log.error(tag, "Error calling ITtsStream#unregisterCallback")
        }
    }

    /**
     * closed is set first so any onServiceConnected arriving afterwards is rejected. wasActive is
     * true while the connection was open: a stub held, a bind pending, or the service process down
     * after onServiceDisconnected. It tells release whether unbinding is needed.
     */
    @Synchronized
    private fun detachStream(clearInitializeListener: Boolean): Pair<ITtsStream?, Boolean> {
        val wasActive = !closed
        closed = true
        if (clearInitializeListener) {
            initializeListener = null
        }

        // The stub is captured before it is cleared, so release can still unregister the callback
        // from it.
        val currentStub = stream

        // Wakes any coroutine parked in awaitStream with null, so it returns instead of waiting
        // for a connection that was just abandoned.
        completeDeferred(null)
        stream = null

        return currentStub to wasActive
    }
}
