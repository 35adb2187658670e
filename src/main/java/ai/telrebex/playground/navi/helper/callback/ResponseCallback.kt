/*
 * Receives INaviServiceCallback binder calls and hands each response's type and data strings
 * unchanged to the CallbackDispatcher. setEventManager only forwards the event manager to that
 * dispatcher.
 */
package ai.telrebex.playground.navi.helper.callback

import ai.telrebex.playground.navi.INaviServiceCallback
import ai.telrebex.playground.navi.helper.manager.NaviHelperEventDispatcher

internal class ResponseCallback(private val responseHandler: CallbackDispatcher) : INaviServiceCallback.Stub() {

    internal fun setEventManager(manager: NaviHelperEventDispatcher) {
        responseHandler.setEventManager(manager)
    }

    override fun onResponse(type: String, data: String) {
        responseHandler.dispatchEvent(type,data)
    }
}
