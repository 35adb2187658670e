/*
 * Passes proximity alert callbacks from a binder stub on to one ProximityAlertListener, running
 * every callback under a private lock. The registered flag records the first non-null alert id.
 * Until then, an error or a null id also calls onRegistrationFailed before the listener's onError.
 * After deactivate() is called, every callback returns without effect.
 */
package ai.telrebex.playground.location.fused.service.stub

import ai.telrebex.playground.location.fused.callback.IProximityAlertCallback
import ai.telrebex.playground.location.fused.listener.ProximityAlertListener
import ai.telrebex.playground.location.fused.mapper.toProximityAlertEvent
import ai.telrebex.playground.location.fused.model.ProximityAlertEventTransData
import ai.telrebex.playground.location.fused.utils.Logger
import ai.telrebex.playground.location.fused.utils.SdkTag
import java.util.concurrent.atomic.AtomicBoolean

internal class ProximityAlertCallback (
    private val listener: ProximityAlertListener,
    private val onRegistrationFailed: () -> Unit
) : IProximityAlertCallback.Stub() {
    private val logTag = SdkTag.withPrefix(ProximityAlertCallback::class.java.simpleName)
    private val lock = Any()
    private val registered = AtomicBoolean(false)
    /**
     * active is guarded by lock rather than being atomic, so deactivate() waits for any callback
     * already running to finish before it takes effect.
     */
    private var active = true

    fun deactivate() {
        synchronized(lock) { active = false }
    }

    override fun onErrorEvent(msg: String?) = synchronized(lock) {
        if (!active) return@synchronized
        // Once an id has been registered, errors still reach the listener but no longer count as
        // registration failures.
        if (!registered.get()) onRegistrationFailed()
        listener.onError(Exception(msg))
    }

    override fun onRegistered(alertId: String?) = synchronized(lock) {
        if (!active) return@synchronized
        if (alertId != null) {
            // compareAndSet lets onRegistered reach the listener only once; a repeated non-null id
            // is dropped without notice.
            if (registered.compareAndSet(false, true)) listener.onRegistered(alertId)
        } else {
            if (!registered.get()) onRegistrationFailed()
            listener.onError(Exception("alertId is null"))
        }
    }

    override fun onTransitionEvent(event: ProximityAlertEventTransData?) = synchronized(lock) {
        if (!active) return@synchronized
        if (event != null) {
            val mapped = event.toProximityAlertEvent()
            // A null mapping means the transition type is not recognised, and it is reported as an
            // error rather than dropped.
            if (mapped != null) {
                listener.onTransition(mapped)
            } else {
                listener.onError(Exception("Unknown proximity transition type: ${event.transitionType}"))
            }
        } else {
            Logger.logDebug(logTag, "onProximityAlertTransition event is null")
        }
    }
}
