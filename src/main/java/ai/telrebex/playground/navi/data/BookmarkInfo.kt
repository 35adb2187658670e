package ai.telrebex.playground.navi.data

import ai.telrebex.playground.navi.constants.BookmarkType
import kotlinx.serialization.Serializable

/**
 * Bookmark information
 * @param latitude POI latitude
 * @param longitude POI longitude
 * @param displayLatitude Display description POI latitude
 * @param displayLongitude Display description POI longitude
 * @param name POI name
 * @param poiId POI ID
 * @param address POI address
 */
@Serializable
data class BookmarkInfo(
    val latitude: Double,
    val longitude: Double,
    val displayLatitude: Double? = null,
    val displayLongitude: Double? = null,
    val name: String,
    val poiId: String,
    val poiSubId: String?,
    val address: String,
    val category: BookmarkType,
    val poiProvider: String = ""
)
