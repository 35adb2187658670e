package com.vallerel.picko.data.route.datasource

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.core.network.quota.KakaoApi
import com.vallerel.picko.core.network.quota.KakaoQuotaGuard
import com.vallerel.picko.data.route.dto.KakaoDirectionsDto
import java.util.concurrent.CancellationException
import javax.inject.Inject
import timber.log.Timber

private const val KAKAO_PLATFORM_KEY = "YOUR_KAKAO_PLATFORM_KEY"

/**
 * 카카오모빌리티 길찾기(자동차) 데이터 소스. 쿼터 가드 뒤에서 호출하며,
 * 키가 없으면 [Timber.w] 로 남기고 null 을 돌린다.
 * CancellationException 은 취소 전파를 위해 다시 던진다.
 */
class KakaoDirectionsDataSource @Inject constructor(
    private val api: KakaoDirectionsApi,
    private val quotaGuard: KakaoQuotaGuard,
) {
    /**
     * origin → destination 자동차 경로. 키 부재·쿼터 초과·예외 시 null.
     * @param origin 출발 좌표
     * @param destination 도착 좌표
     * @return 경로 DTO 또는 null
     */
    suspend fun findCarRoute(origin: Coordinate, destination: Coordinate): KakaoDirectionsDto? {
        if (KAKAO_PLATFORM_KEY.isBlank()) {
            Timber.w("카카오모빌리티 길찾기 키(kakao.platform.key)가 없다")
            return null
        }
        // Quota is used before the call, so a call that then fails still counts against it.
        if (!quotaGuard.tryConsume(KakaoApi.CarDirections)) return null
        return try {
            // Kakao takes "x,y", so longitude comes first, e.g. "127.0,37.5".
            api.directions(
                origin = "${origin.longitude},${origin.latitude}",
                destination = "${destination.longitude},${destination.latitude}",
            )
        } catch (e: CancellationException) {
            // This catch must stay ahead of the Exception catch, which would otherwise swallow
            // cancellation as null.
            throw e
        } catch (e: Exception) {
            Timber.w(e, "카카오모빌리티 길찾기 호출 오류")
            null
        }
    }
}
