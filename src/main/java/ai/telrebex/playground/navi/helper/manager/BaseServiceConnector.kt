/*
 * Keeps one bound Android service available to callers that need its binder interface. doConnect
 * stores the intent and callbacks, then starts a coroutine flow that calls bindService and retries
 * failures every 500 ms until MAX_BIND_RETRIES attempts are used. The ServiceConnection callbacks
 * move a shared state between DISCONNECT, CONNECTING and CONNECT, turn the binder into IService
 * with binderConverter, and replay calls that requestService queued while no service was
 * available. One lock guards the intent, callbacks, bind job and retry count. disconnect resets
 * all of it, and requestService fails at once unless doConnect came first.
 */
package ai.telrebex.playground.navi.helper.manager

import ai.telrebex.playground.navi.helper.utils.LogTag
import ai.telrebex.playground.navi.helper.utils.NaviLogger
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.DeadObjectException
import android.os.IBinder
import android.os.IInterface
import android.os.SystemClock
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.jvm.Volatile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.retryWhen

/**
 * Subclasses supply binderConverter and reConnectedWithService; the bind flow runs in
 * coroutineScope, which uses Dispatchers.Default unless another scope is given.
 */
abstract class BaseServiceConnector<IService : IInterface>(
    private val context: Context,
    private val binderConverter: (IBinder) -> IService,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default),
) : ServiceConnection {
    private val tag = LogTag.buildTag(this::class.java.simpleName)
    /**
     * Immutable snapshot that is replaced with copy on each state change; isReconnection decides
     * which hook notifyConnected runs.
     */
    private data class ConnectionInfo(
        val connectState: ConnectState = ConnectState.DISCONNECT,
        val isReconnection: Boolean = false,
        val reConnection: () -> Unit
    ) {
        // Service calls must wait while no connection is established yet
        val isIdleOrConnecting = connectState == ConnectState.DISCONNECT || connectState == ConnectState.CONNECTING
        val disconnected = connectState == ConnectState.DISCONNECT
    }

    /**
     * Each entry pairs a queued call with its error handler, and runPendingCalls replays both
     * together.
     */
    private val connectWorkList: Queue<Pair<(IService) -> Unit, (Throwable) -> Unit>> = ConcurrentLinkedQueue()
    private var connectionInfo = ConnectionInfo(reConnection = ::reConnectedWithService)
    private val lock = Any()

    /**
     * Kept so onBindingDied can rebind with the same intent; disconnect sets it to null, which
     * makes retryBindLastIntent do nothing.
     */
    private var lastIntent: Intent? = null

    /**
     * connectionRequested stays true from doConnect until disconnect; callbacks and bind attempts
     * check it so that late events are ignored.
     */
    @Volatile
    private var connectionRequested: Boolean = false

    @Volatile
    private var isBound: Boolean = false

    /**
     * Counts every bind attempt since the last disconnect, successful ones included; only
     * disconnect, or a binding that lived STABLE_CONNECTION_MS before dying, resets it.
     */
    @Volatile
    private var retryCount: Int = 0
    /**
     * Zero means not connected; onBindingDied reads it to measure how long the connection lasted.
     */
    private var connectedAtElapsedRealtime: Long = 0L
    private var bindJob: Job? = null
    private var onConnected: (() -> Unit)? = null
    private var onError: ((Throwable) -> Unit)? = null

    protected var service: IService? = null

    /**
     * Runs on each connect after the first in a cycle, for example after the rebind that follows
     * onBindingDied.
     */
    abstract fun reConnectedWithService()

    private fun notifyConnected() {
        // The first connection after doConnect or disconnect runs onFirstConnected. Every later
        // one, such as a rebind after the binding died, runs reConnectedWithService. disconnect()
        // sets isReconnection back to false.
        if (!connectionInfo.isReconnection) {
            onFirstConnected()
        } else {
            connectionInfo.reConnection()
        }
        onConnected?.invoke()
        clearCallbacks()
        connectionInfo = connectionInfo.copy(isReconnection = true)
    }

    /**
     * Runs before the doConnect success callback on the first connect of a cycle; by default it
     * does nothing.
     */
    protected open fun onFirstConnected() = Unit

    @Suppress("unused")
    fun connectWithoutCallbacks(intent: Intent) {
        doConnect(intent, null, null)
    }

    /**
     * Drops queued calls without running their error handlers and returns to the state before the
     * first doConnect, so the next connect counts as a first one again.
     */
    fun disconnect() {
        synchronized(lock) {
            connectionRequested = false
            bindJob?.cancel()
            bindJob = null
            disconnectService()
            connectWorkList.clear()
            service = null
            lastIntent = null
            isBound = false
            retryCount = 0
            connectedAtElapsedRealtime = 0L
            clearCallbacks()
            connectionInfo = connectionInfo.copy(connectState = ConnectState.DISCONNECT, isReconnection = false)
        }
    }

    fun isDisconnected(): Boolean {
        synchronized(lock) {
            return !connectionRequested
        }
    }

    private fun runPendingCalls() {
        // Runs the calls queued now: a replayed call that meets a dead binder is queued again, and
        // draining until empty would spin while the state stays connected.
        repeat(connectWorkList.size) {
            // Stops as soon as the connection is lost during the drain, leaving the rest queued
            // for the next onServiceConnected.
            if (connectionInfo.isIdleOrConnecting) return
            if (service == null) return
            connectWorkList.poll()?.let { (action, failHandle) -> this@BaseServiceConnector.sendApi(action, failHandle) }
        }
    }

    private fun bindService(intent: Intent) {
        synchronized(lock) {
            if (!connectionRequested) return
            connectionInfo = connectionInfo.copy(connectState = ConnectState.CONNECTING)
            // Cancelling the previous job keeps at most one bind flow running per connector.
            bindJob?.cancel()
            bindJob = BindRetryFlow(flowOf(intent))
                .retryWhen { cause, attempt ->
                    NaviLogger.debug(tag, "bind retry count $attempt")
                    // Example: if every bindService returns false, attempts 1 to 30 each raise
                    // retryCount; after the 30th the check fails, so about 29 waits of 500 ms pass
                    // before catch reports the error. Errors that are not Exceptions are never
                    // retried.
                    if (connectionRequested && cause is Exception && retryCount < MAX_BIND_RETRIES) {
                        delay(RETRY_DELAY_MS)
                        true
                    } else {
                        false
                    }
                }
                .catch {
                    NaviLogger.error(tag, "connect failed cause : ${it.localizedMessage}")
                    // onError is read before disconnect clears it, then invoked after the lock is
                    // released.
                    val error = synchronized(lock) {
                        onError.also { disconnect() }
                    }
                    error?.invoke(it)
                }.launchIn(coroutineScope)
        }
    }

    /**
     * failHandle only gets errors other than a missing or dead service; those calls wait in the
     * queue instead, with no timeout.
     */
    private fun sendApi(
        action: ((IService) -> Unit),
        failHandle: (Throwable) -> Unit = {}
    ) {
        try {
            action(service ?: throw NotConnectedException())
        } catch (t: Throwable) {
            when (t) {
                // Calls made while the service is unavailable are queued until it connects
                is NotConnectedException, is DeadObjectException -> {
                    // The failHandle is queued with the action, so a replayed call that fails
                    // reports to its caller.
                    connectWorkList.add(action to failHandle)
                }
                else -> {
                    NaviLogger.error(tag, "sendApi failed cause : ${t.localizedMessage}")
                    failHandle(t)
                }
            }
        }
    }

    private fun clearCallbacks() {
        onConnected = null
        onError = null
    }

    /**
     * Callbacks given here replace any still waiting from an earlier doConnect, so during a bind
     * only the latest pair is called.
     */
    fun doConnect(
        intent: Intent,
        onSuccess: (() -> Unit)?,
        onFail: ((Throwable) -> Unit)?
    ) {
        var immediateSuccess: (() -> Unit)? = null
        synchronized(lock) {
            lastIntent = intent
            connectionRequested = true
            onConnected = onSuccess
            onError = onFail
            when {
                // Already connected: the success callback runs at once and nothing is bound again.
                connectionInfo.connectState == ConnectState.CONNECT && service != null -> {
                    immediateSuccess = onSuccess
                    clearCallbacks()
                }
                connectionInfo.connectState == ConnectState.CONNECTING -> Unit
                else -> bindService(intent)
            }
        }
        // Invoked after leaving the synchronized block, so the caller's code does not run under
        // the lock.
        immediateSuccess?.invoke()
    }

    fun requestService(
        onSuccess: (IService) -> Unit,
        onError: (Throwable) -> Unit = {},
    ) {
        // Only the DISCONNECT state is rejected; while CONNECTING, sendApi queues the call
        // instead.
        if (connectionInfo.disconnected) {
            onError(IllegalStateException("sdk is not initialized"))
            return
        }
        sendApi(onSuccess, onError)
    }

    private fun retryBindLastIntent() {
        val nextIntent = lastIntent ?: return
        bindService(nextIntent)
    }

    /**
     * isBound prevents a second unbind, and unbind errors are only logged so teardown continues.
     */
    private fun disconnectService() {
        synchronized(lock) {
            if (isBound) {
                try {
                    context.unbindService(this)
                } catch (t: Throwable) {
                    NaviLogger.error(tag, "disconnect failed cause : ${t.localizedMessage}")
                }
                isBound = false
            }
        }
    }

    /**
     * A dead binding does not come back by itself, so the old binding is released and a new bind
     * starts with lastIntent.
     */
    override fun onBindingDied(name: ComponentName) {
        NaviLogger.error(tag, "onBindingDied")
        synchronized(lock) {
            if (!isBound || !connectionRequested) return
            service = null
            connectionInfo = connectionInfo.copy(connectState = ConnectState.CONNECTING)
            // A connection that stayed up long enough resets the retry budget
            if (connectedAtElapsedRealtime != 0L &&
                SystemClock.elapsedRealtime() - connectedAtElapsedRealtime >= STABLE_CONNECTION_MS
            ) {
                // Example: a connection made at 100 000 ms that dies at 170 000 ms lasted 70 000
                // ms, which is at least 60 000, so all 30 attempts are available again.
                retryCount = 0
            }
            connectedAtElapsedRealtime = 0L
            disconnectService()
        }
        retryBindLastIntent()
    }

    /**
     * A service that returns no binder cannot be used, so the connection ends and the failure is
     * reported without a retry.
     */
    override fun onNullBinding(name: ComponentName) {
        NaviLogger.error(tag, "onNullBinding")
        val error = synchronized(lock) {
            onError.also { disconnect() }
        }
        error?.invoke(IllegalStateException("service returned null binding"))
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder)  {
        NaviLogger.info(tag, "onServiceConnected")
        if (!connectionRequested) return
        connectionInfo = connectionInfo.copy(connectState = ConnectState.CONNECT)
        this.service = binderConverter(service)
        connectedAtElapsedRealtime = SystemClock.elapsedRealtime()
        notifyConnected()
        // Hooks and callbacks run before queued calls are replayed, so they see the new service
        // first.
        runPendingCalls()
    }

    /**
     * Unlike onBindingDied, the binding stays in place here, and Android calls onServiceConnected
     * again once the service is back, so only the state changes and new calls are queued in the
     * meantime.
     */
    override fun onServiceDisconnected(name: ComponentName) {
        NaviLogger.error(tag, "onServiceDisconnected")
        if (!isBound || !connectionRequested) return
        service = null
        connectionInfo = connectionInfo.copy(connectState = ConnectState.CONNECTING)
    }

    // Binds the service once per emitted intent, counting each attempt
    private inner class BindRetryFlow(
        private val upstream: Flow<Intent>
    ) : Flow<Unit> {
        override suspend fun collect(collector: FlowCollector<Unit>) {
            upstream.collect(BindRetryCollector(collector))
        }

        private inner class BindRetryCollector(
            private val downstream: FlowCollector<Unit>
        ) : FlowCollector<Intent> {
            /**
             * Each retry collects flowOf(intent) again, so this runs once per bind attempt.
             */
            override suspend fun emit(value: Intent) {
                synchronized(lock) {
                    if (!connectionRequested) return@synchronized
                    // Throwing here ends the flow, because retryWhen declines once the count is no
                    // longer below the limit.
                    if (retryCount >= MAX_BIND_RETRIES) {
                        throw IllegalStateException("bind limit reached")
                    }
                    // isBound is set before binding so that the failure path below unbinds even
                    // when bindService returns false or throws.
                    retryCount++
                    isBound = true
                    try {
                        if (!context.bindService(value, this@BaseServiceConnector, Context.BIND_AUTO_CREATE)) {
                            throw IllegalStateException("service has not started yet")
                        }
                    } catch (t: Throwable) {
                        // Releases the failed attempt before the error reaches retryWhen, so the
                        // next attempt starts unbound.
                        disconnectService()
                        throw t
                    }
                }
                downstream.emit(Unit)
            }
        }
    }

    /**
     * Marker thrown by sendApi when service is null; sendApi always catches it, so it never leaves
     * this class.
     */
    private class NotConnectedException : Throwable()

    private enum class ConnectState {
        CONNECT,
        CONNECTING,
        DISCONNECT
    }

    companion object {
        /**
         * MAX_BIND_RETRIES caps bind attempts, RETRY_DELAY_MS is the wait between them, and
         * STABLE_CONNECTION_MS is how long a connection must last for its death to restore the
         * retry budget.
         */
        const val MAX_BIND_RETRIES = 30
        const val RETRY_DELAY_MS = 500L
        const val STABLE_CONNECTION_MS = 60_000L
    }
}
