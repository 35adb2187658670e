/*
 * Binds to an on-device streaming TTS service over AIDL and forwards locale, speaker, speak and
 * stop requests to it from a single-threaded coroutine scope. getServiceDeferred starts the bind
 * and hands out a CompletableDeferred. onServiceConnected completes it with the service, and
 * failures complete it with null, so awaitService suspends callers until the bind settles. The
 * closed flag, changed under the object lock, decides whether a late connection is attached or
 * dropped. connectService(listener) starts the bind and reports at most one success or failure to
 * its listener, and release undoes the connection. TtsCallback carries service events to the added
 * listeners, and one of them clears the buffered text.
 */
package ai.telrebex.playground.tts.factory

import ai.telrebex.playground.caas.service.speech.aidl.ITtsOnDeviceStream
import ai.telrebex.playground.caas.service.speech.data.tts.AudioAttributesParcel
import ai.telrebex.playground.caas.service.speech.data.tts.AudioInfo
import ai.telrebex.playground.tts.constant.ErrorType
import ai.telrebex.playground.tts.constant.ServiceConstants
import ai.telrebex.playground.tts.constant.TtsJobMode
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

import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.Locale

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class OnDeviceStreamTts(
    private val context: Context
) : Tts() {
    private val tag: String = StringUtils.withPrefix(OnDeviceStreamTts::class.java.simpleName)
    /**
     * Registered with the service through registerCallback in onServiceConnected; every
     * EventListener added here receives its events.
     */
    private val callback: TtsCallback = TtsCallback()
    /**
     * Serializes AudioInfo for speakWithAudioConfig; HTML escaping is off, so characters such as <
     * and = stay literal in the JSON.
     */
    private val gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    /**
     * Read without the lock on caller and binder threads, hence volatile; set only by attachStream
     * and attachService.
     */
    @Volatile
    private var service: ITtsOnDeviceStream? = null
    /**
     * At most one coroutine on this scope runs at a time. With SupervisorJob, a coroutine that
     * fails with an uncaught exception does not cancel the others.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default.limitedParallelism(1))

    /**
     * Non-null only while a bind is pending; attachStream or completeConnection completes it and
     * sets it back to null.
     */
    private var deferredService: CompletableDeferred<ITtsOnDeviceStream?>? = null
    /**
     * Taken and cleared under the lock by the notify methods, so each connectService(listener)
     * call gets at most one result.
     */
    private var initializeListener: OnInitializeListener? = null

    // Synchronized: the service's done, stop and error callbacks clear it on a binder thread.
    private val textBuffer: StringBuffer = StringBuffer()

    /**
     * When null, doSpeak builds default attributes for each New or Auto job.
     */
    private var audioAttributes: AudioAttributes? = null
    /**
     * Zone ids below this, including zoneId's default of -1, send an empty audio info string.
     */
    private var zoneThreshold: Int = 0
    private var zoneId: Int = -1

    /**
     * true이면 연결이 닫힌 상태로, 뒤늦게 연결된 서비스를 붙이지 않는다.
     * 연결을 시작할 때 false가 되고, 연결 해제 또는 bind 실패 시 true가 된다.
     */
    @Volatile
    private var closed: Boolean = true

    init {
        // 재생이 끝나거나 멈추면 누적된 텍스트를 비운다
        callback.addListener(object : EventListener {
            override fun onStart() {
                // Do nothing
            }

            override fun onStop() {
                textBuffer.setLength(0)
            }

            override fun onDone() {
                textBuffer.setLength(0)
            }

            override fun onReady() {
                // Do nothing
            }

            override fun onError(errorType: ErrorType) {
                textBuffer.setLength(0)
            }

            override fun onUpdatedRms(rms: Double) {
                // Do nothing
            }
        })
    }

    /**
     * Only logs; this class holds no gRPC connection.
     */
    override fun closeGrpcConnection() {
        Log.debug(tag, "closeGrpcConnection")
    }

    /**
     * Closes first, so a late onServiceConnected is dropped and the listener never fires. It then
     * unregisters from any attached service, without disposing on failure since it unbinds anyway,
     * and unbinds only if a bind was open.
     */
    override fun release() {
        val (connectedService, hadService) = detachService(clearInitializeListener = true)
        if (connectedService != null) {
            Log.debug(tag, "disconnectService")
            unregisterCallback(connectedService, clearOnFailure = false)
        }
        if (hadService) {
            unbindServiceQuietly()
        }
    }

    /**
     * The credentials are not used; the listener is told it is connected at once.
     */
    override fun connect(clientID: String, clientSecret: String, listener: OnServerConnectionListener) {
        Log.debug(tag, "registerApp $clientID $listener")
        listener.onConnected()
    }

    /**
     * getServiceDeferred starts a bind if none is pending; a completed deferred with no service
     * here means bindService returned false.
     */
    override fun connectService() {
        Log.debug(tag, "connectService")
        if (service == null && getServiceDeferred().isCompleted) {
            Log.error(tag, "connectService: bindService failed")
        }
    }

    /**
     * Uses the service attached at call time without waiting for a bind, so nothing is stopped
     * before attachment; a RemoteException closes and unbinds the connection.
     */
    override fun stop() {
        val current = service
        scope.launch {
            try {
                current?.let {
                    Log.debug(tag, "stop")
                    it.stop(context.packageName)
                }
            } catch (e: RemoteException) {
                disposeService()
                Log.error(tag, "Error calling ITtsOnDeviceStream#stop")
            }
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
     * Waits for the bind and sends nothing if it ends without a service. The locale goes as a
     * language tag, for example Locale.KOREA becomes ko-KR.
     */
    override fun setLocale(locale: Locale) {
        scope.launch {
            try {
                awaitService()?.let {
                    Log.debug(tag, "setLocale $locale ${context.packageName}")
                    it.setLocale(locale.toLanguageTag(), context.packageName)
                }
            } catch (e: RemoteException) {
                disposeService()
                Log.error(tag, "Error calling ITtsOnDeviceStream#setLocale")
            }
        }
    }

    /**
     * Same path as setLocale: wait for the service, send with this package name, dispose the
     * connection on RemoteException.
     */
    override fun setSpeakerType(type: String) {
        scope.launch {
            try {
                awaitService()?.let {
                    Log.debug(tag, "setSpeakerType $type ${context.packageName}")
                    it.setSpeakerType(type, context.packageName)
                }
            } catch (e: RemoteException) {
                disposeService()
                Log.error(tag, "Error calling ITtsOnDeviceStream#setSpeakerType")
            }
        }
    }

    override fun setSpeaker(speaker: String) {
        scope.launch {
            try {
                awaitService()?.let {
                    Log.debug(tag, "setSpeaker $speaker")
                    it.setSpeaker(speaker, context.packageName)
                }
            } catch (e: RemoteException) {
                disposeService()
                Log.error(tag, "Error calling ITtsOnDeviceStream#setSpeaker")
            }
        }
    }

    /**
     * Stored only; doSpeak applies it to the next New or Auto job.
     */
    override fun setAudioAttributes(audioAttributes: AudioAttributes) {
        Log.debug(tag, "setAudioAttributes $audioAttributes")
        this.audioAttributes = audioAttributes
    }

    /**
     * Only logs; the value is not kept.
     */
    override fun setEicContext(eicContext: String) {
        Log.debug(tag, "updateEicContextInfo $eicContext")
    }

    /**
     * Only logs; the value is not kept.
     */
    override fun setIdentifier(identifier: String) {
        Log.debug(tag, "setIdentifier $identifier")
    }

    override fun setZoneId(zoneId: Int) {
        this.zoneId = zoneId
    }

    /**
     * Without first-chunk information the job mode is Auto, which also carries audio attributes
     * and zone info.
     */
    override fun speak(text: String, isFinal: Boolean, traceContext: String) {
        doSpeak(text, TtsJobMode.Auto, isFinal)
    }

    /**
     * The first chunk opens a New job carrying audio settings; later chunks Continue it without
     * them.
     */
    override fun speak(text: String, isFirst: Boolean, isFinal: Boolean, traceContext: String) {
        val jobMode = if (isFirst) TtsJobMode.New else TtsJobMode.Continue
        doSpeak(text, jobMode, isFinal)
    }

    /**
     * Only logs; the text is not spoken.
     */
    override fun speakWithUaToken(text: String, isFinal: Boolean, token: String, traceContext: String) {
        Log.debug(tag, "speakWithUaToken")
    }

    override fun speakWithUaToken(text: String, isFirst: Boolean, isFinal: Boolean, token: String, traceContext: String) {
        Log.debug(tag, "speakWithUaToken")
    }

    /**
     * Reopens the connection and stores the listener under the lock before checking the service,
     * so a connection arriving in between still finds the listener. An attached service succeeds
     * at once, and a bind that failed synchronously fails at once. Otherwise onServiceConnected or
     * onBindingDied reports later.
     */
    override fun connectService(listener: OnInitializeListener) {
        Log.debug(tag, "connectService with listener")
        synchronized(this) {
            closed = false
            initializeListener = listener
        }
        if (service != null) {
            notifyInitializeSuccess()
            return
        }
        if (getServiceDeferred().isCompleted && service == null) {
            Log.error(tag, "connectService: bindService failed")
            notifyInitializeFailure()
        }
    }

    /**
     * Null means the bind failed, was closed or was disconnected before the service attached.
     */
    private suspend fun awaitService(): ITtsOnDeviceStream? =
        service ?: getServiceDeferred().await()

    /**
     * Each chunk is sent on its own. The buffer collects chunks only for the final log line and is
     * cleared there, or by stop, done and error events.
     */
    private fun doSpeak(text: String, jobMode: TtsJobMode, isFinal: Boolean) {
        scope.launch {
            try {
                awaitService()?.let {
                    textBuffer.append(text)

                    if (isFinal) {
                        Log.debug(tag, "doSpeak(${context.packageName}) text=$textBuffer, isFinal=$isFinal")
                        textBuffer.setLength(0)
                    }

                    var audioAttributesParcel: AudioAttributesParcel? = null
                    var audioInfo = ""
                    // Only Auto and New jobs carry audio settings; Continue sends a null parcel
                    // and an empty string. With zoneId 2 and threshold 0 the info is the JSON of
                    // AudioInfo(2), while the default -1 leaves it empty.
                    if (jobMode.flags == TtsJobMode.Auto.flags || jobMode.flags == TtsJobMode.New.flags) {
                        audioAttributesParcel = AudioAttributesParcel(audioAttributes ?: buildAudioAttributes())
                        if (zoneId >= zoneThreshold) {
                            audioInfo = gson.toJson(AudioInfo(zoneId))
                        }
                    }

                    it.speakWithAudioConfig(text, jobMode.flags, isFinal, context.packageName, audioAttributesParcel, audioInfo)
                }
            } catch (e: RemoteException) {
                disposeService()
                Log.error(tag, "Error calling ITtsOnDeviceStream#speak")
            }
        }
    }

    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
            Log.debug(tag, "onServiceConnected")
            val connectedService = ITtsOnDeviceStream.Stub.asInterface(binder)
            // A connection arriving after release, onBindingDied or a failed call is dropped
            // without registering the callback.
            if (isClosed()) {
                Log.warn(tag, "onServiceConnected received after connection was already closed")
                return
            }

            // The callback is registered before attaching, so events can arrive once callers
            // proceed; if registration fails the connection is disposed and the listener fails.
            val registered = registerCallback(connectedService, context.packageName)
            if (registered) {
                val attached = attachStream(connectedService)
                if (attached) {
                    notifyInitializeSuccess()
                } else {
                    // attachStream fails when no bind is pending, as after the system reconnects
                    // following onServiceDisconnected. The service is then attached again without
                    // notifying the listener, unless the connection was closed meanwhile.
                    val recovered = attachService(connectedService)
                    if (recovered) {
                        Log.debug(tag, "onServiceConnected recovered service connection")
                    } else {
                        Log.warn(tag, "onServiceConnected completed after connection was already aborted")
                        unregisterCallback(connectedService, clearOnFailure = false)
                    }
                }
            } else {
                disposeService()
                notifyInitializeFailure()
            }
        }

        // Releases pending waiters with null and drops the service but leaves closed false, so the
        // bind is still held and a reconnect is recovered in onServiceConnected.
        override fun onServiceDisconnected(componentName: ComponentName) {
            Log.debug(tag, "onServiceDisconnected")
            completeConnection(null)
            service = null
        }

        // The connection is closed, waiters get null and the listener fails before the
        // registration is removed.
        override fun onBindingDied(componentName: ComponentName) {
            Log.debug(tag, "onBindingDied")
            detachService(clearInitializeListener = false)
            notifyInitializeFailure()

            // binding이 죽어도 현재 ServiceConnection 등록은 남아 있으므로 명시적으로 해제한다.
            runCatching { context.unbindService(this) }
        }
    }

    /**
     * Swaps the listener out under the lock and calls it outside, so listener code never runs
     * while holding the lock.
     */
    private fun notifyInitializeSuccess() {
        val listener = synchronized(this) {
            initializeListener.also {
                initializeListener = null
            }
        }
        listener?.onSuccess()
    }

    /**
     * Same hand-off as notifyInitializeSuccess; every caller in this class uses the default
     * UNKNOWN.
     */
    private fun notifyInitializeFailure(errorType: ErrorType = ErrorType.UNKNOWN) {
        val listener = synchronized(this) {
            initializeListener.also {
                initializeListener = null
            }
        }
        listener?.onFailure(errorType)
    }

    /**
     * An attached service gives a fresh, already completed deferred, and a pending bind shares its
     * deferred. Otherwise a new bind starts with closed cleared. If bindService returns false, the
     * connection is marked closed and the deferred completes with null before it is returned.
     */
    @Synchronized
    private fun getServiceDeferred(): Deferred<ITtsOnDeviceStream?> {
        service?.let {
            return CompletableDeferred<ITtsOnDeviceStream?>(it)
        }
        deferredService?.let {
            return it
        }

        val deferred = CompletableDeferred<ITtsOnDeviceStream?>()
        closed = false
        deferredService = deferred

        val serviceBound = bindTtsService()
        if (!serviceBound) {
            closed = true
            completeConnection(null)
        }
        return deferred
    }

    /**
     * Binds by explicit package and class with the stream action, creating the service if needed.
     * After a false result it unbinds to drop any registration left behind, and an
     * IllegalArgumentException there is only logged.
     */
    private fun bindTtsService(): Boolean {
        val intent = Intent()
        intent.setComponent(ComponentName(ServiceConstants.PACKAGE_NAME.const, ServiceConstants.TTS_COMPONENT_NAME.const))
        intent.action = ServiceConstants.TTS_STREAM_ON_DEVICE_ACTION.const

        val bound = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        if (!bound) {
            Log.warn(tag, "bindService returned false")
            try {
                context.unbindService(serviceConnection)
            } catch (e: IllegalArgumentException) {
                Log.warn(tag, "unbindService after bindService(false): $e")
            }
        }
        return bound
    }

    /**
     * Any exception, such as for a connection that is not bound, is swallowed, so this may follow
     * another unbind.
     */
    private fun unbindServiceQuietly() {
        runCatching { context.unbindService(serviceConnection) }
    }

    /**
     * Teardown after a failed remote call: closes, releases waiters with null and unbinds, but
     * keeps the initialize listener.
     */
    private fun disposeService() {
        detachService(clearInitializeListener = false)
        unbindServiceQuietly()
    }

    /**
     * Returns false instead of throwing, so onServiceConnected can choose between attaching and
     * teardown.
     */
    private fun registerCallback(service: ITtsOnDeviceStream, applicationId: String): Boolean {
        return try {
            Log.debug(tag, "registerCallback")
            service.registerCallback(callback, applicationId)
            true
        } catch (e: RemoteException) {
            Log.error(tag, "Error calling ITtsOnDeviceStream#registerCallback")
            false
        }
    }

    /**
     * With clearOnFailure, a RemoteException disposes the whole connection. release and the
     * aborted-connection path pass false because they end the connection themselves.
     */
    private fun unregisterCallback(service: ITtsOnDeviceStream, clearOnFailure: Boolean = true) {
        try {
            Log.debug(tag, "unregisterCallback")
            service.unregisterCallback(callback)
        } catch (e: RemoteException) {
            if (clearOnFailure) {
                disposeService()
            }
            Log.error(tag, "Error calling ITtsOnDeviceStream#unregisterCallback")
        }
    }

    private fun unregisterCallbackIfBound() {
        service?.let {
            unregisterCallback(it)
        }
    }

    /**
     * Attaches only for a bind that is both pending and open: it publishes the service, completes
     * the waiters with it and clears the pending deferred.
     */
    @Synchronized
    private fun attachStream(service: ITtsOnDeviceStream): Boolean {
        if (closed) {
            return false
        }
        val deferred = deferredService ?: return false
        this.service = service
        runCatching { deferred.complete(service) }
        deferredService = null
        return true
    }

    /**
     * Attaches without a pending deferred, for reconnects; nothing is completed because earlier
     * waiters were already released with null.
     */
    @Synchronized
    private fun attachService(service: ITtsOnDeviceStream): Boolean {
        if (closed) {
            return false
        }
        this.service = service
        return true
    }

    /**
     * Read under the lock so it agrees with attach and detach calls on other threads.
     */
    @Synchronized
    private fun isClosed(): Boolean =
        closed

    /**
     * Every caller here passes null; clearing the deferred makes the next getServiceDeferred start
     * a new bind.
     */
    @Synchronized
    private fun completeConnection(connectedService: ITtsOnDeviceStream?) {
        runCatching { deferredService?.complete(connectedService) }
        deferredService = null
    }

    /**
     * Returns the service that was attached and whether a bind was open; release uses them to
     * unregister and unbind.
     */
    @Synchronized
    private fun detachService(clearInitializeListener: Boolean): Pair<ITtsOnDeviceStream?, Boolean> {
        // Setting closed first makes a late onServiceConnected drop its connection instead of
        // attaching it. Open means a bind is held, pending or made, also while the service process
        // is down after onServiceDisconnected, so it must be unbound.
        val hadService = !closed
        closed = true
        if (clearInitializeListener) {
            initializeListener = null
        }
        val connectedService = service
        completeConnection(null)
        service = null
        return Pair(connectedService, hadService)
    }
}
