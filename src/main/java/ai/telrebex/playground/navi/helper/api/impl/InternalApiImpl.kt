/*
 * Implements InternalApi by logging each occupied-region update and passing the Rect straight to
 * the NaviServiceManager given at construction; it keeps no state of its own.
 */
package ai.telrebex.playground.navi.helper.api.impl

import ai.telrebex.playground.navi.helper.api.InternalApi
import ai.telrebex.playground.navi.helper.manager.NaviServiceManager
import ai.telrebex.playground.navi.helper.utils.LogTag
import ai.telrebex.playground.navi.helper.utils.NaviLogger

import android.graphics.Rect

class InternalApiImpl(private val serviceManager: NaviServiceManager) : InternalApi {
    private val logTag = LogTag.buildTag(InternalApiImpl::class.java.simpleName)

    override fun updateOccupiedRegion(rect: Rect) {
        NaviLogger.info(logTag, "updateOccupiedRegion $rect")
        // The Rect is neither checked nor copied here.
        serviceManager.updateOccupiedRegion(rect)
    }
}
