/*
 * Routes navigation events, each given as a type string and a text payload, to the matching method
 * on a NaviHelperEventDispatcher. Most payloads are JSON, decoded through one shared generic
 * helper; a payload that fails to decode is logged and dropped. The speed-limit event is the
 * exception: its payload is parsed as a plain integer. setEventManager must be called before any
 * recognised event is dispatched.
 */
package ai.telrebex.playground.navi.helper.callback

import ai.telrebex.playground.navi.constants.NaviErrorCode
import ai.telrebex.playground.navi.constants.NavigationStatus
import ai.telrebex.playground.navi.constants.RouteOption
import ai.telrebex.playground.navi.data.BookmarkInfo
import ai.telrebex.playground.navi.data.CameraAlert
import ai.telrebex.playground.navi.data.CautionPoint
import ai.telrebex.playground.navi.data.ChargerOperator
import ai.telrebex.playground.navi.data.CurrentLocationInfo
import ai.telrebex.playground.navi.data.DestinationArrivedInfo
import ai.telrebex.playground.navi.data.DestinationInfo
import ai.telrebex.playground.navi.data.DrivingInfo
import ai.telrebex.playground.navi.data.RecentDestinationInfo
import ai.telrebex.playground.navi.data.RouteStartInfo
import ai.telrebex.playground.navi.data.RouteStateInfo
import ai.telrebex.playground.navi.data.TBTInfo
import ai.telrebex.playground.navi.data.TripInfo
import ai.telrebex.playground.navi.data.WaypointArrivedInfo
import ai.telrebex.playground.navi.data.WaypointChangedInfo
import ai.telrebex.playground.navi.data.WaypointInfo
import ai.telrebex.playground.navi.helper.manager.NaviHelperEventDispatcher
import ai.telrebex.playground.navi.helper.utils.LogTag
import ai.telrebex.playground.navi.helper.utils.NaviJsonConfig
import ai.telrebex.playground.navi.helper.utils.NaviLogger
import kotlinx.serialization.SerializationException
import kotlinx.serialization.serializer

class CallbackDispatcher {
    /**
     * Log tag shared by every warning this class writes, so both kinds of dropped-payload warning
     * come out under one tag.
     */
    private val tag = LogTag.buildTag(CallbackDispatcher::class.java.simpleName)
    /**
     * Shared JSON configuration; its serializersModule also provides the serializers used in
     * decodePayload.
     */
    private val json = NaviJsonConfig.json
    /**
     * Raw text of the last accepted speed-limit payload. It starts empty and is updated only after
     * the payload parses as an Int.
     */
    private var lastSpeedLimit = ""
    /**
     * Must be set through setEventManager before dispatchEvent meets a known type. Otherwise
     * reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var eventManager: NaviHelperEventDispatcher

    /**
     * Replaces any earlier manager. Later events go only to the new one.
     */
    fun setEventManager(manager: NaviHelperEventDispatcher) {
        this.eventManager = manager
    }


    /**
     * Matches type exactly and is case-sensitive. The when has no else branch, so an unknown type
     * is ignored without a log line and never touches eventManager. Listener methods run inline on
     * the caller's thread, after decoding succeeds.
     */
    fun dispatchEvent(type: String, data: String) {
        when (type) {
            "NotifyDestinationArrived" -> {
                // A null result means decodePayload has already logged the failure. The early
                // return then skips the listener call, and every decoding branch below follows
                // this pattern.
                val info =
                    decodePayload<DestinationArrivedInfo>(type, data)
                        ?: return
                eventManager.notifyDestinationArrived(info)
            }

            "NotifyWaypointInfo" -> {
                // List payloads must be JSON arrays. An empty array "[]" decodes to an empty list,
                // and that empty list is still forwarded.
                val info =
                    decodePayload<List<WaypointInfo>>(type, data)
                        ?: return
                eventManager.notifyWaypointInfo(info)
            }

            "NotifyBookmarkChanged" -> {
                // No payload is needed here, so data is ignored and the manager is just signalled.
                eventManager.notifyBookMarkChanged()
            }

            "NotifyRouteOptionChanged" -> {
                // Decoded as JSON, unlike the speed limit below, so raw unquoted text fails and is
                // dropped.
                val info =
                    decodePayload<RouteOption>(type, data)
                        ?: return
                eventManager.notifyRouteOptionChanged(info)
            }

            "NotifyTripInfo" -> {
                val info =
                    decodePayload<TripInfo>(type, data)
                        ?: return
                eventManager.notifyTripInfo(info)
            }

            "NotifyTBTInfo" -> {
                val info =
                    decodePayload<List<TBTInfo>>(type, data)
                        ?: return
                eventManager.notifyTbtInfo(info)
            }

            "NotifyWaypointArrived" -> {
                val info =
                    decodePayload<WaypointArrivedInfo>(type, data)
                        ?: return
                eventManager.notifyWaypointArrived(info)
            }
            "NotifyDestinationChanged" -> {
                // Payload-free event. data is not read.
                eventManager.notifyDestinationChanged()
            }

            "NotifyCurrentRoadSpeedLimit" -> {
                // Not JSON: the text must be a bare decimal Int. For example, "80" gives 80, while
                // "80.5", " 80" or a value past Int range gives null.
                val speedLimit = data.toIntOrNull()
                if (speedLimit == null) {
                    NaviLogger.warn(this.tag, "Ignored unsupported payload for $type")
                    return
                }
                // After this step lastSpeedLimit equals data for every accepted payload. The
                // notification below is sent either way, so the same limit repeated twice is
                // dispatched twice.
                if (lastSpeedLimit.isEmpty() || lastSpeedLimit != data) {
                    lastSpeedLimit = data
                }
                eventManager.notifyCurrentRoadSpeedLimit(speedLimit)
            }

            "NotifyDrivingInfo" -> {
                val info =
                    decodePayload<DrivingInfo>(type, data)
                        ?: return
                eventManager.notifyDrivingInfo(info)
            }

            "NotifyRouteCancelled" -> {
                // Like the other signal-only branches, this one forwards nothing from data.
                eventManager.notifyRouteCancelled()
            }

            "NotifyRouteEnded" -> {
                eventManager.notifyRouteEnded()
            }

            "NotifyError" -> {
                // The error payload goes through the same JSON path, so a malformed error report
                // is itself only logged and not forwarded.
                val info =
                    decodePayload<NaviErrorCode>(type, data)
                        ?: return
                eventManager.notifyError(info)
            }

            "NotifyChargerOperatorInfo" -> {
                val info =
                    decodePayload<List<ChargerOperator>>(type, data)
                        ?: return
                eventManager.notifyChargerOperatorInfo(info)
            }

            "NotifyReRouteEnd" -> {
                // Signal-only event. data is ignored.
                eventManager.notifyReRouteEnded()
            }

            "NotifyCautionPointInfo" -> {
                val info =
                    decodePayload<List<CautionPoint>>(type, data)
                        ?: return
                eventManager.notifyCautionPointInfo(info)
            }

           "NotifyBookmarkInfo" -> {
                val info =
                    decodePayload<List<BookmarkInfo>>(type, data)
                        ?: return
                eventManager.notifyBookmarkInfo(info)
            }

            "NotifyWaypointChanged" -> {
                val info =
                    decodePayload<WaypointChangedInfo>(type, data)
                        ?: return
                eventManager.notifyWaypointChanged(info)
            }

            "NotifyDestinationInfo" -> {
                val info =
                    decodePayload<DestinationInfo>(type, data)
                        ?: return
                eventManager.notifyDestinationInfo(info)
            }

            "NotifyCameraAlert" -> {
                val info =
                    decodePayload<List<CameraAlert>>(type, data)
                        ?: return
                eventManager.notifyCameraAlert(info)
            }

            "NotifyRoutingCompleted" -> {
                // Signal-only event. data is ignored.
                eventManager.notifyRoutingCompleted()
            }

            "NotifyNavigationStatus" -> {
                // Decoded as JSON like the other typed payloads.
                val info =
                    decodePayload<NavigationStatus>(type, data)
                        ?: return
                eventManager.notifyNavigationStatus(info)
            }

            "NotifyRouteStateInfo" -> {
                val info =
                    decodePayload<RouteStateInfo>(type, data)
                        ?: return
                eventManager.notifyRouteStateInfo(info)
            }
            "NotifyRecentDestinationInfo" -> {
                val info =
                    decodePayload<List<RecentDestinationInfo>>(type, data)
                        ?: return
                eventManager.notifyRecentDestinationInfo(info)
            }
            "NotifyRouteStarted" -> {
                val info =
                    decodePayload<RouteStartInfo>(type, data)
                        ?: return
                eventManager.notifyRouteStarted(info)
            }
            "NotifyCurrentLocationInfo" -> {
                val info =
                    decodePayload<CurrentLocationInfo>(type, data)
                        ?: return
                eventManager.notifyCurrentLocationInfo(info)
            }
        }
    }

    /**
     * Returns null instead of throwing, so each caller can stop with a plain "?: return".
     */
    private inline fun <reified T> decodePayload(           // 어떤 타입 T인지를 런타임에서 json이 알 수 있도록 함.
        eventType: String,                                      // 함수에 reified를 붙이면 타입 매개변수를 함수 본문 안에서 런타임으로 꺼내 볼 수 있도록 컴파일러가 도와줌.
        payload: String, // json 역직렬화
    ): T? =
        try {
            // Taking the serializer from serializersModule lets parameterised types such as
            // List<TBTInfo> decode using the configured module. Both lookup and parse failures
            // raise SerializationException inside this try.
            json.decodeFromString(json.serializersModule.serializer<T>(), payload)
        } catch (e: SerializationException) {
            // Only SerializationException is caught. Any other exception from decoding propagates
            // out of dispatchEvent to its caller.
            NaviLogger.warn(tag, "Ignored unsupported payload for $eventType")
            null
        }
}
