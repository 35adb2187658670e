// A stand-in for the Kakao vector map SDK (com.kakao.vectormap), which Maven Central does not serve:
// only the classes and members RouteMap uses. The map is a plain area with the route lines drawn on
// it; the camera and the screen projection follow Web Mercator.
package com.kakao.vectormap

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.View
import com.kakao.vectormap.camera.CameraAnimation
import com.kakao.vectormap.camera.CameraPosition
import com.kakao.vectormap.camera.CameraUpdate
import com.kakao.vectormap.route.RouteLineManager
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sin

class LatLng private constructor(val latitude: Double, val longitude: Double) {
    companion object {
        @JvmStatic
        fun from(latitude: Double, longitude: Double): LatLng = LatLng(latitude, longitude)
    }
}

enum class GestureType { Pan, Zoom, Rotate, Tilt, RotateZoom, OneFingerZoom, TwoFingerSingleTap, OneFingerDoubleTap, LongTapAndDrag }

abstract class MapLifeCycleCallback {
    abstract fun onMapDestroy()

    abstract fun onMapError(error: Exception)
}

abstract class KakaoMapReadyCallback {
    abstract fun onMapReady(kakaoMap: KakaoMap)

    open fun getPosition(): LatLng = LatLng.from(37.5665, 126.9780)

    open fun getZoomLevel(): Int = 15
}

/** The map's view: a plain area; the map is handed to the ready callback once the view runs. */
class MapView(context: Context) : View(context) {
    private var map: KakaoMap? = null
    private var lifeCycleCallback: MapLifeCycleCallback? = null
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
    }

    fun start(lifeCycleCallback: MapLifeCycleCallback, readyCallback: KakaoMapReadyCallback) {
        this.lifeCycleCallback = lifeCycleCallback
        Handler(Looper.getMainLooper()).post {
            if (this.lifeCycleCallback == null) return@post
            val ready = KakaoMap(this, readyCallback.getPosition(), readyCallback.getZoomLevel())
            map = ready
            readyCallback.onMapReady(ready)
        }
    }

    fun resume() = invalidate()

    /**
     * Does nothing in this stub, unlike the SDK's MapView, which pauses its map rendering here.
     */
    fun pause() = Unit

    fun finish() {
        val callback = lifeCycleCallback ?: return
        lifeCycleCallback = null
        map = null
        callback.onMapDestroy()
    }

    fun setZIndex(zIndex: Int) {
        z = zIndex.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(PLAIN_COLOR)
        val map = map ?: return
        map.routeLineManager.layer.lines.forEach { line ->
            val points = line.segment.points.mapNotNull { map.toScreenPoint(it) }
            if (points.size < 2) return@forEach
            val path = Path().apply {
                moveTo(points[0].x.toFloat(), points[0].y.toFloat())
                points.drop(1).forEach { lineTo(it.x.toFloat(), it.y.toFloat()) }
            }
            linePaint.color = line.segment.style.color
            linePaint.strokeWidth = line.segment.style.width
            canvas.drawPath(path, linePaint)
        }
    }

    private companion object {
        const val PLAIN_COLOR = 0xFFE8ECEF.toInt()
    }
}

/** The map's camera (centre, zoom, padding), its projection and its route lines. */
class KakaoMap internal constructor(internal val view: MapView, center: LatLng, zoomLevel: Int) {
    fun interface OnCameraMoveStartListener {
        fun onCameraMoveStart(kakaoMap: KakaoMap, gestureType: GestureType?)
    }

    fun interface OnCameraMoveEndListener {
        fun onCameraMoveEnd(kakaoMap: KakaoMap, position: CameraPosition, gestureType: GestureType?)
    }

    private var center = center
    private var zoomLevel = zoomLevel
    private val padding = IntArray(4)
    private val enabledGestures = GestureType.entries.toMutableSet()
    private var moveStartListener: OnCameraMoveStartListener? = null
    private var moveEndListener: OnCameraMoveEndListener? = null

    val routeLineManager = RouteLineManager(view)

    /**
     * This stub only records the setting: it handles no touch input, so, unlike the SDK's map,
     * turning a gesture on or off changes nothing a user could do.
     */
    fun setGestureEnable(type: GestureType, enable: Boolean) {
        if (enable) enabledGestures += type else enabledGestures -= type
    }

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        padding[0] = left
        padding[1] = top
        padding[2] = right
        padding[3] = bottom
    }

    fun setOnCameraMoveStartListener(listener: OnCameraMoveStartListener?) {
        moveStartListener = listener
    }

    fun setOnCameraMoveEndListener(listener: OnCameraMoveEndListener?) {
        moveEndListener = listener
    }

    fun moveCamera(update: CameraUpdate) = moveCamera(update, null)

    /** The stand-in draws no animation: the camera lands at once. */
    fun moveCamera(update: CameraUpdate, animation: CameraAnimation?) {
        moveStartListener?.onCameraMoveStart(this, null)
        when (update) {
            is CameraUpdate.Center -> {
                center = update.position
                zoomLevel = update.zoomLevel
            }
            is CameraUpdate.Fit -> fit(update)
        }
        view.invalidate()
        moveEndListener?.onCameraMoveEnd(this, CameraPosition(center, zoomLevel), null)
    }

    /** The screen point of [position] in the view; null while the view has no size. */
    fun toScreenPoint(position: LatLng): Point? {
        if (view.width == 0 || view.height == 0) return null
        val x = worldX(position.longitude, zoomLevel) - worldX(center.longitude, zoomLevel)
        val y = worldY(position.latitude, zoomLevel) - worldY(center.latitude, zoomLevel)
        val originX = padding[0] + (view.width - padding[0] - padding[2]) / 2.0
        val originY = padding[1] + (view.height - padding[1] - padding[3]) / 2.0
        return Point((originX + x).toInt(), (originY + y).toInt())
    }

    private fun fit(update: CameraUpdate.Fit) {
        val points = update.points
        if (points.isEmpty()) return
        val west = points.minOf { it.longitude }
        val east = points.maxOf { it.longitude }
        val north = points.maxOf { it.latitude }
        val south = points.minOf { it.latitude }
        center = LatLng.from(
            latitudeAt((worldY(north, 0) + worldY(south, 0)) / 2),
            (west + east) / 2,
        )
        val width = view.width - padding[0] - padding[2] - 2 * update.padding
        val height = view.height - padding[1] - padding[3] - 2 * update.padding
        zoomLevel = if (width <= 0 || height <= 0) update.maxZoomLevel else {
            (update.maxZoomLevel downTo 0).firstOrNull { zoom ->
                worldX(east, zoom) - worldX(west, zoom) <= width && worldY(south, zoom) - worldY(north, zoom) <= height
            } ?: 0
        }
    }

    private companion object {
        const val TILE_SIZE = 256.0

        fun worldSize(zoom: Int) = TILE_SIZE * 2.0.pow(zoom)

        fun worldX(longitude: Double, zoom: Int) = (longitude + 180.0) / 360.0 * worldSize(zoom)

        fun worldY(latitude: Double, zoom: Int): Double {
            val s = sin(Math.toRadians(latitude)).coerceIn(-0.9999, 0.9999)
            return (0.5 - ln((1 + s) / (1 - s)) / (4 * PI)) * worldSize(zoom)
        }

        fun latitudeAt(worldY0: Double): Double {
            val n = PI * (1 - 2 * worldY0 / TILE_SIZE)
            return Math.toDegrees(kotlin.math.atan(kotlin.math.sinh(n)))
        }
    }
}
