package ai.telrebex.playground.navi.helper.utils

import ai.telrebex.playground.navi.data.NavigationScreenRequest
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import kotlinx.serialization.modules.subclass

/**
 * Shared JSON configuration for Navi SDK
 * 
 * This object provides a single source of truth for JSON serialization/deserialization
 * with polymorphic support for NavigationScreenRequest types.
 */
object NaviJsonConfig {
    
    /**
     * SerializersModule with polymorphic configuration for NavigationScreenRequest
     */
    @JvmStatic
    val serializersModule = SerializersModule {
        // Every concrete NavigationScreenRequest must be registered here; an unregistered subclass
        // fails to encode or decode through the polymorphic base type.
        polymorphic(NavigationScreenRequest::class) {
            subclass(NavigationScreenRequest.Foreground.serializer())
            subclass(NavigationScreenRequest.FavoriteMain.serializer())
            subclass(NavigationScreenRequest.AddHomeFavorite.serializer())
            subclass(NavigationScreenRequest.AddWorkFavorite.serializer())
            subclass(NavigationScreenRequest.NearbyChargingStations.serializer())
            subclass(NavigationScreenRequest.Settings.serializer())
            subclass(NavigationScreenRequest.MoveToCurrentLocationOnMap.serializer())
            subclass(NavigationScreenRequest.OverviewRoute.serializer())
            subclass(NavigationScreenRequest.SearchPlace.serializer())
            subclass(NavigationScreenRequest.POIDetailPopup.serializer())
            subclass(NavigationScreenRequest.RecentDestinations.serializer())
            subclass(NavigationScreenRequest.RouteOptionList.serializer())
            subclass(NavigationScreenRequest.EditRoute.serializer())
        }
    }
    
    /**
     * Default JSON instance with polymorphic serialization support
     */
    val json = Json {
        // Unknown keys are skipped instead of throwing, so extra fields in a payload do not fail
        // decoding.
        ignoreUnknownKeys = true
        isLenient = true
        // Must point at the module above, or polymorphic NavigationScreenRequest values cannot be
        // decoded.
        serializersModule = this@NaviJsonConfig.serializersModule
    }
}
