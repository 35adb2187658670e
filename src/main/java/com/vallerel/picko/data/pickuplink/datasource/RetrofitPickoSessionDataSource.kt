/*
 * Sends session create and cancel requests through the injected PickoSessionApi. Both calls pass
 * through one wrapper that turns HTTP, network and any other exception into PickoServerException,
 * while coroutine cancellation passes through unchanged.
 */
package com.vallerel.picko.data.pickuplink.datasource

import com.vallerel.picko.data.pickuplink.dto.CancelSessionRequestDto
import com.vallerel.picko.data.pickuplink.dto.CreateSessionRequestDto
import com.vallerel.picko.data.pickuplink.dto.SessionResponseDto
import com.vallerel.picko.data.pickuplink.model.PickoServerException

import java.io.IOException
import java.util.concurrent.CancellationException

import javax.inject.Inject

import retrofit2.HttpException

/**
 * Retrofit 기반 REST 세션 생성/취소.
 * 실패는 [PickoServerException]으로 정규화한다.
 */
internal class RetrofitPickoSessionDataSource @Inject constructor(
    private val api: PickoSessionApi
) : PickoSessionDataSource {

    override suspend fun createSession(request: CreateSessionRequestDto): SessionResponseDto =
        call { api.createSession(request) }

    override suspend fun cancelSession(request: CancelSessionRequestDto) =
        call { api.cancelSession(request) }

    private suspend fun <T> call(block: suspend () -> T): T = try {
        block()
    } catch (e: CancellationException) {
        // Rethrown unchanged so coroutine cancellation keeps propagating; it must come first, or
        // the final Exception catch would wrap it.
        throw e
    } catch (e: HttpException) {
        // Keeps the HTTP status, so a 404 response becomes code 404 with that number in the
        // message.
        throw PickoServerException(code = e.code(), message = "서버 응답 오류: HTTP ${e.code()}", cause = e)
    } catch (e: IOException) {
        throw PickoServerException(message = "서버에 연결하지 못했다", cause = e)
    } catch (e: Exception) {
        throw PickoServerException(message = "서버 응답을 처리하지 못했다", cause = e)
    }
}
