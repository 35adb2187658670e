// A stand-in for the Kakao vector map SDK's camera classes (com.kakao.vectormap.camera): only what
// RouteMap uses. KakaoMap.moveCamera applies the updates.
package com.kakao.vectormap.camera

import com.kakao.vectormap.LatLng

class CameraAnimation private constructor(val durationMillis: Int) {
    companion object {
        @JvmStatic
        fun from(durationMillis: Int): CameraAnimation = CameraAnimation(durationMillis)
    }
}

class CameraPosition(val position: LatLng, val zoomLevel: Int)

sealed class CameraUpdate {
    internal class Center(val position: LatLng, val zoomLevel: Int) : CameraUpdate()

    internal class Fit(val points: List<LatLng>, val padding: Int, val maxZoomLevel: Int) : CameraUpdate()
}

object CameraUpdateFactory {
    /** Centres [position] at [zoomLevel]. */
    @JvmStatic
    fun newCenterPosition(position: LatLng, zoomLevel: Int): CameraUpdate = CameraUpdate.Center(position, zoomLevel)

    /** Frames every point, with [padding] px inside the map's padding, at most at [maxZoomLevel]. */
    @JvmStatic
    fun fitMapPoints(points: Array<LatLng>, padding: Int, maxZoomLevel: Int): CameraUpdate =
        CameraUpdate.Fit(points.toList(), padding, maxZoomLevel)
}
