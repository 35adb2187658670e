/*
 * Keeps a bound connection to a remote speech-to-text service and forwards recognition settings,
 * requests and audio frames to it through the IStt binder interface. Each forwarding call starts a
 * coroutine on a one-at-a-time scope, gets the binder from getServiceAsync, and on RemoteException
 * tears the binding down with unbindService, so the next call binds again. Binding starts lazily
 * in acquireService, which stores a CompletableDeferred that the ServiceConnection completes once
 * setMode and callback registration succeed. The connectionClosed flag, guarded by the instance
 * monitor, lets connection events that arrive after detach be ignored. finish unregisters the
 * callback, unbinds if a bind was held and cancels the scope, so coroutines launched afterward
 * never run their bodies.
 */
package ai.telrebex.playground.stt.factory

import ai.telrebex.playground.caas.service.speech.aidl.IStt
import ai.telrebex.playground.stt.constant.ErrorType
import ai.telrebex.playground.stt.constant.Mode
import ai.telrebex.playground.stt.constant.ServiceConstants
import ai.telrebex.playground.stt.data.LMBoostConfig
import ai.telrebex.playground.stt.data.WakeUpWordConfig
import ai.telrebex.playground.stt.eventbus.EventBus
import ai.telrebex.playground.stt.listener.AmbientAiRecognitionResultListener
import ai.telrebex.playground.stt.listener.OnInitializeListener
import ai.telrebex.playground.stt.listener.OnServerConnectionListener
import ai.telrebex.playground.stt.listener.RecognitionResultListener
import ai.telrebex.playground.stt.service.SttCallback
import ai.telrebex.playground.stt.utils.Log
import ai.telrebex.playground.stt.utils.StringUtils
import ai.telrebex.playground.stt.viewmodel.SttViewModel
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.RemoteException
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.Locale
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

/**
 * mode chooses the bind action and is sent by name to IStt#setMode on every connection;
 * sttViewModel is used only to build the SttCallback handed to the service.
 */
class ServerStt(
    private val context: Context,
    sttViewModel: SttViewModel,
    private val mode: Mode
) : Stt() {
    private companion object {
        /**
         * Sent as the server type by connectToServer's registerApp call.
         */
        @Deprecated("Hardcoded#setEicServer")
        const val NO_SERVER_TYPE = -1
    }

    private val tag = StringUtils.withPrefix(this::class.java.simpleName)
    /**
     * The same instance is registered in onServiceConnected and registerCallback, passed to
     * unregisterCallback, and configured by the listener setters, so listeners can be set before
     * any binding exists.
     */
    private val callback = SttCallback(sttViewModel)
    private val gson: Gson = GsonBuilder()
        .disableHtmlEscaping()
        .create()
    /**
     * limitedParallelism(1) means no two of this scope's coroutines run in parallel, so sendCount,
     * lastSendTime and supportsV2, which have no lock, are only touched by one thread at a time.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))

    // trace
    private var sendCount = 0
    /**
     * Time of the last trace log, not of the last send; starts at 0 so the first frame always
     * logs.
     */
    private var lastSendTime = 0L
    /**
     * Minimum gap between trace logs; with frames every 20 ms, about one log per 50 frames.
     */
    private val sendIntervalMillis = 1000L

    /**
     * Read without the lock on fast paths; written under the lock except in onServiceDisconnected.
     */
    @Volatile
    private var service: IStt? = null
    /**
     * Non-null only while a bind is in flight; every waiter shares it, and it is completed with
     * the binder or null and then cleared.
     */
    private var pendingService: CompletableDeferred<IStt?>? = null
    /**
     * Starts true; set false when a bind starts or a listener connects, and true again by detach
     * or a failed bind, after which onServiceConnected discards the binder.
     */
    @Volatile
    private var connectionClosed = true
    private var initializeListener: OnInitializeListener? = null
    /**
     * Chooses between the V2 and plain request calls in request.
     */
    private var supportsV2 = false

    init {
        // The collector lives until finish cancels the scope; each emitted variant overwrites the
        // flag, so the latest variant decides.
        scope.launch {
            EventBus.getEventFlow().collectLatest { currentVariant ->
                Log.debug(tag, "current variant $currentVariant")
                supportsV2 = currentVariant.contains("gleoAi")
            }
        }
    }


    /**
     * Each frame is its own coroutine; the first one can start the bind and wait for it, and a
     * frame is dropped without notice when no service is obtained.
     */
    override fun sendAudioFrame(bytes: ByteArray, isFinal: Boolean) {
        scope.launch {
            // A null service, from a failed bind or a closed connection, ends the call quietly;
            // every forwarding method below does the same.
            val stt = getServiceAsync() ?: return@launch
            try {
                sendCount++
                val now = System.currentTimeMillis()
                // Logs every final frame and otherwise only when at least 1000 ms passed since the
                // last log, e.g. frames at 0, 400 and 1100 ms after a log at 0 log only at 1100.
                if (isFinal || now - lastSendTime >= sendIntervalMillis) {
                    Log.info(tag, "sendRecognitionAudio isFinal=$isFinal, count=$sendCount")
                    lastSendTime = now
                    if (isFinal) {
                        // Resets so the next utterance's count starts again from 1.
                        sendCount = 0
                    }
                }
                stt.sendRecognitionAudio(bytes, isFinal)
            } catch (e: RemoteException) {
                // A failed binder call drops the whole binding; the next forwarding call binds
                // again through acquireService. The other forwarding methods handle
                // RemoteException the same way.
                unbindService()
                Log.error(tag, "Error calling IStt#sendRecognitionAudio")
            }
        }
    }

    override fun setScriptForEnrollOpt(script: String) {
        scope.launch {
            val stt = getServiceAsync() ?: return@launch
            try {
                Log.info(tag, "setScriptForEnrollOpt $script ${context.packageName}")
                stt.setScriptForEnrollOpt(script)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling IStt#setScriptForEnrollOpt")
            }
        }
    }

    override fun setSpeakerRecognitionMethod(method: Int) {
        scope.launch {
            val stt = getServiceAsync() ?: return@launch
            try {
                Log.info(tag, "setSpeakerRecognitionMethod $method ${context.packageName}")
                stt.setSpeakerRecognitionMethod(method)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling IStt#setSpeakerRecognitionMethod")
            }
        }
    }

    override fun setEicServer(serverType: Int, appId: String, appSecret: String) {
        scope.launch {
            val stt = getServiceAsync() ?: return@launch
            try {
                // appSecret is passed to the service but left out of the log line.
                Log.info(tag, "setEicServer $serverType, $appId")
                stt.setEicServer(serverType, appId, appSecret, context.packageName)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling IStt#setEicServer")
            }
        }
    }

    override fun closeGrpcConnection() {
        scope.launch {
            val stt = getServiceAsync() ?: return@launch
            try {
                Log.debug(tag, "closeGrpcConnection ${context.packageName}")
                stt.closeGrpcConnection(context.packageName)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling IStt#closeGrpcConnection")
            }
        }
    }

    override fun stop() {
        scope.launch {
            val stt = getServiceAsync() ?: return@launch
            try {
                Log.info(tag, "close ${context.packageName}")
                stt.close(context.packageName)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling IStt#close")
            }
        }
    }

    /**
     * Works only on a service already bound and runs on the caller's thread; it never starts a
     * bind, and a failed call unbinds.
     */
    override fun unregisterCallback() {
        val stt = service ?: return
        unregisterCallbackOn(stt, clearOnFailure = true)
    }

    override fun finish() {
        // detach runs first so connectionClosed is true before anything else, making a late
        // onServiceConnected discard its binder.
        val (stt, wasConnected) = detach(clearInitializeListener = true)
        if (stt != null) {
            // clearOnFailure is false because unbinding is done below, and only when a bind was
            // held.
            unregisterCallbackOn(stt, clearOnFailure = false)
        }
        // Unbinds only if a bind was held: a service bound, a bind pending, or the service process
        // down after onServiceDisconnected.
        if (wasConnected) {
            try {
                context.unbindService(connection)
            } catch (_: Throwable) {
                // Best-effort cleanup only.
            }
        }
        // The variant collector ends with the instance; createStt makes a new one for the next use.
        scope.cancel()
    }

    /**
     * Starts a bind with no listener to inform.
     */
    override fun connectService() {
        Log.debug(tag, "connectService")
        if (service != null) return
        // service was null just above, so an already completed deferred here means bindService
        // returned false; a pending one means the bind is in flight.
        if (!acquireService().isCompleted) return
        Log.error(tag, "connectService: bindService failed")
    }

    override fun connectService(listener: OnInitializeListener) {
        Log.debug(tag, "connectService with listener")
        // Reopening the connection and storing the listener under the lock lets a later
        // onServiceConnected accept the binder and report to this listener.
        synchronized(this) {
            connectionClosed = false
            initializeListener = listener
        }
        // Already bound: success is reported at once with no new bind.
        if (service != null) {
            notifyInitialized()
            return
        }
        // A pending deferred leaves the listener to onServiceConnected; a completed one with
        // service set means the connection arrived meanwhile; a completed one with no service
        // means the bind failed.
        if (!acquireService().isCompleted || service != null) return
        Log.error(tag, "connectService: bindService failed")
        notifyFailure(ErrorType.UNKNOWN)
    }

    override fun sendAudio(bytes: ByteArray, applicationId: String) {
        Log.debug(tag, "send ${bytes.size}, $applicationId")
    }

    override fun sendTxAudio(bytes: ByteArray, applicationId: String) {
        Log.debug(tag, "sendTxBuffer ${bytes.size}, $applicationId")
    }

    override fun sendRxAudio(bytes: ByteArray, applicationId: String) {
        Log.debug(tag, "sendRxBuffer ${bytes.size}, $applicationId")
    }

    override fun completeAudioSend(applicationId: String) {
        Log.debug(tag, "completeAudioSend, $applicationId")
    }

    override fun completeRxAudioSend(applicationId: String) {
        Log.debug(tag, "completeRxAudioSend, $applicationId")
    }

    override fun completeTxAudioSend(applicationId: String) {
        Log.debug(tag, "completeTxAudioSend, $applicationId")
    }

    /**
     * Registers the shared callback under the given applicationId instead of this app's package
     * name used in onServiceConnected.
     */
    override fun registerCallback(applicationId: String) {
        scope.launch {
            val stt = getServiceAsync() ?: return@launch
            try {
                Log.debug(tag, "registerCallback")
                stt.registerCallback(callback, applicationId)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling IStt#registerCallback")
            }
        }
    }

    override fun setAmbientAiListener(listener: AmbientAiRecognitionResultListener) {
        // Set only on the local callback, with no service call, so it works before binding.
        callback.setAmbientAiRecognitionResultListener(listener)
    }

    override fun setEnableSpeechSourceSeparation(enable: Boolean) {
        scope.launch {
            val stt = getServiceAsync() ?: return@launch
            try {
                Log.info(tag, "setEnableSpeechSourceSeparation $enable ${context.packageName}")
                stt.setEnableSpeechSourceSeparation(enable)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling IStt#setEnableSpeechSourceSeparation")
            }
        }
    }

    override fun setProfileId(id: String) {
        scope.launch {
            val stt = getServiceAsync() ?: return@launch
            try {
                Log.info(tag, "setProfileId $id ${context.packageName}")
                stt.setProfileId(id)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling IStt#setProfileId")
            }
        }
    }

    override fun setIsFirstForEnrollOpt(first: Boolean) {
        scope.launch {
            val stt = getServiceAsync() ?: return@launch
            try {
                Log.info(tag, "setIsFirstForEnrollOpt $first ${context.packageName}")
                stt.setIsFirstForEnrollOpt(first)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling IStt#setIsFirstForEnrollOpt")
            }
        }
    }

    override fun setWakeUpWordConfig(wakeUpWordConfig: WakeUpWordConfig) {
        scope.launch {
            val stt = getServiceAsync() ?: return@launch
            try {
                // The audio goes as its own byte array, empty when null, while the JSON metadata
                // comes from a copy holding name, locale code, onset, offset, probability and
                // version with audio left at its constructor default.
                val audio = wakeUpWordConfig.audio ?: byteArrayOf()
                val metadata = gson.toJson(
                    WakeUpWordConfig(
                        name = wakeUpWordConfig.name,
                        localeCode = wakeUpWordConfig.localeCode,
                        onset = wakeUpWordConfig.onset,
                        offset = wakeUpWordConfig.offset,
                        probability = wakeUpWordConfig.probability,
                        version = wakeUpWordConfig.version,
                    )
                )
                Log.info(
                    tag,
                    "setWakeUpWordConfig audio: ${audio.size} bytes, metadata=${metadata?.length} bytes",
                )
                stt.setWakeUpWordConfigV2(audio, metadata)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling IStt#setWakeUpWordConfig")
            }
        }
    }

    override fun setTxAudioListener(listener: RecognitionResultListener) {
        Log.debug(tag, "setTxAudioListener = $listener")
    }

    override fun setRxAudioListener(listener: RecognitionResultListener) {
        Log.debug(tag, "setRxAudioListener = $listener")
    }

    override fun connectToServer(
        clientID: String,
        clientSecret: String,
        listener: OnServerConnectionListener
    ) {
        // The listener is set on the shared callback before the coroutine starts, so results from
        // the service can reach it.
        setServerConnectionListener(listener)

        scope.launch {
            val stt = getServiceAsync() ?: return@launch

            try {
                Log.debug(tag, "registerApp $clientID")
                stt.registerApp(NO_SERVER_TYPE, "", clientID, clientSecret, context.packageName)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling IStt#registerApp")
                // Only a RemoteException reports to the listener here; when no service is obtained
                // the coroutine returns without calling it.
                listener.onFailed(ErrorType.INVALID_REQUEST_ERROR)
            }
        }
    }

    override fun setLocale(locale: Locale, applicationId: String) {
        scope.launch {
            val stt = getServiceAsync() ?: return@launch
            try {
                Log.debug(tag, "setLocale $locale $applicationId")
                // Sent as a BCP 47 tag, e.g. Locale("en", "US") becomes "en-US".
                stt.setLocale(locale.toLanguageTag(), applicationId)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling IStt#setLocale")
            }
        }
    }

    override fun setLmBoostConfig(lmBoostConfig: LMBoostConfig) {
        scope.launch {
            val stt = getServiceAsync() ?: return@launch
            try {
                Log.info(
                    tag,
                    "setLMBoostConfig phrasesLen: ${lmBoostConfig.phrases?.length}, triggersLen: ${lmBoostConfig.triggers?.length}",
                )
                // Null phrases or triggers are sent as empty strings.
                stt.setLMBoostConfigV2(lmBoostConfig.phrases ?: "", lmBoostConfig.triggers ?: "")
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling IStt#setLMBoostConfig")
            }
        }
    }

    override fun setEicContext(eicContext: String) {
        scope.launch {
            val stt = getServiceAsync() ?: return@launch
            try {
                Log.info(tag, "updateEicContextInfo $eicContext ${context.packageName}")
                stt.updateEicContextInfo(eicContext, context.packageName)
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling IStt#updateEicContextInfo")
            }
        }
    }

    override fun request(notRecording: Boolean, traceContext: String) {
        scope.launch {
            val stt = getServiceAsync() ?: return@launch
            try {
                Log.info(tag, "request $notRecording ${context.packageName}")
                // Picks one of four calls from supportsV2 and notRecording; traceContext is passed
                // only on the V2 calls.
                if (supportsV2) {
                    if (notRecording)
                        stt.requestWithoutRecordingForSpeechV2(context.packageName, traceContext)
                    else
                        stt.requestForSpeechV2(context.packageName, traceContext)
                } else {
                    if (notRecording)
                        stt.requestWithoutRecording(context.packageName)
                    else
                        stt.request(context.packageName)
                }
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling IStt#request")
            }
        }
    }

    override fun requestWithUaToken(notRecording: Boolean, uaToken: String, traceContext: String) {
        scope.launch {
            val stt = getServiceAsync() ?: return@launch
            try {
                // The token and trace context are kept out of the log; only whether a trace
                // context was given is logged.
                Log.debug(
                    tag,
                    "requestWithUaToken notRecording=$notRecording, hasTraceContext=${traceContext.isNotBlank()}",
                )
                // Unlike request, this path does not consult supportsV2.
                if (notRecording) {
                    stt.requestWithoutRecordingWithUaToken(context.packageName, uaToken, traceContext)
                } else {
                    stt.requestWithUaToken(context.packageName, uaToken, traceContext)
                }
            } catch (e: RemoteException) {
                unbindService()
                Log.error(tag, "Error calling IStt#requestWithUaToken")
            }
        }
    }

    /**
     * Shared by every bind and unbind of this instance; the platform delivers its callbacks, and
     * the shared state they touch goes through the synchronized helpers.
     */
    private val connection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
            Log.debug(tag, "onServiceConnected")
            val stt = IStt.Stub.asInterface(binder)
            // A finish or unbindService that ran while the bind was in flight wins, and this
            // binder is discarded.
            if (isClosed()) {
                Log.warn(tag, "onServiceConnected received after connection was already closed")
                return
            }
            // The && makes setMode run first and skips callback registration when it fails.
            val success = setMode(stt, context.packageName) &&
                registerCallbackOn(stt, context.packageName)
            if (!success) {
                // unbindService keeps the listener, so notifyFailure can still report the failure
                // to it.
                unbindService()
                notifyFailure(ErrorType.UNKNOWN)
                return
            }
            // Waiters exist when this connection answers a bind started by acquireService; they
            // get the binder and the listener gets success.
            if (resolvePending(stt)) {
                notifyInitialized()
                return
            }
            // No waiters means the platform reconnected after onServiceDisconnected, so the binder
            // is stored again unless the connection closed in between.
            if (!trySetService(stt)) {
                Log.warn(tag, "onServiceConnected completed after connection was already aborted")
                // Undoes the registration made above, since this binder will not be kept.
                unregisterCallbackOn(stt, clearOnFailure = false)
                return
            }
            Log.debug(tag, "onServiceConnected recovered service connection")
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.debug(tag, "onServiceDisconnected")
            // Waiters get null and the binder is cleared, but connectionClosed stays false, so the
            // binding is kept and a later onServiceConnected takes the reconnection path.
            completeService(null)
            service = null
        }

        // The binding cannot reconnect, so state is cleared, the listener fails and this
        // connection is unregistered from the context.
        override fun onBindingDied(componentName: ComponentName) {
            Log.debug(tag, "onBindingDied")
            detach(clearInitializeListener = false)
            notifyFailure(ErrorType.UNKNOWN)
            try {
                context.unbindService(this)
            } catch (_: Throwable) {
                // Best-effort cleanup to avoid a dangling ServiceConnection registration.
            }
        }
    }

    private fun bindService(): Boolean {
        // An explicit component with an action chosen by mode: HYBRID gets the hybrid action, any
        // other mode the server action.
        val intent = Intent().apply {
            component = ComponentName(
                ServiceConstants.PACKAGE_NAME.const,
                ServiceConstants.STT_COMPONENT_NAME.const
            )
            action = if (mode == Mode.HYBRID)
                ServiceConstants.STT_HYBRID_ACTION.const
            else
                ServiceConstants.STT_SERVER_ACTION.const
        }
        val result = context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        if (!result) {
            Log.warn(tag, "bindService returned false")
            // Unbinds even after a false result so no registration of connection is left;
            // IllegalArgumentException, thrown when the connection is not registered, is only
            // logged.
            try {
                context.unbindService(connection)
            } catch (e: IllegalArgumentException) {
                Log.warn(tag, "unbindService after bindService(false): $e")
            }
        }
        return result
    }

    /**
     * Returns false instead of throwing so onServiceConnected can treat setMode and registration
     * as one step.
     */
    private fun setMode(stt: IStt, packageName: String): Boolean {
        return try {
            Log.debug(tag, "setMode ${mode.name}")
            stt.setMode(mode.name, packageName)
            true
        } catch (e: RemoteException) {
            Log.error(tag, "Error calling IStt#setMode")
            false
        }
    }

    /**
     * Same call as registerCallback, but synchronous and returning success, for use inside
     * onServiceConnected.
     */
    private fun registerCallbackOn(stt: IStt, packageName: String): Boolean {
        return try {
            Log.debug(tag, "registerCallback")
            stt.registerCallback(callback, packageName)
            true
        } catch (e: RemoteException) {
            Log.error(tag, "Error calling IStt#registerCallback")
            false
        }
    }

    private fun setServerConnectionListener(listener: OnServerConnectionListener) {
        callback.setServerConnectionListener(listener)
    }

    /**
     * Synchronized so concurrent callers share one deferred and only one bindService runs; when a
     * service exists it returns a fresh, already completed deferred.
     */
    @Synchronized
    private fun acquireService(): CompletableDeferred<IStt?> {
        // Fast path: service already bound
        service?.let { return CompletableDeferred(it) }
        // Connection in progress or newly started
        val existing = pendingService
        if (existing != null) return existing
        val deferred = CompletableDeferred<IStt?>()
        connectionClosed = false
        pendingService = deferred
        val bound = bindService()
        // A false bind closes the connection and completes the deferred with null at once,
        // clearing pendingService so the next caller tries a new bind.
        if (!bound) {
            connectionClosed = true
            completeService(null)
        }
        return deferred
    }

    /**
     * The volatile read skips the lock once bound; otherwise the caller suspends until
     * onServiceConnected, onServiceDisconnected, onBindingDied or detach completes the deferred.
     */
    private suspend fun getServiceAsync(): IStt? =
        service ?: acquireService().await()

    @Synchronized
    private fun isClosed(): Boolean = connectionClosed

    /**
     * Used for reconnection, when no deferred is pending; refused once the connection is closed.
     */
    @Synchronized
    private fun trySetService(stt: IStt): Boolean {
        if (connectionClosed) return false
        service = stt
        return true
    }

    /**
     * Returns false when closed or when nobody is waiting, which sends onServiceConnected to
     * trySetService; service is set before completing so resumed waiters see it.
     */
    @Synchronized
    private fun resolvePending(stt: IStt): Boolean {
        if (connectionClosed) return false
        pendingService ?: return false
        service = stt
        completeService(stt)
        return true
    }

    /**
     * Clearing pendingService after completing makes the next acquireService start a new bind.
     */
    @Synchronized
    private fun completeService(stt: IStt?) {
        runCatching { pendingService?.complete(stt) }
        pendingService = null
    }

    /**
     * Returns the previous binder and whether a bind was held; the binder is cleared and any
     * waiters get null.
     */
    @Synchronized
    private fun detach(clearInitializeListener: Boolean): Pair<IStt?, Boolean> {
        // An open connection holds a bind, pending or made, also while the service process is down
        // after onServiceDisconnected, so it counts as a connection to unbind.
        val hadConnection = !connectionClosed
        connectionClosed = true
        if (clearInitializeListener) {
            initializeListener = null
        }
        val stt = service
        completeService(null)
        service = null
        return stt to hadConnection
    }

    private fun notifyFailure(reason: ErrorType) {
        // The listener is taken and cleared under the lock, so success and failure together reach
        // it once, and it is called outside the lock.
        val listener = synchronized(this) {
            initializeListener.also { initializeListener = null }
        } ?: return
        listener.onFailure(reason)
    }

    private fun notifyInitialized() {
        val listener = synchronized(this) {
            initializeListener.also { initializeListener = null }
        } ?: return
        listener.onSuccess()
    }

    /** Unbinds service and clears internal references (best-effort cleanup). */
    private fun unbindService() {
        // Keeps initializeListener so onServiceConnected's failure path can still report to it
        // after unbinding.
        detach(clearInitializeListener = false)
        // Errors from unbinding are swallowed, so this can run whether or not a bind is held.
        runCatching {
            context.unbindService(connection)
        }
    }

    /**
     * clearOnFailure is true only from unregisterCallback; finish and onServiceConnected pass
     * false and handle unbinding themselves.
     */
    private fun unregisterCallbackOn(stt: IStt, clearOnFailure: Boolean) {
        try {
            Log.debug(tag, "unregisterCallback")
            stt.unregisterCallback(callback)
        } catch (_: RemoteException) {
            if (clearOnFailure) {
                unbindService()
            }
            Log.error(tag, "Error calling IStt#unregisterCallback")
        }
    }
}
