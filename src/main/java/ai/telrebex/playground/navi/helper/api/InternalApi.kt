package ai.telrebex.playground.navi.helper.api

import android.graphics.Rect

interface InternalApi {
    /**
     * Updates the region of the screen occupied by the caller.
     *
     * @param region A `Rect` object representing the region occupied by the caller.
     */
    @PrivateApi
    fun updateOccupiedRegion(region: Rect)
}
