/*
 * Derives the service class name and start action from one package name, so changing it updates
 * all three.
 */
package ai.telrebex.playground.location.fused.constant

/**
 * Constants for FusedLocationManager service connection
 */
internal object Constants {
    const val SERVICE_PACKAGE_NAME = "ai.telrebex.playground.service.location.fused"
    const val SERVICE_NAME = "${SERVICE_PACKAGE_NAME}.FusedLocationService"
    const val ACTION = "${SERVICE_PACKAGE_NAME}.FUSED_LOCATION_START"
}
