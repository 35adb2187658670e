/*
 * Holds the permission name required for the location-blocked popup.
 */
package ai.telrebex.playground.location.fused.constant

object TelrebexPermission {
    const val FUSED_LOCATION = "telrebex.car.permission.FUSED_LOCATION"
}
