/*
 * Defines the closed set of screen requests that a navigation flow can be asked to open. It is a
 * serializable sealed hierarchy, so a request can be encoded, passed along and decoded back into
 * the same variant. Variants without data are singletons, while OverviewRoute, SearchPlace and
 * POIDetailPopup carry their arguments.
 */
package ai.telrebex.playground.navi.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because the class is sealed, kotlinx.serialization knows every subclass and picks one by its
 * SerialName, so changing a SerialName stops requests encoded under the old name from decoding.
 */
@Serializable
sealed class NavigationScreenRequest {
    @Serializable
    @SerialName("Foreground")
    data object Foreground : NavigationScreenRequest()

    @Serializable
    @SerialName("Settings")
    data object Settings : NavigationScreenRequest()

    @Serializable
    @SerialName("RouteOptionList")
    data object RouteOptionList : NavigationScreenRequest()

    /**
     * RouteOverviewShowInfo needs a serializer of its own, or this class does not compile.
     */
    @Serializable
    @SerialName("OverviewRoute")
    data class OverviewRoute(val info: RouteOverviewShowInfo) : NavigationScreenRequest()

    @Serializable
    @SerialName("SearchPlace")
    data class SearchPlace(val keyword: String) : NavigationScreenRequest()

    @Serializable
    @SerialName("FavoriteMain")
    data object FavoriteMain : NavigationScreenRequest()

    /**
     * Because poiProvider has a default, an encoded request without it still decodes, and with
     * default Json settings it is left out when encoding if it equals that default.
     */
    @Serializable
    @SerialName("POIDetailPopup")
    data class POIDetailPopup(
        val poiId: String,
        val poiProvider: String = ""
    ): NavigationScreenRequest()

    @Serializable
    @SerialName("RecentDestinations")
    data object RecentDestinations : NavigationScreenRequest()

    @Serializable
    @SerialName("AddHomeFavorite")
    data object AddHomeFavorite : NavigationScreenRequest()

    @Serializable
    @SerialName("AddWorkFavorite")
    data object AddWorkFavorite : NavigationScreenRequest()

    @Serializable
    @SerialName("NearbyChargingStations")
    data object NearbyChargingStations : NavigationScreenRequest()

    @Serializable
    @SerialName("MoveToCurrentLocationOnMap")
    data object MoveToCurrentLocationOnMap : NavigationScreenRequest()

    @Serializable
    @SerialName("EditRoute")
    data object EditRoute : NavigationScreenRequest()
}
