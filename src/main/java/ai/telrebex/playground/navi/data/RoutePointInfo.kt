/*
 * Holds one route point in serializable form, with its coordinates, POI name and id, its ratio
 * along the route, and three type classifications.
 */
package ai.telrebex.playground.navi.data

import ai.telrebex.playground.navi.constants.RoutePointPoiType
import ai.telrebex.playground.navi.constants.RoutePointSettingType
import ai.telrebex.playground.navi.constants.RoutePointType
import kotlinx.serialization.Serializable

/**
 * Property names become the encoded keys, so renaming one changes the serialized form.
 */
@Serializable
data class RoutePointInfo(
    val latitude: Double,
    val longitude: Double,
    val poiName: String,
    val poiId: String,
    val ratioOnRoute: Double,
    val poiType: RoutePointPoiType,
    val pointType: RoutePointType,
    val settingType: RoutePointSettingType
)
