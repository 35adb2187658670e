/*
 * Keeps a binding to an Android service and routes calls to its binder interface, queuing them
 * while no binder is available. connectService binds with delayed retries on the coroutine scope,
 * and Android then calls onServiceConnected, which stores the interface and replays the queue.
 * withService fails at once only in the DISCONNECT state; otherwise sendApi runs the block or
 * queues it. The state, the binder and the queue are shared by these paths, and disconnect resets
 * all three.
 */
package ai.telrebex.playground.location.fused.service

import ai.telrebex.playground.location.fused.constant.ErrorCode
import ai.telrebex.playground.location.fused.utils.Logger
import ai.telrebex.playground.location.fused.utils.SdkTag
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.DeadObjectException
import android.os.IBinder
import android.os.IInterface
import java.util.LinkedList
import java.util.Queue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.retryWhen

internal abstract class BaseServiceConnector<IService : IInterface>(
    private val context: Context,
    private val asInterface: (IBinder) -> IService?,
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default)
) : ServiceConnection {
    private val tag = SdkTag.withPrefix(javaClass.simpleName)

    private enum class ConnectState {
        CONNECT,
        CONNECTING,
        DISCONNECT
    }

    /**
     * isPending covers DISCONNECT and CONNECTING and blocks replay; isDisconnected covers
     * DISCONNECT alone and makes withService fail at once.
     */
    private data class ConnectionInfo(
        val connectState: ConnectState = ConnectState.DISCONNECT,
        val isReconnection: Boolean = false,
        val reConnection: () -> Unit
    ) {
        val isPending: Boolean =
            connectState == ConnectState.DISCONNECT || connectState == ConnectState.CONNECTING
        val isDisconnected: Boolean = connectState == ConnectState.DISCONNECT
    }

    companion object {
        /**
         * retryWhen counts retries from 0, so a failing bind is tried 31 times in all, with 30
         * delays of RETRY_DELAY_MS (about 15 s) between attempts.
         */
        const val MAX_RETRY_COUNT = 30
        const val RETRY_DELAY_MS = 500L
    }

    // Calls that could not reach the service yet; replayed once it is connected.
    private val pendingActions: Queue<Pair<IService.() -> Unit, (Exception) -> Unit>> = LinkedList()

    /**
     * Starting in DISCONNECT makes withService report failure if it is called before
     * connectService.
     */
    private var connectionInfo = ConnectionInfo(reConnection = ::reConnectedWithService)
    protected var service: IService? = null

    /**
     * Unbind failures, such as unbinding a connection that was never bound, are only logged.
     * Queued calls are dropped without calling their onFailed, and isReconnection is cleared so
     * that the next first connect does not call reConnectedWithService.
     */
    fun disconnect() {
        runCatching { context.unbindService(this) }
            .onFailure { error: Throwable ->
                Logger.logError(tag, "Disconnected is failed cause : ${error.cause}")
                error.printStackTrace()
            }
        pendingActions.clear()
        service = null
        connectionInfo = connectionInfo.copy(
            connectState = ConnectState.DISCONNECT,
            isReconnection = false,
        )
    }

    private fun sendApi(
        action: IService.() -> Unit,
        onFailed: (Exception) -> Unit = { }
    ) {
        runCatching {
            val service = service ?: throw NotConnectedException()
            service.action()
        }.onFailure { error: Throwable ->
            if (error is NotConnectedException || error is DeadObjectException) {
                // Calls that fail with no service or a dead binder are kept for replay, with their
                // onFailed, so a replayed failure reaches the caller.
                pendingActions.add(action to onFailed)
            } else {
                // Only the message is kept, so the caller never sees the original exception type.
                onFailed(Exception(error.localizedMessage))
                Logger.logError(tag, "failed send error cause : ${error.cause}")
                error.printStackTrace()
            }
        }
    }

    fun connectService(intent: Intent) {
        Logger.logDebug(tag, "Service Connect Api called $intent")
        // This is set before the bind is launched, so withService queues calls rather than failing
        // while the bind is in progress.
        connectionInfo = connectionInfo.copy(connectState = ConnectState.CONNECTING)
        flowOf(intent)
            .map { safeIntent ->
                val isSuccess = context.bindService(safeIntent, this, Context.BIND_AUTO_CREATE)
                // bindService returns false when the service cannot be bound; throwing here sends
                // the flow into retryWhen.
                if (isSuccess.not()) throw Exception("CAS has not started yet.")
            }.retryWhen { cause, currentRetryCount ->
                Logger.logDebug(tag, "connectService currentRetryCount $currentRetryCount")
                when {
                    // cause is a Throwable, and only Exceptions are retried. For example, the
                    // first failure has currentRetryCount 0, so the flow waits 500 ms and binds
                    // again; at count 30 the failure goes to catch.
                    cause is Exception && currentRetryCount < MAX_RETRY_COUNT -> {
                        delay(RETRY_DELAY_MS)
                        true
                    }

                    else -> {
                        false
                    }
                }
            }.catch { cause ->
                cause.printStackTrace()
                Logger.logError(tag, "Connect Service is Failed cause : ${cause.cause}")
                // Once retries run out, later withService calls fail immediately instead of queuing.
                connectionInfo = connectionInfo.copy(connectState = ConnectState.DISCONNECT)
            }.launchIn(coroutineScope)
    }

    /**
     * The size is read once, so actions that sendApi re-queues during the pass are not polled
     * again in the same pass and cannot loop forever.
     */
    private fun flushPendingActions() {
        val actionCount = pendingActions.size
        repeat(actionCount) {
            // Replay stops early if the connection drops mid-pass; the remaining actions stay
            // queued for the next onServiceConnected.
            if (connectionInfo.isPending) return
            if (this.service == null) return
            val (action, onFailed) = pendingActions.poll() ?: return
            sendApi(action, onFailed)
        }
    }

    fun withService(taskBlocker: (IService) -> Unit, errorListener: (Exception) -> Unit) {
        if (connectionInfo.isDisconnected) {
            Logger.logError(tag, "sdk not initialize so service is not connected")
            // The exception message carries the numeric id of the connection-failure error code.
            errorListener(Exception(ErrorCode.ERROR_SERVICE_CONNECTION_FAILURE.id.toString()))
            return
        } else sendApi(taskBlocker) { throwable ->
            errorListener(Exception(throwable.localizedMessage))
        }
    }

    abstract fun reConnectedWithService()

    /**
     * The first connect only sets the flag. Each later connect without an intervening disconnect
     * calls reConnectedWithService before the queued calls are replayed.
     */
    private fun finishReconnection() {
        if (connectionInfo.isReconnection) connectionInfo.reConnection()
        connectionInfo = connectionInfo.copy(isReconnection = true)
    }

    override fun onServiceConnected(name: ComponentName, service: IBinder) {
        Logger.logInfo(tag, "ServiceConnected call")
        // CONNECT must be set before flushPendingActions runs, because that method returns at once
        // while isPending is true.
        connectionInfo = connectionInfo.copy(connectState = ConnectState.CONNECT)
        // If asInterface returns null, the flush stops at the null check and calls stay queued.
        this.service = asInterface(service)
        finishReconnection()
        flushPendingActions()
    }

    override fun onServiceDisconnected(name: ComponentName) {
        Logger.logError(tag, "service is reconnect isAbnormal reason")
        // Marks the state CONNECTING rather than DISCONNECT, so withService keeps queuing calls until
        // onServiceConnected replays them.
        connectionInfo = connectionInfo.copy(connectState = ConnectState.CONNECTING)
        service = null
    }

    /**
     * It is private and extends Throwable, so it only signals sendApi's own catch path and is
     * never passed to callers.
     */
    private class NotConnectedException : Throwable()
}
