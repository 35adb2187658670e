/*
 * Connects to an on-device speech recognition service through an Android bound service and
 * forwards recognition requests, locale changes and audio to it over its binder interface. Every
 * forwarding call is launched on a single-threaded coroutine scope and first waits for the service
 * through awaitService, so calls made before the connection exists run once the bind completes.
 * The bind result is shared through one pending CompletableDeferred, and the closed flag records
 * whether bindService is in effect. Those fields and the initialize listener are guarded by the
 * object's monitor. onServiceConnected registers the callback and completes the deferred, while
 * finish or any RemoteException tears the binding down again.
 */
package ai.telrebex.playground.stt.factory

import ai.telrebex.playground.caas.service.speech.aidl.IOnDeviceStt
import ai.telrebex.playground.stt.constant.ErrorType
import ai.telrebex.playground.stt.constant.ServiceConstants
import ai.telrebex.playground.stt.data.LMBoostConfig
import ai.telrebex.playground.stt.data.WakeUpWordConfig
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

import java.util.Locale

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Many overrides only log their arguments and do nothing else; the methods that reach the service
 * are those that launch on the scope or call registerCallbackOn or unregisterCallbackOn.
 */
class OnDeviceStt(context: Context, sttViewModel: SttViewModel) : Stt() {
    private val context: Context
    private val sttViewModel: SttViewModel
    /**
     * Read without the lock on fast paths such as awaitService, stop and unregisterCallback, so
     * writes made under the lock must be visible to other threads.
     */
    @Volatile
    private var service: IOnDeviceStt? = null
    /**
     * Non-null only while a bind is pending. It is set in ensureService and cleared whenever it is
     * completed, with the service on connect or with null on failure, disconnect or teardown.
     */
    private var serviceDeferred: CompletableDeferred<IOnDeviceStt?>? = null
    /**
     * Receives exactly one outcome per registration, because both notify methods take and clear it
     * under the lock before calling it.
     */
    private var initializeListener: OnInitializeListener? = null
    private val callback: SttCallback
    /**
     * Parallelism 1 means at most one launched block runs at a time. SupervisorJob keeps one
     * failing block from cancelling the others.
     */
    private val scope: CoroutineScope
    private val tag: String
    @Volatile
    private var closed: Boolean

    /**
     * Callbacks from the bind started in bindOnDeviceService. They change shared state only
     * through the synchronized helpers.
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onBindingDied(componentName: ComponentName) {
            Log.debug(tag, "onBindingDied")
            // The listener is kept here so the failure can still be reported to it on the next
            // line.
            detachService(clearInitializeListener = false)
            notifyInitializeFailure(ErrorType.UNKNOWN)
            try {
                // Binding is marked closed by detachService above, so it is released here
                // directly; an exception from an already released connection is ignored.
                context.unbindService(this)
            } catch (_: Throwable) {
            }
        }

        override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
            Log.debug(tag, "onServiceConnected")
            val connectedService = IOnDeviceStt.Stub.asInterface(binder)
            // finish or a failed call may have closed the object before this callback arrived, and
            // then the new binder is ignored.
            if (isClosed()) {
                Log.warn(tag, "onServiceConnected received after connection was already closed")
                return
            }
            val callerPackage: String = context.getPackageName()
            // The callback is registered under this app's own package name before any waiter is
            // released, so results can flow as soon as the service is handed out.
            val connected = registerCallbackOn(connectedService, callerPackage)
            if (connected) {
                // Fails when the object was closed in the meantime or when no bind is pending.
                val attached = attachService(connectedService)
                if (attached) {
                    notifyInitializeSuccess()
                } else {
                    // No pending deferred but still open: for example, after onServiceDisconnected
                    // the system reconnects the same binding, and the service is simply reinstated
                    // without notifying the listener.
                    val recovered = trySetService(connectedService)
                    if (recovered) {
                        Log.debug(tag, "onServiceConnected recovered service connection")
                    } else {
                        Log.warn(tag, "onServiceConnected completed after connection was already aborted")
                        // Closed while registering, so the callback is removed again; false keeps
                        // this cleanup from unbinding a second time.
                        unregisterCallbackOn(connectedService, false)
                    }
                }
            } else {
                // Registration failed, so the binding is dropped and the listener gets
                // ErrorType.UNKNOWN.
                unbindServiceSafely()
                notifyInitializeFailure(ErrorType.UNKNOWN)
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.debug(tag, "onServiceDisconnected")
            // Waiters get null instead of hanging. closed stays false because the binding still
            // exists, so a later reconnect goes through trySetService.
            completeServiceDeferred(null)
            service = null
        }
    }

    init {
        tag = StringUtils.withPrefix("OnDeviceStt")
        this.context = context
        this.sttViewModel = sttViewModel
        this.callback = SttCallback(sttViewModel)
        this.scope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))
        // The object starts closed. A connection is only accepted after connectService(listener) or
        // ensureService opens it.
        this.closed = true
    }

    override fun setRxAudioListener(listener: RecognitionResultListener) {
        this.callback.setRxAudioListener(listener)
    }

    override fun connectService() {
        Log.debug(tag, "connectService")
        // With no service, a deferred that is already complete right after ensureService means
        // bindService returned false and it was completed with null.
        if (this.service == null && ensureService().isCompleted) {
            Log.error(tag, "connectService: bindService failed")
        }
    }

    override fun connectToServer(clientID: String, clientSecret: String, listener: OnServerConnectionListener) {
        Log.debug(tag, "registerApp")
        // Reports success at once without using the credentials or contacting anything.
        listener.onConnected()
    }

    /**
     * Moves the object to closed and drops the service and any pending waiter. It returns the old
     * service and whether the binding was open, so the caller can unregister and unbind outside
     * the lock.
     */
    private fun detachService(clearInitializeListener: Boolean): Pair<IOnDeviceStt?, Boolean> {
        synchronized(this) {
            // Open means bindService was called and not undone, pending or connected, also while
            // the service process is down after onServiceDisconnected. The caller must then unbind.
            val bound = !this.closed
            this.closed = true
            if (clearInitializeListener) {
                this.initializeListener = null
            }
            val current = this.service
            // A pending awaitService resumes with null, and its launched block returns without
            // calling the service.
            completeServiceDeferred(null)
            this.service = null
            return Pair(current, bound)
        }
    }

    override fun finish() {
        // true drops the initialize listener, so a teardown never reports success or failure to
        // it.
        val (current, bound) = detachService(true)
        if (current != null) {
            // The callback is removed before unbinding while the binder is still usable; false
            // avoids a nested unbind if this call fails.
            unregisterCallbackOn(current, false)
        }
        // unbindService is called only when bindService was in effect, which avoids unbinding a
        // connection that was never bound.
        if (bound) {
            try {
                context.unbindService(this.serviceConnection)
            } catch (_ignored: Throwable) {
            }
        }
    }

    override fun setEicServer(serverType: Int, appId: String, appSecret: String) {
        Log.debug(tag, "setEicServer")
    }

    private fun notifyInitializeFailure(errorType: ErrorType) {
        val listener: OnInitializeListener?
        synchronized(this) {
            listener = this.initializeListener
            this.initializeListener = null
        }
        listener?.onFailure(errorType)
    }

    override fun setTxAudioListener(listener: RecognitionResultListener) {
        this.callback.setTxAudioListener(listener)
    }

    override fun unregisterCallback() {
        // Does nothing when not connected; unlike finish, a failure here also tears down the
        // binding.
        val current = this.service ?: return
        unregisterCallbackOn(current, true)
    }

    override fun request(notRecording: Boolean, traceContext: String) {
        // Each forwarding method follows this pattern: wait for the service, or return silently if
        // the bind fails, then make one binder call.
        this.scope.launch {
            val stt = awaitService() ?: return@launch
            try {
                Log.info(tag, "request " + context.getPackageName())
                stt.request(context.getPackageName())
            } catch (e: RemoteException) {
                // Any RemoteException closes the object and unbinds. The next forwarding call
                // opens it again through ensureService and binds anew.
                unbindServiceSafely()
                Log.error(tag, "Error calling IOnDeviceStt#request")
            }
        }
    }

    override fun requestWithUaToken(notRecording: Boolean, uaToken: String, traceContext: String) {
        Log.debug(tag, "requestWithUaToken notRecording=$notRecording, hasTraceContext=${traceContext.isNotBlank()}")
    }

    override fun setAmbientAiListener(listener: AmbientAiRecognitionResultListener) {
        Log.debug(tag, "setAmbientAiRecognitionResultListener " + listener)
    }

    override fun completeRxAudioSend(applicationId: String) {
        this.scope.launch {
            val stt = awaitService() ?: return@launch
            try {
                Log.debug(tag, "completeRxAudioSend $applicationId")
                // The first argument selects the stream: "RX" here, "DEFAULT" in completeAudioSend
                // and "TX" in completeTxAudioSend, matching the streams of sendRxAudio, sendAudio
                // and sendTxAudio.
                stt.requestCompleteSendBuffer("RX", applicationId)
            } catch (e: RemoteException) {
                unbindServiceSafely()
                Log.error(tag, "Error calling IOnDeviceStt#completeRxAudioSend")
            }
        }
    }

    override fun completeAudioSend(applicationId: String) {
        this.scope.launch {
            val stt = awaitService() ?: return@launch
            try {
                Log.debug(tag, "completeAudioSend $applicationId")
                stt.requestCompleteSendBuffer("DEFAULT", applicationId)
            } catch (e: RemoteException) {
                unbindServiceSafely()
                Log.error(tag, "Error calling IOnDeviceStt#completeAudioSend")
            }
        }
    }

    override fun setProfileId(id: String) {
        Log.debug(tag, "setProfileId $id")
    }

    override fun registerCallback(applicationId: String) {
        this.scope.launch {
            val stt = awaitService() ?: return@launch
            try {
                Log.debug(tag, "registerCallback")
                stt.registerCallback(callback, applicationId)
            } catch (e: RemoteException) {
                unbindServiceSafely()
                Log.error(tag, "Error calling IOnDeviceStt#registerCallback")
            }
        }
    }

    override fun setEicContext(eicContext: String) {
        Log.debug(tag, "updateEicContextInfo $eicContext")
    }

    override fun setEnableSpeechSourceSeparation(enable: Boolean) {
        Log.debug(tag, "setEnableSpeechSourceSeparation ${enable}")
    }

    override fun setScriptForEnrollOpt(script: String) {
        Log.debug(tag, "setScriptForEnrollOpt $script")
    }

    override fun connectService(listener: OnInitializeListener) {
        Log.debug(tag, "connectService with listener")
        // Reopening and storing the listener happen together under the lock, so a concurrent
        // notify sees either the old state or both changes.
        synchronized(this) {
            closed = false
            this.initializeListener = listener
        }
        // Already connected: success is reported synchronously and no new bind is started.
        if (this.service != null) {
            notifyInitializeSuccess()
            return
        }
        // As in connectService(), an already complete deferred with no service means bindService
        // failed. For example, if bindService returns false, ensureService completes with null and
        // the listener gets onFailure(UNKNOWN) here. Otherwise onServiceConnected reports the
        // outcome later.
        if (ensureService().isCompleted && service == null) {
            Log.error(tag, "connectService: bindService failed")
            notifyInitializeFailure(ErrorType.UNKNOWN)
        }
    }

    override fun setLmBoostConfig(lmBoostConfig: LMBoostConfig) {
        Log.debug(tag, "setLMBoostConfig")
    }

    override fun setLocale(locale: Locale, applicationId: String) {
        this.scope.launch {
            val stt = awaitService() ?: return@launch
            try {
                Log.debug(tag, "setLocale $locale $applicationId")
                // The Locale is sent as a BCP 47 tag, e.g. Locale.US becomes "en-US".
                stt.setLocale(locale.toLanguageTag(), applicationId)
            } catch (e: RemoteException) {
                unbindServiceSafely()
                Log.error(tag, "Error calling IOnDeviceStt#setLocale")
            }
        }
    }

    override fun setSpeakerRecognitionMethod(method: Int) {
        Log.debug(tag, "setSpeakerRecognitionMethod $method")
    }

    override fun completeTxAudioSend(applicationId: String) {
        this.scope.launch {
            val stt = awaitService() ?: return@launch
            try {
                Log.debug(tag, "completeTxAudioSend $applicationId")
                stt.requestCompleteSendBuffer("TX", applicationId)
            } catch (e: RemoteException) {
                unbindServiceSafely()
                Log.error(tag, "Error calling IOnDeviceStt#completeTxAudioSend")
            }
        }
    }

    override fun sendRxAudio(bytes: ByteArray, applicationId: String) {
        this.scope.launch {
            val stt = awaitService() ?: return@launch
            try {
                stt.sendCallAudio("RX", bytes, applicationId)
            } catch (e: RemoteException) {
                unbindServiceSafely()
                Log.error(tag, "Error calling IOnDeviceStt#send")
            }
        }
    }

    override fun sendAudio(bytes: ByteArray, applicationId: String) {
        this.scope.launch {
            val stt = awaitService() ?: return@launch
            try {
                Log.debug(tag, "send ${bytes.size} $applicationId")
                // sendAudio uses the plain send method, while the RX and TX variants use
                // sendCallAudio with a stream label.
                stt.send(bytes, applicationId)
            } catch (e: RemoteException) {
                unbindServiceSafely()
                Log.error(tag, "Error calling IOnDeviceStt#send")
            }
        }
    }

    override fun sendAudioFrame(bytes: ByteArray, isFinal: Boolean) {
        Log.debug(tag, "sendRecognitionAudio $bytes $isFinal")
    }

    override fun sendTxAudio(bytes: ByteArray, applicationId: String) {
        this.scope.launch {
            val stt = awaitService() ?: return@launch
            try {
                stt.sendCallAudio("TX", bytes, applicationId)
            } catch (e: RemoteException) {
                unbindServiceSafely()
                Log.error(tag, "Error calling IOnDeviceStt#send")
            }
        }
    }

    override fun setIsFirstForEnrollOpt(first: Boolean) {
        Log.debug(tag, "setIsFirstForEnrollOpt $first")
    }

    private fun setServerConnectionListener(serverConnectionListener: OnServerConnectionListener) {
        this.callback.setServerConnectionListener(serverConnectionListener)
    }

    override fun setWakeUpWordConfig(wakeUpWordConfig: WakeUpWordConfig) {
        Log.debug(tag, "setWakeUpWordConfig")
    }

    override fun closeGrpcConnection() {
        Log.debug(tag, "closeGrpcConnection")
    }

    override fun stop() {
        // The service is captured now. When nothing is connected, stop does nothing and, unlike
        // the other calls, never starts a bind.
        val stt = service ?: return
        this.scope.launch {
            try {
                Log.info(tag, "close " + context.getPackageName())
                stt.close()
            } catch (e: RemoteException) {
                unbindServiceSafely()
                Log.error(tag, "Error calling IOnDeviceStt#close")
            }
        }
    }

    /**
     * Used only from onServiceConnected, before the service is attached. It returns false instead
     * of tearing down, so the caller decides on cleanup.
     */
    private fun registerCallbackOn(stt: IOnDeviceStt, callerPackage: String): Boolean {
        return try {
            Log.debug(tag, "registerCallback")
            stt.registerCallback(this.callback, callerPackage)
            true
        } catch (e: RemoteException) {
            Log.error(tag, "Error calling IOnDeviceStt#registerCallback")
            false
        }
    }

    private fun unregisterCallbackOn(stt: IOnDeviceStt, clearOnFailure: Boolean) {
        try {
            Log.debug(tag, "unregisterCallback")
            stt.unregisterCallback(this.callback)
        } catch (e: RemoteException) {
            // clearOnFailure is true only from unregisterCallback; teardown paths pass false
            // because they unbind themselves.
            if (clearOnFailure) {
                unbindServiceSafely()
            }
            Log.error(tag, "Error calling IOnDeviceStt#unregisterCallback")
        }
    }

    // Hands the connected service to whoever is waiting on the pending bind; fails if closed or nothing is pending.
    private fun attachService(stt: IOnDeviceStt): Boolean {
        synchronized(this) {
            if (this.closed) {
                return false
            }
            // Without a pending bind, the caller falls back to trySetService.
            val pendingDeferred = serviceDeferred ?: return false
            service = stt
            // complete is wrapped because the deferred may already have been completed.
            runCatching { pendingDeferred.complete(stt) }
            this.serviceDeferred = null
            return true
        }
    }

    private suspend fun awaitService(): IOnDeviceStt? {
        // Fast path without the lock; it falls back to ensureService, which may start a bind and
        // suspend until onServiceConnected or a failure completes it.
        val existingService = service
        if (existingService != null) return existingService
        return ensureService().await()
    }

    private fun completeServiceDeferred(stt: IOnDeviceStt?) {
        synchronized(this) {
            // The lock is reentrant, so this is also safe to call from detachService and
            // ensureService, which already hold it.
            this.serviceDeferred?.let {
                runCatching { it.complete(stt) }
            }
            this.serviceDeferred = null
        }
    }

    /**
     * Unlike attachService, this needs no pending deferred and only checks that the object is
     * still open.
     */
    private fun trySetService(stt: IOnDeviceStt): Boolean {
        return synchronized(this) {
            if (this.closed) {
                false
            } else {
                this.service = stt
                true
            }
        }
    }

    private fun bindOnDeviceService(): Boolean {
        Log.info(this.tag, "bindOnDeviceSttService")
        val intent = Intent()
        intent.setComponent(
            ComponentName(
                ServiceConstants.PACKAGE_NAME.const,
                ServiceConstants.STT_COMPONENT_NAME.const
            )
        )
        intent.setAction(ServiceConstants.STT_ON_DEVICE_ACTION.const)
        // BIND_AUTO_CREATE starts the service if it is not running. Component and action both come
        // from ServiceConstants.
        val bind: Boolean = this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE)
        if (!bind) {
            Log.warn(this.tag, "bindService returned false")
            try {
                // The connection is released even when bindService returned false.
                // IllegalArgumentException means it was never registered.
                this.context.unbindService(this.serviceConnection)
            } catch (e: IllegalArgumentException) {
                Log.warn(this.tag, "unbindService after bindService(false): $e")
            }
        }
        return bind
    }

    // Returns the connected service, the pending bind, or starts a new bind; a failed bind completes with null.
    private fun ensureService(): Deferred<IOnDeviceStt?> {
        synchronized(this) {
            this.service?.let {
                // Wrapping the live service in an already completed deferred lets callers treat
                // both cases alike.
                return CompletableDeferred(it)
            }
            // Concurrent callers share one pending bind instead of binding again.
            this.serviceDeferred?.let {
                return it
            }
            val deferred = CompletableDeferred<IOnDeviceStt?>()
            // Opening here lets onServiceConnected accept the coming connection even when no
            // listener was given, as with connectService().
            this.closed = false
            this.serviceDeferred = deferred
            // bindService runs under the lock, so the connection callbacks that take it wait until
            // this method has stored the deferred.
            if (!bindOnDeviceService()) {
                this.closed = true
                // On failure the object returns to closed and the new deferred is completed with
                // null before it is returned, so the caller sees isCompleted true.
                completeServiceDeferred(null)
            }
            return deferred
        }
    }

    private fun isClosed(): Boolean {
        // Locked read, so onServiceConnected sees the value set by the latest synchronized
        // teardown.
        synchronized(this) {
            return closed
        }
    }

    private fun notifyInitializeSuccess() {
        val listener: OnInitializeListener?
        synchronized(this) {
            listener = this.initializeListener
            this.initializeListener = null
        }
        listener?.onSuccess()
    }

    /**
     * Used after a failed binder call. The listener is kept, so a pending connectService(listener)
     * can still receive a later outcome, and errors from unbinding an already released connection
     * are ignored.
     */
    private fun unbindServiceSafely() {
        this.detachService(false)
        try {
            this.context.unbindService(this.serviceConnection)
        } catch (_: Throwable) {
        }
    }
}
