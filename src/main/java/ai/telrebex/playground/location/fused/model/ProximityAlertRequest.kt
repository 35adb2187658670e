/*
 * Describes a proximity alert to register and checks its values before use. validationErrorOrNull
 * tests the fields one at a time and returns the first failure message, or null when every check
 * passes.
 */
package ai.telrebex.playground.location.fused.model

private const val PROXIMITY_MIN_LATITUDE = -90.0

private const val PROXIMITY_MAX_LATITUDE = 90.0

private const val PROXIMITY_MIN_LONGITUDE = -180.0

private const val PROXIMITY_MAX_LONGITUDE = 180.0

data class ProximityAlertRequest(
    val latitude: Double,
    val longitude: Double,
    val radiusMeters: Float,
    val transitionTypes: Set<ProximityTransition>
) {
    internal fun validationErrorOrNull(): String? {
        // NaN already fails the range test, because comparisons with NaN are false. The checks run
        // in order, so latitude 90.5 with a zero radius reports only the latitude error.
        if (latitude.isInfinite() || latitude.isNaN() || latitude !in PROXIMITY_MIN_LATITUDE..PROXIMITY_MAX_LATITUDE) {
            return "latitude must be between $PROXIMITY_MIN_LATITUDE and $PROXIMITY_MAX_LATITUDE"
        }
        if (longitude.isInfinite() || longitude.isNaN() || longitude !in PROXIMITY_MIN_LONGITUDE..PROXIMITY_MAX_LONGITUDE) {
            return "longitude must be between $PROXIMITY_MIN_LONGITUDE and $PROXIMITY_MAX_LONGITUDE"
        }
        // Zero and negative radii fail; only finite values above 0 pass.
        if (radiusMeters.isInfinite() || radiusMeters.isNaN() || radiusMeters <= 0f) {
            return "radiusMeters must be greater than 0"
        }
        if (transitionTypes.isEmpty()) {
            return "transitionTypes must not be empty"
        }
        return null
    }
}
