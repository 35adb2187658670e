package com.vallerel.picko.data.place.repositoryimpl

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.core.network.quota.KakaoApi
import com.vallerel.picko.core.network.quota.KakaoQuotaGuard
import com.vallerel.picko.data.place.datasource.KakaoLocalApi
import com.vallerel.picko.data.place.model.KakaoQuotaExceededException
import com.vallerel.picko.data.place.repository.PlaceRepository
import java.util.concurrent.CancellationException
import javax.inject.Inject
import timber.log.Timber

private const val SORT_BY_DISTANCE = "distance"

/** 목적지를 카카오 키워드 검색으로 찾고, 호출이 실패하면 [FakePlaceRepository]를 쓴다. */
class KakaoPlaceRepository @Inject constructor(
    private val localApi: KakaoLocalApi,
    private val quotaGuard: KakaoQuotaGuard,
    private val fallback: FakePlaceRepository,
) : PlaceRepository {

    /**
     * Quota is used before the call. No matching document gives null; only a failed call falls
     * back.
     */
    override suspend fun findDestination(query: String, origin: Coordinate): Coordinate? {
        if (!quotaGuard.tryConsume(KakaoApi.LocalKeywordSearch)) throw KakaoQuotaExceededException()
        val result = try {
            // Kakao takes x as longitude and y as latitude.
            localApi.searchKeyword(
                query = query,
                x = origin.longitude.toString(),
                y = origin.latitude.toString(),
                sort = SORT_BY_DISTANCE,
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Timber.w(e, "카카오 키워드 검색 호출 오류")
            return fallback.findDestination(query, origin)
        }
        val place = result.documents.firstOrNull() ?: return null
        val latitude = place.y.toDoubleOrNull() ?: return null
        val longitude = place.x.toDoubleOrNull() ?: return null
        return Coordinate(latitude, longitude)
    }
}
