package ai.telrebex.playground.location.fused

import ai.telrebex.playground.location.fused.constant.Constants
import ai.telrebex.playground.location.fused.listener.FusedLocationListener
import ai.telrebex.playground.location.fused.listener.ProximityAlertListener
import ai.telrebex.playground.location.fused.model.ProximityAlertRequest
import ai.telrebex.playground.location.fused.service.FusedLocationConnection
import ai.telrebex.playground.location.fused.utils.Logger
import ai.telrebex.playground.location.fused.utils.SdkTag

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build

class FusedLocation(
    private val context: Context,
) {
    private val tag = SdkTag.withPrefix(FusedLocation::class.java.simpleName)
    /**
     * The connection is built on the first use of service, so any first call, release() included,
     * creates it.
     */
    private val serviceLazy =
        lazy {
            FusedLocationConnection(context = context)
        }
    private val service by serviceLazy

    /**
     * Call to initialize binding to fused location manager
     */
    fun initialize() {
        service.connectService()
    }

    /**
     * Call to register a listener for location updates
     * @param listener a listener to handle updates
     */
    fun registerFusedLocationCallback(listener: FusedLocationListener) {
        service.registerListener(listener)
    }

    /**
     * Call to request last known location once
     */
    fun getLastKnownLocation(callback: FusedLocationListener) {
        service.requestLastKnownLocation(callback)
    }

    /**
     * Call to remove a listener
     * @param listener a listener to remove
     */
    fun unregisterFusedLocationCallback(listener: FusedLocationListener) {
        service.unregisterListener(listener)
    }

    /**
     * Call to add Proximity alert
     * @param request proximity alert request
     * @param listener use it to get state change and errors
     */
    fun addProximityAlert(
        request: ProximityAlertRequest,
        listener: ProximityAlertListener,
    ) {
        service.addProximityAlert(request, listener)
    }

    /**
     * Call to remove proximity alert
     * @param alertId id of the alert to remove
     */
    fun removeProximityAlert(alertId: String) {
        service.removeProximityAlert(alertId)
    }

    /**
     * Checks if underlying location service supports fused location
     * @return true if location service supports
     */
    fun isSupported(): Boolean {
        // Reports only whether the service package is installed. Any failure, such as the package
        // not being found, is logged and turned into false.
        runCatching {
            // The ApplicationInfoFlags overload exists only from TIRAMISU; older releases take the
            // plain int flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.packageManager.getApplicationInfo(
                    Constants.SERVICE_PACKAGE_NAME,
                    PackageManager.ApplicationInfoFlags.of(0),
                )
            } else {
                context.packageManager.getApplicationInfo(
                    Constants.SERVICE_PACKAGE_NAME,
                    0,
                )
            }
        }.onFailure { exception ->
            Logger.logWarn(
                tag,
                "isSupported check failed cause: ${exception.cause ?: exception}",
            )
            // onFailure is inline, so this return leaves isSupported itself, not just the lambda.
            return false
        }
        return true
    }

    /**
     * Call to cleanup binding with location manager
     */
    fun release() {
        service.release()
    }

    /**
     * If location access is disabled the data can be unavailable. This method shows blocked popup.
     * TelrebexPermission.FUSED_LOCATION permission should be granted.
     */
    fun showLocationAccessBlockedPopup() {
        service.showSensorPrivacyDialog()
    }
}
