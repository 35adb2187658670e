package com.vallerel.picko.presentation.pickup.component

import android.view.View.VISIBLE
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.isVisible
import com.kakao.vectormap.KakaoMap
import com.kakao.vectormap.KakaoMapReadyCallback
import com.kakao.vectormap.LatLng
import com.kakao.vectormap.MapLifeCycleCallback
import com.kakao.vectormap.MapView
import com.vallerel.picko.core.common.model.Coordinate

/**
 * Hosts a MapView whose gestures are off and draws markers as Compose overlays at screen points
 * projected from the map. The bottom of the map fades out towards containerBottom.
 */
@Composable
fun RouteMap(
    modifier: Modifier,
    viewportCenter: Coordinate?,
    markers: List<MapMarkerSlot>,
    onMapError: ((Exception) -> Unit)?,
    containerBottom: Dp,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val isCameraMoving = remember { mutableStateOf(false) }
    // The map callbacks are built once inside remember, so they read these holders to reach the
    // latest error handler and markers. A null handler becomes a no-op.
    val currentOnMapError = rememberUpdatedState(onMapError ?: {})
    val currentMarkers = rememberUpdatedState(markers)
    val cameraMoveCount = remember { mutableIntStateOf(0) }
    val kakaoMap = remember { mutableStateOf<KakaoMap?>(null) }
    val markerPoints = remember { mutableStateOf<List<IntOffset>>(emptyList()) }

    val mapView =
        remember {
            // Created once per composition. The callbacks capture the viewportCenter of the first
            // composition, so later centers are not seen by getPosition.
            MapView(context).also { view ->
                view.setZIndex(MapZIndex)
                view.start(
                    object : MapLifeCycleCallback() {
                        override fun onMapDestroy() {
                            kakaoMap.value = null
                        }

                        override fun onMapError(error: Exception) {
                            kakaoMap.value = null
                            currentOnMapError.value(error)
                        }
                    },
                    object : KakaoMapReadyCallback() {
                        // With no center yet, the map opens at 0,0.
                        override fun getPosition(): LatLng =
                            viewportCenter?.toLatLng() ?: LatLng.from(0.0, 0.0)

                        override fun getZoomLevel(): Int = 16

                        override fun onMapReady(map: KakaoMap) {
                            for (type in CameraGestures) {
                                map.setGestureEnable(type, false)
                            }
                            map.setPadding(160, 110, 160, 110)
                            map.setOnCameraMoveStartListener { _, _ ->
                                isCameraMoving.value = true
                            }
                            // Projecting again at move end keeps markers aligned with the final
                            // camera. It also clears the dimming set at move start.
                            map.setOnCameraMoveEndListener { movedMap, _, _ ->
                                markerPoints.value = currentMarkers.value.projectOn(movedMap)
                                cameraMoveCount.intValue = cameraMoveCount.intValue + 1
                                isCameraMoving.value = false
                            }
                            // Published only after listeners and padding are set, so the frame
                            // loop below only runs against a configured map.
                            kakaoMap.value = map
                        }
                    },
                )
            }
        }

    DisposableEffect(mapView, context) {
        // Throws if the context chain has no lifecycle owner.
        val lifecycleOwner = requireNotNull(context.findLifecycleOwner())
        val observer = mapView.lifecycleObserver()
        lifecycleOwner.lifecycle.addObserver(observer)

        // Clearing kakaoMap before finish() cancels the frame loop, so it does not project on a
        // finished map.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            kakaoMap.value = null
            mapView.finish()
        }
    }

    val map = kakaoMap.value
    if (map != null) {
        // Re-projects the markers onto the screen every frame while this map instance is live.
        LaunchedEffect(map) {
            // Runs until the map instance changes or becomes null, either of which leaves or
            // restarts this effect.
            while (true) {
                withFrameNanos { }
                markerPoints.value = currentMarkers.value.projectOn(map)
            }
        }
    }

    // Offscreen compositing makes DstOut erase only this layer's pixels, leaving the content
    // behind visible. For example, with height 1000px and containerBottom at 1000px, the fade
    // spans 600 to 1000. It stays clear until 920, then erases fully by 1000.
    Box(
        modifier =
            modifier
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .drawWithContent {
                    val bottom = containerBottom.toPx()
                    drawContent()
                    drawRect(
                        brush =
                            Brush.verticalGradient(
                                0.0f to Color.Transparent,
                                0.8f to Color.Transparent,
                                1.0f to Color.Black,
                                startY = size.height * 0.6f,
                                endY = bottom,
                            ),
                        blendMode = BlendMode.DstOut,
                    )
                },
    ) {
        AndroidView(
            factory = { mapView },
            modifier =
                Modifier
                    .fillMaxSize()
                    .graphicsLayer { alpha = if (isCameraMoving.value) 0.3f else 1f },
            update = { view ->
                if (!view.isVisible) {
                    view.visibility = VISIBLE
                }
            },
        )

        // Markers are drawn in ascending priority, so higher-priority markers end up on top.
        val points = markerPoints.value
        // Points are index-aligned with the list last projected. Markers beyond that list are
        // skipped until the next projection.
        markers.indices
            .sortedBy { markers[it].priority }
            .forEach { index ->
                if (index < points.size) {
                    val point = points[index]
                    val slot = markers[index]
                    MapMarker(
                        modifier =
                            Modifier.offset {
                                // Anchors the marker's bottom-center on the point. For an 80px
                                // marker, it shifts left 40px and up 80px.
                                val x = with(density) { MarkerSize.toPx() / 2f }
                                val y = with(density) { MarkerSize.toPx() }
                                IntOffset(point.x.toInt() - x.toInt(), point.y.toInt() - y.toInt())
                            },
                        slot = slot,
                    )
                }
            }
    }
}
