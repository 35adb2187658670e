/*
 * Lazily creates one NaviHelper on the first awaitHelper call and shares it with every later
 * caller through a deferred that completes once. It completes with the helper or, on failure, with
 * null. The listener is attached only after initialization succeeds, and it forwards trip data and
 * errors into the shared flow exposed as events.
 */
package com.vallerel.picko.data.navi.datasource

import ai.telrebex.playground.navi.constants.NaviErrorCode
import ai.telrebex.playground.navi.data.TripInfo
import ai.telrebex.playground.navi.helper.NaviHelper
import ai.telrebex.playground.navi.helper.listener.NaviHelperEventListener
import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import timber.log.Timber

/**
 * [NaviHelper] 연결을 한 번만 맺고, 리스너로 받은 이벤트를 [events]로 흘려보내는 싱글톤.
 */
@Singleton
class NaviHelperConnection
  @Inject
  constructor(
    @param:ApplicationContext private val context: Context,
  ) {
    // Read and set only inside the synchronized start, so concurrent first callers create a single
    // helper.
    private var isStarted = false

    // There is no replay, so collectors see only events emitted after they subscribe. tryEmit
    // drops events when the 16-slot buffer is full, and drops them outright when nobody collects.
    private val _events = MutableSharedFlow<NaviEvent>(extraBufferCapacity = EVENT_BUFFER)

    val events: SharedFlow<NaviEvent> = _events.asSharedFlow()

    // 연결에 성공하면 NaviHelper, 실패하면 null로 완료된다.
    private val ready = CompletableDeferred<NaviHelper?>()

    private val listener =
      object : NaviHelperEventListener {
        override fun onTripInfo(tripInfo: TripInfo) {
          _events.tryEmit(NaviEvent.Trip(tripInfo))
        }

        override fun onError(errorCode: NaviErrorCode) {
          Timber.w("NaviHelper error: %s", errorCode)
          _events.tryEmit(NaviEvent.Error(errorCode))
        }
      }

    /** 연결이 끝날 때까지 기다려 [NaviHelper]를 돌려준다. 연결에 실패했으면 null. */
    suspend fun awaitHelper(): NaviHelper? {
      start()
      // After a failure the deferred holds null and start returns early, so later calls also get
      // null with no retry.
      return ready.await()
    }

    @Synchronized
    private fun start() {
      if (isStarted) return
      isStarted = true
      val helper = NaviHelper(context)
      // The first callback handles success and the second handles failure. Exactly one of them
      // completes the deferred.
      helper.initialize(
        {
          helper.addListener(listener)
          ready.complete(helper)
        },
        { throwable ->
          Timber.w(throwable, "NaviHelper 연결에 실패했다")
          ready.complete(null)
        },
      )
    }

    private companion object {
      const val EVENT_BUFFER = 16
    }
  }
