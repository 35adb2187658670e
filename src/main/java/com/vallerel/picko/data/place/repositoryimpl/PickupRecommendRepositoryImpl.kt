/*
 * Fetches pickup spot suggestions for a vehicle position and a destination through the injected
 * API and maps each returned item to a PlaceModel. HTTP, I/O and serialization failures from the
 * call are rethrown wrapped in PickupRecommendException, so callers need to catch one type. Other
 * exceptions pass through unchanged.
 */
package com.vallerel.picko.data.place.repositoryimpl

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.place.datasource.PickupRecommendApi
import com.vallerel.picko.data.place.model.PickupRecommendException
import com.vallerel.picko.data.place.model.PlaceModel
import com.vallerel.picko.data.place.repository.PickupRecommendRepository
import java.io.IOException
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.serialization.SerializationException
import retrofit2.HttpException

private const val RECOMMEND_LIMIT = 5
/**
 * Divisor that turns the server's meter distance into kilometers, e.g. 1500 m becomes 1.5.
 */
private const val METERS_PER_KM = 1000.0

/** 픽업 지점 추천을 피코 서버에서 받는다. */
class PickupRecommendRepositoryImpl @Inject constructor(
    private val api: PickupRecommendApi,
) : PickupRecommendRepository {

    /**
     * The ETA is rounded to the nearest whole minute, with halves rounding up, e.g. 4.4 gives 4
     * and 4.5 gives 5.
     */
    override suspend fun recommend(vehicle: Coordinate, destination: Coordinate): List<PlaceModel> {
        val dto = try {
            api.recommend(vehicle.latitude, vehicle.longitude, destination.latitude, destination.longitude, RECOMMEND_LIMIT)
        } catch (e: HttpException) {
            throw PickupRecommendException(e)
        } catch (e: IOException) {
            throw PickupRecommendException(e)
        } catch (e: SerializationException) {
            throw PickupRecommendException(e)
        }
        // The server sends no id, so the position in the list keys each spot.
        return dto.recommendations.mapIndexed { index, item ->
            PlaceModel(
                id = index.toString(),
                name = item.label,
                coordinate = Coordinate(item.lat, item.lng),
                distanceKm = item.vehicleDistanceM / METERS_PER_KM,
                durationMinutes = item.vehicleEtaMin.roundToInt(),
            )
        }
    }
}
