// A stand-in for the Kakao vector map SDK's route lines (com.kakao.vectormap.route): only what
// RouteMap uses. MapView draws the lines of the layer.
package com.kakao.vectormap.route

import android.view.View
import com.kakao.vectormap.LatLng
import kotlin.math.hypot

class RouteLineStyle private constructor(val width: Float, val color: Int) {
    companion object {
        @JvmStatic
        fun from(width: Float, color: Int): RouteLineStyle = RouteLineStyle(width, color)
    }
}

class RouteLineSegment private constructor(val points: List<LatLng>, val style: RouteLineStyle) {
    companion object {
        @JvmStatic
        fun from(points: List<LatLng>, style: RouteLineStyle): RouteLineSegment = RouteLineSegment(points, style)
    }
}

class RouteLineOptions private constructor(val segment: RouteLineSegment) {
    companion object {
        @JvmStatic
        fun from(segment: RouteLineSegment): RouteLineOptions = RouteLineOptions(segment)
    }
}

class RouteLineManager internal constructor(view: View) {
    val layer = RouteLineLayer(view)
}

class RouteLineLayer internal constructor(private val view: View) {
    internal val lines = mutableListOf<RouteLine>()

    fun addRouteLine(options: RouteLineOptions): RouteLine =
        RouteLine(view, options.segment).also {
            lines += it
            view.invalidate()
        }

    fun removeAll() {
        lines.clear()
        view.invalidate()
    }
}

class RouteLine internal constructor(private val view: View, segment: RouteLineSegment) {
    internal var segment = segment
        private set

    /** The share of the line already passed, 0..1. */
    var progress = 0f
        private set

    fun changeSegments(segment: RouteLineSegment) {
        this.segment = segment
        view.invalidate()
    }

    /** The share of the line's length before the point of the line nearest [point]; NaN for a line without length. */
    fun getProgressFromPoint(point: LatLng): Float {
        val points = segment.points
        val lengths = points.zipWithNext { a, b -> hypot(b.latitude - a.latitude, b.longitude - a.longitude) }
        val total = lengths.sum()
        if (total == 0.0) return Float.NaN
        var best = Double.MAX_VALUE
        var bestAlong = 0.0
        var before = 0.0
        points.zipWithNext().forEachIndexed { index, (a, b) ->
            val dx = b.longitude - a.longitude
            val dy = b.latitude - a.latitude
            val length = lengths[index]
            val t = if (length == 0.0) 0.0 else
                (((point.longitude - a.longitude) * dx + (point.latitude - a.latitude) * dy) / (length * length)).coerceIn(0.0, 1.0)
            val distance = hypot(a.longitude + t * dx - point.longitude, a.latitude + t * dy - point.latitude)
            if (distance < best) {
                best = distance
                bestAlong = before + t * length
            }
            before += length
        }
        return (bestAlong / total).toFloat()
    }

    /** The stand-in draws no animation: the progress is set at once. */
    fun progressTo(progress: Float, durationMillis: Int) {
        this.progress = progress
        view.invalidate()
    }
}
