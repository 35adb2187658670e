/*
 * Keeps one OkHttp WebSocket open to the vehicle path for a session token. It pushes vehicle
 * coordinates out and folds pedestrian positions and end reasons into a StateFlow. connect starts
 * a session. Listener callbacks reconnect with growing backoff after abnormal closes or failures.
 * close, a server cancel or a rejected token stops everything. Fields guarded by lock are shared
 * by callers, OkHttp listener threads and the reconnect coroutine. onOpen, scheduleReconnect and
 * the normal-close path compare their WebSocket with the current one, so stale channels cannot
 * disturb a newer one.
 */
package com.vallerel.picko.data.pickuplink.datasource

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.core.network.pickoServerUrl
import com.vallerel.picko.core.network.qualifier.PickoSocketClient
import com.vallerel.picko.data.pickuplink.dto.PickoSocketMessage
import com.vallerel.picko.data.pickuplink.dto.parsePickoSocketMessage
import com.vallerel.picko.data.pickuplink.dto.vehicleLocationMessage
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import timber.log.Timber

@Singleton
internal class PickoVehicleSocket
@Inject
constructor(
    @param:PickoSocketClient private val client: OkHttpClient,
) : PickoSessionSocket {
    // Runs the reconnect delays. With SupervisorJob, a failing child does not cancel the scope.
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    private val lock = Any()

    // Written outside lock; update is atomic by itself, so listener threads and end can write
    // concurrently.
    private val _state = MutableStateFlow(SocketState())
    override val state: StateFlow<SocketState> = _state.asStateFlow()

    // 아래는 전부 [lock] 안에서만 만진다.
    private var token: String? = null
    private var socket: WebSocket? = null
    // Starts true so scheduleReconnect ignores failures until connect runs. stopLocked sets it
    // back.
    private var isStopped = true
    // Counts consecutive reconnects for backoffMillis. connect resets it, and so does onOpen of
    // the current socket.
    private var attempt = 0
    private var reconnectJob: Job? = null

    /** 같은 세션 토큰이면 살아 있는 채널을 그대로 둔다. */
    override fun connect(token: String) {
        synchronized(lock) {
            // A repeated connect with the same running token does nothing. A new token, or any
            // token after close or an end, tears down and reopens.
            if (!isStopped && this.token == token) return

            // stopLocked clears token and cancels a pending reconnect, so it must run before the
            // new token is stored.
            stopLocked()
            this.token = token
            isStopped = false
            attempt = 0
            // 채널이 다시 열리므로 이전 세션의 상태를 비운다.
            _state.value = SocketState()
            // newWebSocket only enqueues the connection and returns at once, so holding lock here
            // does not wait on the network.
            openLocked()
        }
    }

    /** 채널이 있을 때만 보낸다. 재연결 중의 위치는 버린다. */
    override fun sendVehicleLocation(location: Coordinate): Boolean {
        // Only the reference is read under lock. send runs outside it and returns false when
        // OkHttp refuses the message, such as while the socket is closing.
        val channel = synchronized(lock) { socket } ?: return false
        return channel.send(vehicleLocationMessage(location))
    }

    override fun close() {
        synchronized(lock) { stopLocked() }
    }

    // Callers must hold lock. token is cleared too, so openLocked does nothing afterwards until
    // connect stores a new one.
    private fun stopLocked() {
        isStopped = true
        reconnectJob?.cancel()
        reconnectJob = null
        // isStopped is already set, so any reconnect that this close triggers is dropped in
        // scheduleReconnect.
        socket?.close(NORMAL_CLOSURE, null)
        socket = null
        token = null
    }

    private fun openLocked() {
        val token = this.token ?: return
        // The token travels as a query parameter, as in base + ws/vehicle?token=abc. toHttpUrl
        // throws if the combined string is not an http or https URL.
        val url =
            (pickoServerUrl + SOCKET_PATH)
                .toHttpUrl()
                .newBuilder()
                .addQueryParameter("token", token)
                .build()

        // Each socket gets its own Listener. Its callbacks receive that WebSocket, which later
        // checks compare against socket.
        socket = client.newWebSocket(Request.Builder().url(url).build(), Listener())
    }

    private fun scheduleReconnect(failed: WebSocket) {
        synchronized(lock) {
            // isStopped here means close, an end or a new connect happened first.
            if (isStopped) return
            // 그사이 새 세션이 열렸다면 지금 채널은 이미 대체됐다. 낡은 채널의 재연결은 무시한다.
            if (socket !== failed) return

            // Clearing socket makes sendVehicleLocation return false during the wait and lets the
            // delayed open proceed.
            socket = null

            // Attempt 0 waits 1 s, attempt 1 waits 2 s, and attempt 3 waits 8 s. From attempt 5
            // on, the wait stays at 30 s.
            val backoffMillis = backoffMillis(attempt)
            attempt += 1

            reconnectJob =
                scope.launch {
                    delay(backoffMillis)
                    synchronized(lock) {
                        // The state is rechecked after the delay. A close or new connect in the
                        // meantime sets isStopped or a socket, so this open is skipped.
                        if (!isStopped && socket == null) openLocked()
                    }
                }
        }
    }

    // Stops the channel first, then records why. The end value stays in state until the next
    // connect resets it.
    private fun end(reason: SocketEnd) {
        synchronized(lock) { stopLocked() }
        // copy keeps the last pedestrian position alongside the end reason.
        _state.update { it.copy(end = reason) }
    }

    // An inner class, so its callbacks share lock and the fields of the owning instance.
    private inner class Listener : WebSocketListener() {
        override fun onOpen(
            webSocket: WebSocket,
            response: Response,
        ) {
            synchronized(lock) {
                // 닫히는 중이던 이전 채널의 onOpen이 지금 채널의 백오프를 초기화하지 않도록 한다.
                if (socket === webSocket) attempt = 0
            }
        }

        override fun onMessage(
            webSocket: WebSocket,
            text: String,
        ) {
            // Unrecognised text parses to null and is only logged. State is untouched.
            when (val message = parsePickoSocketMessage(text)) {
                is PickoSocketMessage.PedestrianLocation -> _state.update { it.copy(pedestrian = message.location) }
                is PickoSocketMessage.SessionCanceled -> {
                    Timber.i("서버가 세션을 취소했다")
                    // A server cancel stops the channel for good. Only a new connect reopens it.
                    end(SocketEnd.SessionCanceled)
                }
                null -> Timber.w("알 수 없는 WebSocket 메시지를 무시한다")
            }
        }

        override fun onClosing(
            webSocket: WebSocket,
            code: Int,
            reason: String,
        ) {
            // Answers the peer's close frame with a normal close, so the closing handshake
            // completes and onClosed follows.
            webSocket.close(NORMAL_CLOSURE, null)
        }

        override fun onClosed(
            webSocket: WebSocket,
            code: Int,
            reason: String,
        ) {
            // This is checked before the code, so an invalid-token reason ends the session even
            // when the code is NORMAL_CLOSURE.
            if (reason == INVALID_TOKEN_REASON) {
                end(SocketEnd.InvalidToken)
                return
            }

            // 정상 종료면 재연결하지 않는다.
            if (code == NORMAL_CLOSURE) {
                // Only the current socket is cleared, so a stale channel's normal close cannot
                // drop a newer one. No reconnect follows.
                synchronized(lock) { if (socket === webSocket) socket = null }
                return
            }

            Timber.w("WebSocket이 닫혔다: %d", code)
            // Any other code, such as 1001 or 1011, retries with backoff.
            scheduleReconnect(webSocket)
        }

        override fun onFailure(
            webSocket: WebSocket,
            t: Throwable,
            response: Response?,
        ) {
            // response is null when the failure happened before any HTTP reply, as with a network
            // error.
            val code = response?.code

            // 인증이 거절되면 재연결하지 않고 끝낸다.
            if (code == 401 || code == 403) {
                Timber.w("WebSocket 접속이 거절됐다: HTTP %d", code)
                end(SocketEnd.InvalidToken)
                return
            }

            Timber.w(t, "WebSocket 연결 실패")
            // Other failures, including those with no response, retry through scheduleReconnect,
            // which ignores an already replaced socket.
            scheduleReconnect(webSocket)
        }
    }
}
