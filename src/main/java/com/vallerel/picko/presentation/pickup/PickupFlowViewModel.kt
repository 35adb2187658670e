/*
 * Drives one pickup session from contact lookup to completion, publishing a single immutable state
 * and one-shot side effects. Startup looks up the passenger by name. A single match leads to
 * destination search and nearby-candidate recommendation, the chosen place leads to sending a link
 * and waiting for the passenger's location, and then routes are built and vehicle and passenger
 * tracking begin. Each long-running task has its own Job field, so restarting a task cancels only
 * its previous run, and completion or finishFlow cancels the tracking jobs. The collector classes
 * write into _state directly, which is why it and pickupLinkRepository are internal.
 */
package com.vallerel.picko.presentation.pickup

import android.content.Context

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.core.common.util.UiState
import com.vallerel.picko.core.network.quota.KakaoApi
import com.vallerel.picko.core.network.quota.KakaoQuotaGuard
import com.vallerel.picko.data.contact.model.ContactLookupResult
import com.vallerel.picko.data.contact.model.ContactModel
import com.vallerel.picko.data.contact.repository.ContactRepository
import com.vallerel.picko.data.gleo.model.GleoActionResponseModel
import com.vallerel.picko.data.gleo.model.GleoActionStatus
import com.vallerel.picko.data.gleo.model.PickupRequestModel
import com.vallerel.picko.data.gleo.repository.GleoRepository
import com.vallerel.picko.data.navi.model.NaviDestinationModel
import com.vallerel.picko.data.navi.model.NaviGuidanceResult
import com.vallerel.picko.data.navi.repository.NaviRepository
import com.vallerel.picko.data.pickuplink.model.PickupSessionEndedException
import com.vallerel.picko.data.pickuplink.repository.PickupLinkRepository
import com.vallerel.picko.data.place.model.KakaoQuotaExceededException
import com.vallerel.picko.data.place.model.PickupRecommendException
import com.vallerel.picko.data.place.model.PlaceModel
import com.vallerel.picko.data.place.repository.PickupRecommendRepository
import com.vallerel.picko.data.place.repository.PlaceRepository
import com.vallerel.picko.data.route.repository.RouteRepository
import com.vallerel.picko.data.speech.repository.SpeechSynthesisRepository
import com.vallerel.picko.data.vehicle.model.VehicleLocationException
import com.vallerel.picko.data.vehicle.repository.VehicleRepository
import com.vallerel.picko.domain.pickup.usecase.FindPickupRoutesUseCase
import com.vallerel.picko.domain.pickup.usecase.ListenForPickupUseCase
import com.vallerel.picko.presentation.pickup.navigation.PickupFlowDestination
import com.vallerel.picko.presentation.voice.VoiceListener

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.concurrent.CancellationException

import javax.inject.Inject

import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

import timber.log.Timber

/**
 * Directions calls reserved by the quota check that runs before the destination search.
 */
private const val PICKUP_ROUTE_DIRECTIONS_CALLS = 1
/**
 * Delay before each ETA refresh, so the first refresh comes 10 seconds after driving starts.
 */
private const val VEHICLE_ETA_REFRESH_MILLIS = 10_000L
/**
 * Upper bound on waiting for a single vehicle fix in vehicleCoordinate.
 */
private const val VEHICLE_LOCATION_TIMEOUT_MILLIS = 5_000L
/**
 * Minimum move, in meters, before VehicleLocationCollector stores a new vehicle position.
 */
internal const val VEHICLE_MOVE_THRESHOLD_METERS = 10.0

/**
 * Requested means success and maps to null, so assigning the result clears the notice; every other
 * result has its own notice.
 */
private fun NaviGuidanceResult.toNotice(): PickupNotice? = when (this) {
    NaviGuidanceResult.Requested -> null
    NaviGuidanceResult.NotConnected -> PickupNotice.NaviUnavailable
    NaviGuidanceResult.LowBattery -> PickupNotice.NaviLowBattery
    NaviGuidanceResult.RouteTooFar -> PickupNotice.NaviRouteTooFar
    NaviGuidanceResult.RouteTooClose -> PickupNotice.NaviRouteTooClose
    NaviGuidanceResult.RouteFailed -> PickupNotice.NaviRouteFailed
}

/**
 * 픽업 플로우를 조율하는 ViewModel이다.
 *
 * 화면 상태는 [state], 화면 이동·종료 같은 일회성 지시는 [receiveSideEffect] 로 내보낸다.
 */
@HiltViewModel
internal class PickupFlowViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val gleoRepository: GleoRepository,
    private val contactRepository: ContactRepository,
    private val placeRepository: PlaceRepository,
    private val pickupRecommendRepository: PickupRecommendRepository,
    internal val pickupLinkRepository: PickupLinkRepository,
    private val routeRepository: RouteRepository,
    private val naviRepository: NaviRepository,
    private val vehicleRepository: VehicleRepository,
    private val findPickupRoutes: FindPickupRoutesUseCase,
    private val kakaoQuotaGuard: KakaoQuotaGuard,
    listenForPickup: ListenForPickupUseCase,
    speechSynthesis: SpeechSynthesisRepository,
) : ViewModel() {

    /**
     * Typed route arguments; the passenger name, place text and isGleoRequest flag are read from
     * here.
     */
    private val destination = savedStateHandle.toRoute<PickupFlowDestination>()

    /**
     * Seeded only with the request built from the route arguments; every other field starts at its
     * default until lookupContact updates it.
     */
    internal val _state = MutableStateFlow(
        PickupFlowState(request = PickupRequestModel(destination.passenger, destination.place)),
    )
    val state: StateFlow<PickupFlowState> = _state.asStateFlow()

    // 전달되지 못한 지시는 버리지 않고 다시 채널에 넣는다.
    private val _sideEffect: Channel<PickupFlowSideEffect> = Channel(
        Channel.BUFFERED,
        onUndeliveredElement = { _sideEffect.trySend(it) },
    )

    // 음성으로 받은 픽업 요청은 픽업 시작 지시로 내보낸다.
    private val voiceListener = VoiceListener(
        scope = viewModelScope,
        listenForPickup = listenForPickup,
        speechSynthesis = speechSynthesis,
        onRequested = { request -> _sideEffect.send(PickupFlowSideEffect.StartPickup(request)) },
    )

    /**
     * Limits Gleo to one reply per view model, even when the lookup is rerun after a permission
     * grant.
     */
    private var hasRespondedToGleo = false

    private var passengerJob: kotlinx.coroutines.Job? = null // 손님 위치 구독 조율 — trackVehicleLocation 과 대칭.

    private var lookupJob: kotlinx.coroutines.Job? = null // 명시적 재조회가 들어오면 직전 조회만 취소해 대신한다.
    private var linkJob: kotlinx.coroutines.Job? = null // 링크 발송~손님 위치 확보 시퀀스 조율(재시도·취소 대비).
    private var locationJob: kotlinx.coroutines.Job? = null // 차량 실시간 위치 구독 조율 — passengerJob 과 대칭.
    private var etaJob: kotlinx.coroutines.Job? = null // 차량 도착 예상 시간 갱신 주기 조율.

    /**
     * Voice state collection starts before the first lookup, and both run in viewModelScope for
     * the view model's lifetime.
     */
    init {
        viewModelScope.launch {
            voiceListener.state.collect(VoiceStateCollector(this@PickupFlowViewModel))
        }
        lookupContact()
    }

    /**
     * Suspends until an effect is available; each effect goes to exactly one receiver.
     */
    suspend fun receiveSideEffect(): PickupFlowSideEffect = _sideEffect.receive()

    /**
     * Reruns the lookup and cancels any lookup still in flight.
     */
    fun onContactPermissionGranted() = lookupContact()

    fun onContactSelected(contact: ContactModel) {
        _state.update { it.copy(selectedContact = contact, isVoiceRetryVisible = false) }
        // Destination search runs in a coroutine that is not kept in a Job field, so a later call
        // does not cancel it.
        viewModelScope.launch { proceedAfterContact() }
    }

    fun onSendLinkClicked() {
        // Does nothing until a contact is chosen, and cancels the earlier run so only one
        // send-and-wait sequence is active.
        val contact = _state.value.selectedContact ?: return
        linkJob?.cancel()
        linkJob = viewModelScope.launch {
            try {
                // The place is read inside the coroutine; without one, the job ends and linkStatus
                // keeps its current value.
                val place = _state.value.selectedPlace ?: return@launch
                _state.update { it.copy(linkStatus = LinkStatus.Sending) }
                // Status moves from Sending to WaitingLocation to Completed as each suspending
                // call returns, and every failure path resets it to Idle.
                pickupLinkRepository.sendLink(contact, place)

                _state.update { it.copy(linkStatus = LinkStatus.WaitingLocation) }
                val passenger = pickupLinkRepository.awaitPassengerLocation()

                // The passenger must be in state before prepareSpot runs, because prepareSpot
                // reads the position from state.
                _state.update { it.copy(linkStatus = LinkStatus.Completed, passenger = passenger) }
                // If the spot cannot be prepared (no place, passenger or vehicle fix), status
                // returns to Idle so the link can be sent again; vehicleCoordinate may already
                // have set a notice.
                if (!proceedAfterPassengerLocation(passenger)) {
                    _state.update { it.copy(linkStatus = LinkStatus.Idle) }
                }
            } catch (cancel: CancellationException) {
                // Rethrown so that onLinkWaitCancelled or a resend is not reported as a failed
                // send.
                throw cancel
            } catch (cause: PickupSessionEndedException) {
                Timber.w("위치 공유를 기다리는 중에 서버가 세션을 끝냈다: 취소=%s", cause.isCanceled)
                _state.update { it.copy(linkStatus = LinkStatus.Idle, notice = PickupNotice.SessionEnded) }
            } catch (cause: Exception) {
                Timber.w(cause, "링크 발송 또는 위치 공유 대기에 실패했다")
                _state.update { it.copy(linkStatus = LinkStatus.Idle, notice = PickupNotice.LinkSendFailed) }
            }
        }
    }

    fun onLinkWaitCancelled() {
        linkJob?.cancel()
        // Status resets immediately rather than waiting for the cancelled job to unwind.
        _state.update { it.copy(linkStatus = LinkStatus.Idle) }
    }

    /**
     * 링크 대기 화면이 다시 보일 때 호출된다. 이미 완료된 링크 상태만 [LinkStatus.Idle] 로 되돌린다.
     */
    fun onLinkScreenResumed() {
        _state.update {
            // Only Completed is reset, so returning to the link screen offers a fresh send;
            // Sending and WaitingLocation are left untouched.
            if (it.linkStatus == LinkStatus.Completed) it.copy(linkStatus = LinkStatus.Idle) else it
        }
    }

    fun onNearbySelected(place: PlaceModel) {
        _state.update { it.copy(selectedPlace = place, isVoiceRetryVisible = false) }
        // The link itself is sent only when onSendLinkClicked is called, not on selection.
        navigateTo(PickupStep.Link)
    }

    fun onStartNavigationClicked() {
        // 길 안내 시작을 차량 쪽에 알린 뒤 운전 단계로 넘어가 도착 예상 시간 갱신을 시작한다.
        val place = _state.value.selectedPlace
        // Without a selected place, guidance is not started, but the Driving step is still shown
        // and trackVehicleEta returns early.
        if (place != null) {
            vehicleRepository.onNavigationStarted(place.coordinate)
            // The route goes to the car's navigation, which starts guiding to the pickup spot.
            viewModelScope.launch {
                val result = naviRepository.startGuidance(NaviDestinationModel(name = place.name, coordinate = place.coordinate))
                // Failure is only logged here; unlike onGuideClicked, no notice is shown.
                if (result != NaviGuidanceResult.Requested) Timber.w("차량 내비 길 안내를 시작하지 못했다: %s", result)
            }
        }
        navigateTo(PickupStep.Driving)
        trackVehicleEta()
    }

    fun onPickupCompleted() {
        // 픽업 완료와 함께 위치 공유 세션을 닫는다.
        viewModelScope.launch {
            try {
                pickupLinkRepository.completeSession()
            } catch (cancel: CancellationException) {
                throw cancel
            } catch (cause: Exception) {
                // 실패는 기록만 하고 넘어간다.
                Timber.w(cause, "세션을 서버에서 닫지 못했다")
            }
        }
        // Stops ETA refresh and both location streams before the Complete step is shown.
        etaJob?.cancel()
        locationJob?.cancel()
        passengerJob?.cancel()
        navigateTo(PickupStep.Complete)
    }

    fun onCancelRequested() = _state.update { it.copy(isCancelDialogVisible = true) }

    fun onCancelContinued() = _state.update { it.copy(isCancelDialogVisible = false) }

    fun onCancelConfirmed() {
        // The dialog closes at once, but finishFlow waits until the server call returns or fails.
        _state.update { it.copy(isCancelDialogVisible = false) }
        viewModelScope.launch {
            try {
                pickupLinkRepository.cancelSession()
            } catch (cancel: CancellationException) {
                throw cancel
            } catch (cause: Exception) {
                // 서버에 알리지 못해도 플로우 종료는 막지 않는다.
                Timber.w(cause, "세션 취소를 서버에 알리지 못했다")
            }
            finishFlow()
        }
    }

    /**
     * 차량 내비 화면을 띄우고, 요청이 전달되면 플로우를 끝낸다. 실패하면 결과에 맞는 노티스를 띄운다.
     */
    fun onGuideClicked() {
        viewModelScope.launch {
            when (val result = naviRepository.showNavigationScreen()) {
                // Only a successful request ends the flow; any other result stays on screen with
                // its mapped notice.
                NaviGuidanceResult.Requested -> finishFlow()
                else -> {
                    Timber.w("차량 내비 화면을 띄우지 못했다: %s", result)
                    _state.update { it.copy(notice = result.toNotice()) }
                }
            }
        }
    }

    /** 노티스를 닫는다. 더 진행할 수 없는 노티스였다면 플로우도 끝낸다. */
    fun onNoticeDismissed() {
        // The notice is captured before clearing, so the decision uses the value the user saw.
        val dismissed = _state.value.notice
        _state.update { it.copy(notice = null) }
        when (dismissed) {
            // These notices leave no step to return to, so dismissing them closes the flow.
            PickupNotice.KakaoQuotaExceeded, PickupNotice.SessionEnded, PickupNotice.RecommendFailed -> finishFlow()
            else -> Unit
        }
    }

    /** 노티스를 닫고, 노티스 종류에 맞는 단계를 다시 시도한다. */
    fun onNoticeRetry() {
        // Retry without a notice does nothing.
        val notice = _state.value.notice ?: return
        _state.update { it.copy(notice = null) }
        when (notice) {
            PickupNotice.LocationPermissionDenied, PickupNotice.LocationUnavailable ->
                viewModelScope.launch {
                    // A location failure can come from place search or from spot preparation. For
                    // example, a contact chosen with no place and no candidates means the search
                    // is run again.
                    if (isPlaceSearchPending()) proceedAfterContact() else prepareSpot()
                }

            // A route failure retries by requesting the navigation screen again.
            PickupNotice.NaviRouteFailed -> onGuideClicked()

            // The resend passes through the same guards, so it still needs a selected contact and
            // place.
            PickupNotice.LinkSendFailed -> onSendLinkClicked()

            // 추천을 목적지 검색부터 다시 받는다.
            PickupNotice.RecommendFailed ->
                viewModelScope.launch { proceedAfterContact() }
            else -> Unit
        }
    }

    fun onLocationPrivacyCheckClicked(activityContext: Context) {
        vehicleRepository.showLocationAccessBlockedPopup(activityContext)
    }

    fun onVoiceRetryRequested() = _state.update { it.copy(isVoiceRetryVisible = true) }

    fun onVoiceRetryDismissed() {
        // Listening stops before the retry panel hides.
        voiceListener.stop()
        _state.update { it.copy(isVoiceRetryVisible = false) }
    }

    fun onVoiceRetryMicClicked() = voiceListener.start()

    /** 음성 안내를 재생하고 다시 청취한다. */
    fun onVoiceAnnounce(text: String) = voiceListener.announceAndRetry(text)

    /**
     * 후보를 비우고 주변 가게 단계를 음성 재시도 화면으로 띄운다.
     */
    private fun requestVoiceRetry() {
        // Candidates are cleared so the Nearby step shows the voice retry UI instead of an earlier
        // list.
        _state.update { it.copy(nearbyCandidates = persistentListOf(), isVoiceRetryVisible = true) }
        navigateTo(PickupStep.Nearby)
    }

    /**
     * 연락처가 정해진 뒤 목적지를 찾고 주변 픽업 후보를 추천받아 주변 가게 단계로 넘어간다.
     * 목적지나 후보를 얻지 못하면 [requestVoiceRetry] 로 되돌린다.
     */
    private suspend fun proceedAfterContact() {
        // Place text is required for the search, so a request without it goes to voice retry.
        val addressText = _state.value.request.place ?: return requestVoiceRetry()
        // 키워드 검색 1회와 길찾기 1회의 여유를 먼저 확인한다.
        if (!hasKakaoQuota(keywordSearches = 1, directions = PICKUP_ROUTE_DIRECTIONS_CALLS)) return
        // vehicleCoordinate has already set the notice when it returns null, so this only stops.
        val vehicleOrigin = vehicleCoordinate() ?: return
        val destination = try {
            placeRepository.findDestination(addressText, vehicleOrigin)
        } catch (_: KakaoQuotaExceededException) {
            _state.update { it.copy(notice = PickupNotice.KakaoQuotaExceeded) }
            return
        }
        // An unmatched destination also falls back to voice retry.
        if (destination == null) return requestVoiceRetry()

        val candidates = try {
            pickupRecommendRepository.recommend(vehicleOrigin, destination)
        } catch (cause: PickupRecommendException) {
            Timber.w(cause, "픽업 후보를 서버에서 받지 못했다")
            _state.update { it.copy(notice = PickupNotice.RecommendFailed) }
            return
        }
        // 빈 결과는 음성 재시도로 되돌린다.
        if (candidates.isEmpty()) return requestVoiceRetry()
        // The retry panel is hidden because a usable list is now present.
        _state.update { it.copy(nearbyCandidates = candidates.toPersistentList(), isVoiceRetryVisible = false) }
        navigateTo(PickupStep.Nearby)
    }

    /** 손님 위치를 받은 뒤 픽업 지점 단계를 준비한다. */
    private suspend fun proceedAfterPassengerLocation(passenger: Coordinate): Boolean =
        prepareSpot()

    /**
     * 차량 위치를 얻어 픽업 경로를 만들고 픽업 지점 단계로 넘어가 차량·손님 위치 추적을 시작한다.
     * 선택된 가게나 손님 위치, 차량 위치가 없으면 false를 반환한다.
     */
    private suspend fun prepareSpot(): Boolean {
        // Each missing precondition returns false without navigating; a missing vehicle fix also
        // leaves the notice set by vehicleCoordinate.
        val place = _state.value.selectedPlace ?: return false
        val passengerLocation = _state.value.passenger ?: return false
        val vehicleOrigin = vehicleCoordinate() ?: run {
            Timber.w("차량 위치를 받지 못해 픽업 경로를 만들지 못했다")
            return false
        }

        val routes = findPickupRoutes(
            vehicle = vehicleOrigin,
            passenger = passengerLocation,
            pickup = place.coordinate,
            pickupName = place.name,
        )

        // Routes are stored before tracking starts because PassengerLocationCollector and the ETA
        // loop both ignore updates while routes are null.
        _state.update { it.copy(vehicle = vehicleOrigin, routes = routes) }
        navigateTo(PickupStep.Spot)
        // Both trackers cancel any earlier stream of their own, so calling prepareSpot again does
        // not duplicate collectors.
        trackVehicleLocation()
        trackPassengerLocation()
        return true
    }

    /**
     * 차량 실시간 위치를 받아 상태를 갱신하기 시작한다. 위치 수신이 실패로 끝나면 기록만 남긴다.
     */
    private fun trackVehicleLocation() {
        // A VehicleLocationException ends tracking with only a log entry and no notice, and the
        // last stored vehicle position remains.
        locationJob?.cancel()
        locationJob = viewModelScope.launch {
            try {
                vehicleRepository.observeLocation().collect(VehicleLocationCollector(this@PickupFlowViewModel))
            } catch (cause: VehicleLocationException) {
                Timber.w(cause, "차량 위치 수신이 끝났다")
            }
        }
    }

    /**
     * 손님 실시간 위치를 받아 상태를 갱신하기 시작한다. 선택된 픽업 가게가 없으면 시작하지 않는다.
     */
    private fun trackPassengerLocation() {
        // The pickup coordinate is captured once, so the walk route keeps this end point until
        // tracking restarts.
        val pickup = _state.value.selectedPlace?.coordinate ?: return
        passengerJob?.cancel()
        passengerJob = viewModelScope.launch {
            pickupLinkRepository.observePassengerLocation().collect(PassengerLocationCollector(this@PickupFlowViewModel, pickup))
        }
    }

    /**
     * 차량 위치를 최대 5초 기다려 한 번 얻어 반환한다. 권한이 없거나 위치를 받지 못하면 그 분류를 노티스로 띄우고
     * null을 반환한다.
     */
    private suspend fun vehicleCoordinate(): Coordinate? {
        // A fix within 5 seconds returns from the function early, a timeout falls through to
        // LocationUnavailable, and an exception is mapped by its reason.
        val failure: PickupNotice = try {
            withTimeoutOrNull(VEHICLE_LOCATION_TIMEOUT_MILLIS) { vehicleRepository.observeLocation().first() }
                ?.let { return Coordinate(it.latitude, it.longitude) }
            PickupNotice.LocationUnavailable
        } catch (cause: VehicleLocationException) {
            when (cause.reason) {
                VehicleLocationException.Reason.Unsupported -> PickupNotice.LocationUnsupported
                VehicleLocationException.Reason.PermissionDenied -> PickupNotice.LocationPermissionDenied
                VehicleLocationException.Reason.Unavailable -> PickupNotice.LocationUnavailable
            }
        }
        // Every failure path reaches this point and sets exactly one notice.
        _state.update { it.copy(notice = failure) }
        return null
    }

    /**
     * 요청된 손님 이름으로 연락처를 찾는다. 하나를 찾으면 추천으로 이어가고, 여럿이면 연락처 선택 단계로,
     * 없으면 플로우를 끝낸다.
     */
    private fun lookupContact() {
        // Cancelling the previous lookup stops two lookups from both continuing after a permission
        // grant.
        lookupJob?.cancel()
        lookupJob = viewModelScope.launch {
            // The request is set only at construction, so this is the name from the route
            // arguments.
            val passengerName = _state.value.request.passenger
            _state.update { it.copy(contactLookup = UiState.Loading) }
            val lookup: UiState<ContactLookupResult> = try {
                UiState.Success(contactRepository.findByName(passengerName))
            } catch (cancel: CancellationException) {
                throw cancel
            } catch (cause: Exception) {
                UiState.Error(cause)
            }
            _state.update { it.copy(contactLookup = lookup) }
            // Gleo is answered before any navigation, and error results get an answer too.
            respondToGleo(lookup, passengerName)

            // An Error result is only kept in state; onContactPermissionGranted reruns the lookup.
            when (lookup) {
                is UiState.Success -> when (val result = lookup.data) {
                    is ContactLookupResult.Found -> {
                        _state.update { it.copy(selectedContact = result.contact) }
                        proceedAfterContact()
                    }

                    is ContactLookupResult.Multiple -> navigateTo(PickupStep.Contact)

                    // No match ends the flow after Gleo has been sent FAIL.
                    ContactLookupResult.NotFound -> finishFlow()
                }

                else -> Unit
            }
        }
    }

    /**
     * 카카오 호출을 시작하기 직전 quota 여유를 확인한다. 여유가 없으면 [PickupNotice.KakaoQuotaExceeded]를 안내한다.
     * 키워드 검색 횟수가 0이면 키워드 검색 여유는 확인하지 않는다.
     */
    private suspend fun hasKakaoQuota(keywordSearches: Int = 0, directions: Int): Boolean {
        // Short-circuit: with keywordSearches at 0, only directions are checked.
        // proceedAfterContact asks for 1 search and 1 directions call, and a lack of room for
        // either fails the check.
        val hasRoom = (keywordSearches == 0 ||
            kakaoQuotaGuard.hasRoom(KakaoApi.LocalKeywordSearch, keywordSearches)) &&
            kakaoQuotaGuard.hasRoom(KakaoApi.CarDirections, directions)
        if (!hasRoom) {
            // The notice is set here, so callers only need to return when the result is false.
            _state.update { it.copy(notice = PickupNotice.KakaoQuotaExceeded) }
        }
        return hasRoom
    }

    /**
     * 요청에 장소가 있고 연락처는 정해졌지만 아직 가게를 고르지 않았고 후보도 없는, 목적지 검색부터 다시 해야 하는
     * 상태인지 판단한다.
     */
    private fun isPlaceSearchPending(): Boolean =
        _state.value.let {
            // All four conditions must hold. For example, a retry after the link arrived has a
            // selected place, so prepareSpot runs instead.
            it.request.place != null &&
                it.selectedContact != null &&
                it.selectedPlace == null &&
                it.nearbyCandidates.isEmpty()
        }

    /**
     * 연락처 조회 결과를 길글레오 명령 응답으로 보고한다. 조회 중일 때는 아무것도 하지 않는다.
     */
    private fun respondToGleo(lookup: UiState<ContactLookupResult>, passengerName: String) {
        // Maps each lookup outcome to one status and message, and treats a SecurityException as a
        // missing contact permission.
        when (lookup) {
            is UiState.Success -> when (val result = lookup.data) {
                is ContactLookupResult.Found ->
                    respondToGleo(GleoActionStatus.SUCCESS, "Found the contact for $passengerName.")

                is ContactLookupResult.Multiple ->
                    respondToGleo(
                        GleoActionStatus.SUCCESS,
                        "There are ${result.candidates.size} contacts named $passengerName. Please choose one on the screen.",
                    )

                ContactLookupResult.NotFound ->
                    respondToGleo(GleoActionStatus.FAIL, "No contact named $passengerName was found.")
            }

            is UiState.Error ->
                respondToGleo(
                    GleoActionStatus.FAIL,
                    if (lookup.throwable is SecurityException) {
                        "Contact permission is required to find $passengerName. Please allow it on the screen."
                    } else {
                        "I could not read the contacts."
                    },
                )

            // lookupContact passes only Success or Error, so this branch does nothing for it.
            UiState.Loading -> Unit
        }
    }

    /** 길글레오가 띄운 플로우에서만, 한 번만 응답을 보낸다. */
    private fun respondToGleo(status: GleoActionStatus, message: String) {
        // The flag is set before sending, so a flow not launched by Gleo never replies and a Gleo
        // flow replies only once.
        if (destination.isGleoRequest && !hasRespondedToGleo) {
            hasRespondedToGleo = true
            gleoRepository.sendPickupResponse(GleoActionResponseModel(status, message))
        }
    }

    private fun navigateTo(step: PickupStep) {
        // trySend does not suspend, so plain callbacks can call this.
        _sideEffect.trySend(PickupFlowSideEffect.NavigateTo(step))
    }

    /**
     * 선택된 가게를 목적지로 10초마다 예상 시간·거리를 다시 받아, 경로의 차량 소요 시간을 갱신한다.
     */
    private fun trackVehicleEta() {
        // No ETA refresh runs without a selected place.
        val place = _state.value.selectedPlace ?: return
        val naviDestination = NaviDestinationModel(name = place.name, coordinate = place.coordinate)
        etaJob?.cancel()
        etaJob = viewModelScope.launch {
            // Loops until etaJob is cancelled by completion, by finishFlow, by a restart, or by
            // the end of viewModelScope.
            while (true) {
                delay(VEHICLE_ETA_REFRESH_MILLIS)
                // A null trip skips the update and keeps the previous duration.
                val trip = naviRepository.previewTrip(naviDestination)
                if (trip != null) {
                    Timber.d("차량 도착 시간 갱신: %d분, %dm", trip.durationMinutes, trip.distanceMeters)
                    _state.update { current ->
                        val routes = current.routes
                        // Only the vehicle leg's duration changes; distance is logged but not
                        // stored, and the refresh is dropped while routes are null.
                        if (routes != null) {
                            current.copy(routes = routes.copy(vehicle = routes.vehicle.copy(durationMinutes = trip.durationMinutes)))
                        } else {
                            current
                        }
                    }
                }
            }
        }
    }

    override fun onCleared() {
        // 끝나지 않은 위치 공유 세션을 버린다.
        pickupLinkRepository.abandonSession()
        super.onCleared()
    }

    /**
     * Shared by cancel confirmation, a successful guide request, fatal notice dismissal and a
     * contact not found.
     */
    private fun finishFlow() {
        etaJob?.cancel()
        locationJob?.cancel()
        passengerJob?.cancel()
        _sideEffect.trySend(PickupFlowSideEffect.FinishFlow)
    }

    // 음악 버튼은 아무 동작도 하지 않는다.
    fun onMusicClicked() {}
}
