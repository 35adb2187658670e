/*
 * Binds to a remote fused-location service through BaseServiceConnector and forwards location
 * updates and proximity alerts to local listeners. Location listeners share one callback stub,
 * which is registered with the service when the first listener arrives and unregistered when the
 * last one leaves. Each proximity alert is stored in a map under a generated id before the service
 * call and is marked as sent only after that call returns. After a reconnect,
 * reConnectedWithService replays the stub registration and the sent alerts. release deactivates
 * and clears everything before disconnecting. The listener, alert and last-location methods check
 * the permission first and throw SecurityException when it is missing.
 */
package ai.telrebex.playground.location.fused.service

import ai.telrebex.playground.location.fused.IFusedLocationService
import ai.telrebex.playground.location.fused.callback.IFusedLocationCallback
import ai.telrebex.playground.location.fused.constant.Constants
import ai.telrebex.playground.location.fused.constant.TelrebexPermission
import ai.telrebex.playground.location.fused.listener.FusedLocationListener
import ai.telrebex.playground.location.fused.listener.ProximityAlertListener
import ai.telrebex.playground.location.fused.mapper.toLocationData
import ai.telrebex.playground.location.fused.mapper.toProximityAlertTransData
import ai.telrebex.playground.location.fused.model.FusedLocationTransData
import ai.telrebex.playground.location.fused.model.ProximityAlertRequest
import ai.telrebex.playground.location.fused.model.ProximityAlertTransData
import ai.telrebex.playground.location.fused.service.stub.FusedLocationCallback
import ai.telrebex.playground.location.fused.service.stub.ProximityAlertCallback
import ai.telrebex.playground.location.fused.utils.Logger
import ai.telrebex.playground.location.fused.utils.PermissionChecker
import ai.telrebex.playground.location.fused.utils.SdkTag
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.IBinder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Every parameter after context has a default: the binder conversion, a main-dispatcher scope
 * handed to BaseServiceConnector, and an alert id source that by default produces a random UUID
 * string.
 */
internal class FusedLocationConnection(
    private val context: Context,
    asInterface: (IBinder) -> IFusedLocationService? = IFusedLocationService.Stub::asInterface,
    coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Main),
    private val proximityAlertIdFactory: () -> String = { UUID.randomUUID().toString() },
) : BaseServiceConnector<IFusedLocationService>(context, asInterface, coroutineScope) {

    private val tag = SdkTag.withPrefix(FusedLocationConnection::class.java.simpleName)

    // This list is handed to callbackStub. Copy-on-write means iteration inside the stub sees a
    // snapshot while listeners are added or removed concurrently.
    private val listeners = CopyOnWriteArrayList<FusedLocationListener>()
    // Tracks whether callbackStub is registered with the service. It is set inside the service
    // task, so it stays unchanged if the task throws before reaching the set call.
    private val registered = AtomicBoolean(false)

    // The same stub instance must be passed to register, unregister, reconnect replay and release,
    // because the service is given this object each time.
    private val callbackStub by lazy { FusedLocationCallback(listeners) }

    // isSentToService becomes true only after the service call returns without throwing, and
    // reConnectedWithService replays only alerts that have it set.
    private data class RegisteredProximityAlert(
        val request: ProximityAlertTransData,
        val callback: ProximityAlertCallback,
        val isSentToService: AtomicBoolean = AtomicBoolean(false),
    )

    // Entries leave this map on explicit removal, on a failed service call, when the alert's
    // callback invokes its removal lambda, and on release.
    private val alerts = ConcurrentHashMap<String, RegisteredProximityAlert>()

    fun requestLastKnownLocation(callback: FusedLocationListener) {
        checkPermission(TelrebexPermission.FUSED_LOCATION)
        /**
         * Each call builds its own one-shot stub instead of using the shared listener list. A null
         * result from the service reaches the callback as a null location.
         */
        withService(
            taskBlocker = {
                service?.getLastKnownLocation(object : IFusedLocationCallback.Stub() {
                    override fun onChangeEvent(output: FusedLocationTransData?) {
                        callback.onChanged(output?.toLocationData())
                    }

                    override fun onErrorEvent(exception: String) {
                        callback.onError(Exception(exception))
                    }
                })
            },
            errorListener = callback::onError,
        )
    }

    fun registerListener(listener: FusedLocationListener) {
        checkPermission(TelrebexPermission.FUSED_LOCATION)
        // addListener returns true whenever the list is non-empty, so re-adding an existing
        // listener still leads to registration if nothing is registered yet.
        val listenerAdded = addListener(listener)

        // For example, adding A to an empty list registers the stub, and adding B afterwards sees
        // registered true and makes no service call.
        if (listenerAdded && !registered.get()) {
            withService(
                taskBlocker = {
                    service?.registerFusedLocationCallback(callbackStub)
                        ?: listener.onError(Exception("registerFusedLocationCallback serviceBinder is null"))
                    registered.set(true)
                },
                errorListener = listener::onError,
            )
        }
    }

    // Each replay step runs inside its own runCatching, so one failed call is logged and the
    // remaining steps still run. Alerts whose service call never succeeded are not replayed.
    override fun reConnectedWithService() {
        // Recover any state which was lost after service disconnect.
        val svc = service ?: return

        // Restore location change callback.
        if (hasListeners()) {
            runCatching { svc.registerFusedLocationCallback(callbackStub) }
                .onFailure { e ->
                    Logger.logError(tag, "registerFusedLocationCallback on reconnect failed cause: ${e.cause ?: e}")
                }
        }

        // Restore proximity alerts (only those that were successfully registered against the service).
        alerts.values
            .filter { it.isSentToService.get() }
            .forEach { alert ->
                runCatching { svc.addProximityAlert(alert.request, alert.callback) }
                    .onFailure { e ->
                        Logger.logError(tag, "addProximityAlert on reconnect failed cause: ${e.cause ?: e}")
                    }
            }
    }

    private fun addListener(listener: FusedLocationListener): Boolean {
        // The contains check keeps each listener in the list at most once.
        if (!listeners.contains(listener)) listeners.add(listener)
        return hasListeners()
    }

    /**
     * Removes the alert locally and deactivates its callback.
     */
    private fun removeAlert(alertId: String): RegisteredProximityAlert? {
        // Returns null for an unknown id, and removeProximityAlert relies on that to skip the
        // service call.
        return alerts.remove(alertId)?.apply { callback.deactivate() }
    }

    private fun removeListener(listener: FusedLocationListener): Boolean {
        if (listeners.contains(listener)) listeners.remove(listener)
        // Return whether callback removal is still required.
        return !hasListeners()
    }

    fun removeProximityAlert(alertId: String) {
        checkPermission(TelrebexPermission.FUSED_LOCATION)
        // Remove locally first, then unregister it from the service.
        removeAlert(alertId) ?: return

        withService(
            taskBlocker = { svc -> svc.removeProximityAlert(alertId) },
            errorListener = { e -> Logger.logError(tag, "removeProximityAlert failed cause: ${e.cause ?: e}") },
        )
    }

    fun addProximityAlert(request: ProximityAlertRequest, listener: ProximityAlertListener) {

        checkPermission(TelrebexPermission.FUSED_LOCATION)

        // An invalid request is logged and reported to the listener. No id is generated and
        // nothing is stored.
        request.validationErrorOrNull()?.let { error ->
            Logger.logError(tag, "addProximityAlert failed cause: $error")
            listener.onError(Exception(error))
            return
        }

        val alertId = proximityAlertIdFactory()
        val alert = RegisteredProximityAlert(
            request = request.toProximityAlertTransData(alertId = alertId),
            callback = ProximityAlertCallback(listener) {
                removeAlert(alertId)
            },
        )

        // Record the alert before attempting to register it on the service.
        alerts[alertId] = alert

        // On failure, the entry is removed and deactivated before the listener hears the error, so
        // a failed alert is never replayed.
        withService(
            taskBlocker = { svc ->
                svc.addProximityAlert(alert.request, alert.callback)
                alert.isSentToService.set(true)
            },
            errorListener = { e ->
                removeAlert(alertId)
                listener.onError(e)
            },
        )
    }

    private fun checkPermission(permissionStr: String) {
        // The SecurityException propagates to the caller, and nothing further runs in the calling
        // method.
        if (PermissionChecker.hasPermission(context, permissionStr).not()) {
            throw SecurityException("need Permission $permissionStr")
        }
    }

    private fun hasListeners(): Boolean {
        return listeners.isNotEmpty()
    }

    fun unregisterListener(listener: FusedLocationListener) {
        checkPermission(TelrebexPermission.FUSED_LOCATION)
        // Unregistering happens only when the list becomes empty. For example, with [A, B],
        // removing A leaves [B] and makes no call, and removing B afterwards unregisters the stub.
        if (removeListener(listener) && registered.get()) {
            withService(
                taskBlocker = {
                    service?.unregisterFusedLocationCallback(callbackStub)
                        ?: listener.onError(Exception("unregisterFusedLocationCallback serviceBinder is null"))
                    registered.set(false)
                },
                errorListener = { e -> listener.onError(e) },
            )
        }
    }

    fun connectService() {
        Logger.logInfo(tag, "connectService")
        // The intent names both an explicit component and an action.
        val intent = Intent().apply {
            component = ComponentName(
                Constants.SERVICE_PACKAGE_NAME,
                Constants.SERVICE_NAME,
            )
            action = Constants.ACTION
        }
        connectService(intent)
    }

    /**
     * Releases all proximity alerts, listeners and the service connection.
     */
    fun release() {
        // The binder is captured once, so every later cleanup call uses the same service
        // reference. When it is null, those calls do nothing.
        val svc = service
        val entries = alerts.entries.toList()
        // Callbacks are deactivated and local state is cleared before any remote call, so a
        // failing service call leaves no local entries behind.
        entries.forEach { it.value.callback.deactivate() }
        alerts.clear() // is thread-safe
        listeners.clear()
        registered.set(false)

        // Removal is requested for every alert, including alerts never confirmed as sent. Each
        // failure is logged without stopping the loop.
        entries.forEach { (alertId, _) ->
            runCatching { svc?.removeProximityAlert(alertId) }
                .onFailure { e ->
                    Logger.logError(tag, "removeProximityAlert on release failed cause: ${e.cause ?: e}")
                }
        }
        // Unregistering is attempted even if the stub was never registered, and a failure is only
        // logged.
        runCatching { svc?.unregisterFusedLocationCallback(callbackStub) }
            .onFailure { e ->
                Logger.logError(tag, "unregisterFusedLocationCallback on release failed cause: ${e.cause ?: e}")
            }
        // The service is disconnected only after all remote cleanup calls have run.
        disconnect()
    }

    fun showSensorPrivacyDialog() {
        // The activity is launched through an implicit action, with no permission check and no use
        // of the bound service.
        val intent = Intent("ai.umos.intent.action.SENSOR_PRIVACY_DIALOG").apply {
            // Sensor type id expected by the privacy dialog.
            putExtra("sensor", 3)
        }
        context.startActivity(intent)
    }
}
