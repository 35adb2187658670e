/*
 * A stand-in for the car's fused-location service (package ai.telrebex.playground.service.location.fused),
 * serving the SDK's own IFusedLocationService. It reports the car's position that the person running
 * the app gives it (system property `picko.car.position`, "latitude,longitude", or [moveTo]) to the
 * registered callbacks and for getLastKnownLocation, and raises a proximity alert's ENTER / EXIT when
 * that position comes inside / goes outside the alert's radius.
 */

package ai.telrebex.playground.service.location.fused

import ai.telrebex.playground.location.fused.IFusedLocationService
import ai.telrebex.playground.location.fused.callback.IFusedLocationCallback
import ai.telrebex.playground.location.fused.callback.IProximityAlertCallback
import ai.telrebex.playground.location.fused.model.FusedLocationTransData
import ai.telrebex.playground.location.fused.model.ProximityAlertEventTransData
import ai.telrebex.playground.location.fused.model.ProximityAlertTransData
import android.app.Application
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.location.Location
import android.os.IBinder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class FusedLocationService : Service() {

    private class Alert(val data: ProximityAlertTransData, val callback: IProximityAlertCallback) {
        var inside: Boolean? = null
    }

    private val callbacks = CopyOnWriteArrayList<IFusedLocationCallback>()
    private val alerts = ConcurrentHashMap<String, Alert>()

    @Volatile
    private var position: FusedLocationTransData? = null

    override fun onCreate() {
        super.onCreate()
        System.getProperty(POSITION_PROPERTY)?.split(',')?.let { (lat, lon) ->
            moveTo(lat.trim().toDouble(), lon.trim().toDouble())
        }
    }

    override fun onBind(intent: Intent): IBinder = binder

    /** The car is now at [latitude], [longitude]: tells every callback and checks every alert. */
    fun moveTo(latitude: Double, longitude: Double) {
        val previous = position
        val heading = previous?.let { from ->
            val bearing = FloatArray(2)
            Location.distanceBetween(from.latitude, from.longitude, latitude, longitude, bearing)
            (bearing[1] + 360f) % 360f
        } ?: 0f
        val now = FusedLocationTransData(latitude, longitude, 0.0, heading, ACCURACY_METERS, System.currentTimeMillis())
        position = now
        callbacks.forEach { it.onChangeEvent(now) }
        alerts.values.forEach { evaluate(it, now) }
    }

    private fun evaluate(alert: Alert, at: FusedLocationTransData) {
        val distance = FloatArray(1)
        Location.distanceBetween(at.latitude, at.longitude, alert.data.latitude, alert.data.longitude, distance)
        val inside = distance[0] <= alert.data.radiusMeters
        if (alert.inside == inside) return
        // Like Android's proximity alerts: the first fix inside enters, a first fix outside is no exit.
        val crossed = alert.inside != null || inside
        alert.inside = inside
        val transition = if (inside) ProximityAlertTransData.TRANSITION_ENTER else ProximityAlertTransData.TRANSITION_EXIT
        if (crossed && transition in alert.data.transitionTypes) {
            alert.callback.onTransitionEvent(ProximityAlertEventTransData(alert.data.alertId, transition))
        }
    }

    private val binder = object : IFusedLocationService.Stub() {
        override fun registerFusedLocationCallback(callback: IFusedLocationCallback) {
            callbacks.add(callback)
            position?.let { callback.onChangeEvent(it) }
        }

        override fun unregisterFusedLocationCallback(callback: IFusedLocationCallback) {
            callbacks.removeAll { it.asBinder() == callback.asBinder() }
        }

        override fun getLastKnownLocation(callback: IFusedLocationCallback) {
            callback.onChangeEvent(position)
        }

        override fun addProximityAlert(data: ProximityAlertTransData?, callback: IProximityAlertCallback) {
            if (data == null) return callback.onErrorEvent("proximity alert is null")
            val alert = Alert(data, callback)
            alerts[data.alertId] = alert
            callback.onRegistered(data.alertId)
            position?.let { evaluate(alert, it) }
        }

        override fun removeProximityAlert(id: String?) {
            alerts.remove(id)
        }
    }

    companion object {
        const val POSITION_PROPERTY = "picko.car.position"
        const val PACKAGE = "ai.telrebex.playground.service.location.fused"
        val COMPONENT = ComponentName(PACKAGE, "$PACKAGE.FusedLocationService")

        /** A GNSS fix's usual horizontal accuracy, sent as the confidence of every position. */
        private const val ACCURACY_METERS = 5f

        /** Installs the service's package in Robolectric's package manager and serves its binder to bindService. */
        fun serveTo(app: Application): FusedLocationService {
            val info = ApplicationInfo().apply { packageName = PACKAGE }
            shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = PACKAGE; applicationInfo = info })
            val service = Robolectric.buildService(FusedLocationService::class.java).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(COMPONENT, service.onBind(Intent().setComponent(COMPONENT)))
            return service
        }
    }
}
