/*
 * Receives ResponseParcel callbacks over INaviServiceCallbackV2 and copies each into EventData,
 * replacing null fields with empty strings. It passes only the type and data on to the
 * CallbackDispatcher. setEventManager just forwards the event manager to that dispatcher.
 */
package ai.telrebex.playground.navi.helper.callback

import ai.telrebex.playground.navi.INaviServiceCallbackV2
import ai.telrebex.playground.navi.ResponseParcel
import ai.telrebex.playground.navi.helper.manager.NaviHelperEventDispatcher
import ai.telrebex.playground.navi.internal.EventData
import ai.telrebex.playground.navi.internal.TargetSDK

internal class ResponseCallbackV2(private val responseHandler: CallbackDispatcher) :
    INaviServiceCallbackV2.Stub() {

    internal fun setEventManager(manager: NaviHelperEventDispatcher) {
        responseHandler.setEventManager(manager)
    }

    // Missing parcel fields become empty strings
    private fun toEventData(parcel: ResponseParcel): EventData {
        return EventData(
            parcel.requestId ?: "",
            parcel.targetId ?: "",
            parcel.targetSdk ?: "",
            parcel.type ?: "",
            parcel.data ?: ""
        )
    }

    override fun onResponse(response: ResponseParcel) {
        val eventData = toEventData(response)
        // A parcel whose targetSdk differs from the string form of TargetSDK.NaviHelper is dropped
        // here, with no log or error.
        if (eventData.targetSdk == TargetSDK.NaviHelper.toString()) {
            responseHandler.dispatchEvent(eventData.type, eventData.data)
        }
    }
}
