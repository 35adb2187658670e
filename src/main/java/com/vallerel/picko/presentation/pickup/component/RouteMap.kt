/*
 * Shows a Kakao vector map whose camera the user cannot move, with route lines drawn by the map
 * and Compose markers laid over it at the markers' projected screen positions. The first RouteMap
 * draws routes with animated progress, fits the camera to the remaining route points and the
 * markers, refits every ten seconds, tweens markers between positions, and has MarkerLayer place
 * labels so they avoid badges and each other. The second RouteMap centres on a given coordinate,
 * re-projects markers every frame, dims the map while the camera moves and fades the content out
 * toward a bottom edge. In both, map callbacks write Compose state that effects and composition
 * read, and the MapView is started once, resumed and paused with the lifecycle, and finished on
 * dispose.
 */
package com.vallerel.picko.presentation.pickup.component

import android.content.Context
import android.content.ContextWrapper
import android.view.View.VISIBLE
import androidx.compose.animation.core.animateIntOffsetAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.kakao.vectormap.GestureType
import com.kakao.vectormap.KakaoMap
import com.kakao.vectormap.KakaoMapReadyCallback
import com.kakao.vectormap.LatLng
import com.kakao.vectormap.MapLifeCycleCallback
import com.kakao.vectormap.MapView
import com.kakao.vectormap.camera.CameraAnimation
import com.kakao.vectormap.camera.CameraUpdateFactory
import com.kakao.vectormap.route.RouteLine
import com.kakao.vectormap.route.RouteLineOptions
import com.kakao.vectormap.route.RouteLineSegment
import com.kakao.vectormap.route.RouteLineStyle
import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.core.designsystem.theme.PickoTheme
import com.vallerel.picko.data.route.model.remainingPointsFrom
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Both overloads turn off every gesture in this list in onMapReady, so the camera moves only
 * through the initial position, fitCamera and the refit loop.
 */
internal val CameraGestures = listOf(
    GestureType.Pan, GestureType.Zoom, GestureType.Rotate, GestureType.Tilt,
    GestureType.RotateZoom, GestureType.OneFingerZoom, GestureType.TwoFingerSingleTap,
    GestureType.OneFingerDoubleTap, GestureType.LongTapAndDrag,
)

/**
 * Latitude goes first and longitude second, matching the order LatLng.from takes them in.
 */
internal fun Coordinate.toLatLng(): LatLng = LatLng.from(latitude, longitude)

/**
 * Converted with roundToPx and passed to placeLabel as the gap between a badge and its label.
 */
private val LabelGap = 14.dp

@Composable
fun RouteMap(
    routes: List<MapRouteLine>,
    markers: List<MapMarkerSlot>,
    onMapError: (Exception) -> Unit,
    modifier: Modifier = Modifier,
) {
    // In previews and inspection tools no MapView is created; only a box in the surface colour is
    // drawn.
    if (LocalInspectionMode.current) {
        Box(modifier = modifier.background(PickoTheme.colors.surfaceIce))
        return
    }

    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Keyed on context, so a new context builds a new view, and the DisposableEffect below, keyed
    // on mapView, starts that view afresh.
    val mapView = remember(context) { MapView(context) }
    // Null until onMapReady, and cleared on map destroy and on dispose; every effect below keys on
    // it, so each one reruns once the map becomes ready.
    val kakaoMapRef = remember(mapView) { mutableStateOf<KakaoMap?>(null) }
    // The map callbacks are registered only once, so they read the latest lambda and marker list
    // through these holders.
    val onMapErrorState = rememberUpdatedState(onMapError)
    val latestMarkers = rememberUpdatedState(markers)
    // One screen point per marker index, null where toScreenPoint returns null; written by the
    // camera callbacks and the projection effects.
    val markerPoints = remember { mutableStateOf<List<IntOffset?>>(emptyList()) }
    val isCameraMoving = remember { mutableStateOf(false) }
    // Bumped on every camera move end, and copied into lastRenderedCameraIdleSignal after each
    // composition, so markersMustSnap stays true for exactly the first composition after a move.
    // For example, signal 3 against rendered 2 makes markers snap; once SideEffect sets both to 3,
    // later changes tween again.
    val cameraIdleSignal = remember { mutableIntStateOf(0) }
    val lastRenderedCameraIdleSignal = remember { mutableIntStateOf(0) }
    val markersMustSnap = isCameraMoving.value ||
        lastRenderedCameraIdleSignal.intValue != cameraIdleSignal.intValue
    SideEffect { lastRenderedCameraIdleSignal.intValue = cameraIdleSignal.intValue }

    // A route line needs at least two points, so shorter routes are never drawn, fitted or given
    // progress; focusPoint still reads the unfiltered first route.
    val drawableRoutes = routes.filter { it.points.size >= 2 }
    // Used only as the map's starting position in getPosition: the first point of the first route,
    // otherwise the first marker's coordinate.
    val focusPoint = routes.firstOrNull()?.points?.firstOrNull() ?: markers.firstOrNull()?.coordinate
    val markerCoordinates = markers.map { it.coordinate }
    // Used as an effect key, compared by equality, so route lines are rebuilt and the camera is
    // refitted only when a route's points or colour change, not when only progressFrom does.
    val routeRevision = drawableRoutes.map { it.points to it.color }
    val progressStarts = drawableRoutes.map { it.progressFrom }
    // Indices match drawableRoutes; the route effect fills this list, and the progress effect
    // reads it.
    val routeLines = remember(mapView) { mutableListOf<RouteLine>() }
    val latestRoutes = rememberUpdatedState(drawableRoutes)
    val latestMarkerCoordinates = rememberUpdatedState(markerCoordinates)

    Box(modifier = modifier) {
        AndroidView(factory = { mapView }, modifier = Modifier.fillMaxSize())
        // Snapping while the camera moves, or just after it stops, keeps the markers from tweening
        // away from the map point they are attached to.
        val positionSpec = if (markersMustSnap) snap<IntOffset>() else tween(durationMillis = MARKER_MOVE_MILLIS)
        // key(index) gives each marker index its own animation state; an entry stays null until
        // markerPoints has a point for that index, and its first animation starts from that point.
        val animatedPoints = markers.indices.map { index ->
            key(index) {
                markerPoints.value.getOrNull(index)?.let {
                    animateIntOffsetAsState(targetValue = it, animationSpec = positionSpec, label = "markerPosition").value
                }
            }
        }
        MarkerLayer(markers = markers, points = animatedPoints, modifier = Modifier.fillMaxSize())
    }

    // Rerun when the lifecycle owner or the view changes; the previous run's onDispose finishes
    // the map and clears the reference first.
    DisposableEffect(lifecycleOwner, mapView) {
        mapView.start(
            object : MapLifeCycleCallback() {
                override fun onMapDestroy() {
                    kakaoMapRef.value = null
                }

                override fun onMapError(error: Exception) {
                    onMapErrorState.value(error)
                }
            },
            object : KakaoMapReadyCallback() {
                override fun onMapReady(kakaoMap: KakaoMap) {
                    CameraGestures.forEach { kakaoMap.setGestureEnable(it, false) }
                    kakaoMap.setPadding(MAP_HORIZONTAL_PADDING, MAP_VERTICAL_PADDING, MAP_HORIZONTAL_PADDING, MAP_VERTICAL_PADDING)
                    kakaoMap.setOnCameraMoveStartListener { _, _ -> isCameraMoving.value = true }
                    // Re-projects the latest markers, clears the moving flag, then bumps the
                    // signal so the next composition places markers with snap.
                    kakaoMap.setOnCameraMoveEndListener { _, _, _ ->
                        markerPoints.value = latestMarkers.value.projectOn(kakaoMap)
                        isCameraMoving.value = false
                        cameraIdleSignal.intValue += 1
                    }
                    kakaoMapRef.value = kakaoMap
                }

                // Reads focusPoint as it was when this effect ran; later changes to the routes do
                // not move the starting position.
                override fun getPosition(): LatLng = focusPoint?.toLatLng() ?: super.getPosition()

                override fun getZoomLevel(): Int = SINGLE_POINT_ZOOM_LEVEL
            },
        )
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> mapView.resume()
                Lifecycle.Event.ON_PAUSE -> mapView.pause()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            mapView.finish()
            kakaoMapRef.value = null
        }
    }

    // If the line count is unchanged, each existing line gets its new segment in place. Otherwise
    // every line is removed from the layer and rebuilt, so two routes turning into three replaces
    // all three.
    LaunchedEffect(kakaoMapRef.value, routeRevision) {
        val manager = kakaoMapRef.value?.routeLineManager ?: return@LaunchedEffect
        val layer = manager.layer ?: return@LaunchedEffect
        val nextLines = drawableRoutes.map { route ->
            RouteLineSegment.from(route.points.map { it.toLatLng() }, RouteLineStyle.from(ROUTE_LINE_WIDTH, route.color.toArgb()))
        }
        if (routeLines.size == nextLines.size) {
            routeLines.forEachIndexed { index, line -> line.changeSegments(nextLines[index]) }
        } else {
            layer.removeAll()
            routeLines.clear()
            nextLines.forEach { routeLines.add(layer.addRouteLine(RouteLineOptions.from(it))) }
        }
    }

    // Reads routeLines as left by the effect above, which is declared earlier and never suspends.
    // Each line's progress point is found from its route's progressFrom; NaN results are skipped,
    // and the rest are clamped to 0..1 and animated over 900 ms.
    LaunchedEffect(kakaoMapRef.value, routeRevision, progressStarts) {
        routeLines.forEachIndexed { index, line ->
            val start = progressStarts.getOrNull(index) ?: return@forEachIndexed
            line.getProgressFromPoint(start.toLatLng())
                .takeIf { !it.isNaN() }
                ?.let { line.progressTo(it.coerceIn(0f, 1f), ROUTE_PROGRESS_DURATION_MILLIS) }
        }
    }

    // Moves the camera at once, with no animation, when the map becomes ready or the route
    // geometry changes.
    LaunchedEffect(kakaoMapRef.value, routeRevision) {
        val map = kakaoMapRef.value ?: return@LaunchedEffect
        fitCamera(map, latestRoutes.value, latestMarkerCoordinates.value, animation = null)
    }

    // Refits every 10 s with an 800 ms animation, reading the latest routes and markers; the loop
    // is cancelled when the map reference changes.
    LaunchedEffect(kakaoMapRef.value) {
        val map = kakaoMapRef.value ?: return@LaunchedEffect
        while (true) {
            delay(CAMERA_REFIT_INTERVAL_MILLIS)
            fitCamera(map, latestRoutes.value, latestMarkerCoordinates.value, CameraAnimation.from(CAMERA_MOVE_MILLIS))
        }
    }

    // Projects markers every frame while the camera moves, for at most 1.5 s. After that it
    // projects once more and clears the flag, so the flag ends false even when no move-end
    // callback arrives in time.
    LaunchedEffect(kakaoMapRef.value, isCameraMoving.value) {
        val map = kakaoMapRef.value ?: return@LaunchedEffect
        if (!isCameraMoving.value) return@LaunchedEffect
        withTimeoutOrNull(CAMERA_MOVE_TIMEOUT_MILLIS) {
            // Keep the markers on their map positions frame by frame while the camera moves.
            while (true) {
                markerPoints.value = latestMarkers.value.projectOn(map)
                withFrameNanos { }
            }
        }
        markerPoints.value = latestMarkers.value.projectOn(map)
        isCameraMoving.value = false
    }

    // Re-projects when marker coordinates change and the camera does not move.
    LaunchedEffect(kakaoMapRef.value, markerCoordinates) {
        val map = kakaoMapRef.value ?: return@LaunchedEffect
        markerPoints.value = markers.projectOn(map)
    }
}

/**
 * Takes the first markers.size children as badges and the rest as labels, matching the order of
 * the content block below. Badges are centred on their points. Labels are placed northernmost
 * first, each avoiding every badge and every label placed before it.
 */
@Composable
private fun MarkerLayer(
    markers: List<MapMarkerSlot>,
    points: List<IntOffset?>,
    modifier: Modifier = Modifier,
) {
    // Each marker index keeps its last label side and passes it as the preferred side next time,
    // so a label does not flip between measurements while a free spot remains.
    val lastSides = remember { mutableMapOf<Int, LabelSide>() }
    val measurePolicy = remember(markers, points, lastSides) {
        MeasurePolicy { measurables, constraints ->
            val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            val badges = measurables.take(markers.size).map { it.measure(looseConstraints) }
            val labels = measurables.drop(markers.size).map { it.measure(looseConstraints) }
            val visibleBounds = IntRect(0, 0, constraints.maxWidth, constraints.maxHeight)
            val labelGap = LabelGap.roundToPx()
            val badgeAnchors = badges.mapIndexed { index, badge ->
                points.getOrNull(index)?.let {
                    // Centres the badge on its point: a point at (100,200) with a 40×30 badge
                    // gives a top-left of (80,185).
                    IntRect(IntOffset(it.x - badge.width / 2, it.y - badge.height / 2), IntSize(badge.width, badge.height))
                }
            }
            // Starts out holding every badge rectangle, so no label covers any badge, including
            // badges placed later in the loop.
            val placements = badgeAnchors.filterNotNull().toMutableList()
            val labelAnchors = arrayOfNulls<IntRect>(markers.size)
            // Markers without a screen point are skipped and get no label; children that are never
            // placed are not drawn.
            markers.indices.sortedWith(compareByDescending { markers[it].coordinate.latitude }).forEach { index ->
                val badgeRect = badgeAnchors[index] ?: return@forEach
                val label = labels[index]
                val placement = placeLabel(
                    badge = badgeRect,
                    labelSize = IntSize(label.width, label.height),
                    bounds = visibleBounds,
                    occupied = placements,
                    gap = labelGap,
                    preferred = lastSides[index],
                )
                lastSides[index] = placement.side
                labelAnchors[index] = placement.rect
                placements.add(placement.rect)
            }
            // Fills the whole incoming constraints, so points are laid out in the same pixel space
            // as the map view beneath.
            layout(constraints.maxWidth, constraints.maxHeight) {
                badges.forEachIndexed { index, badge -> badgeAnchors[index]?.let { badge.place(it.topLeft) } }
                labels.forEachIndexed { index, label -> labelAnchors[index]?.let { label.place(it.topLeft) } }
            }
        }
    }
    Layout(
        modifier = modifier,
        content = {
            markers.forEach { marker -> Box { marker.badge() } }
            markers.forEach { marker -> Box { marker.label() } }
        },
        measurePolicy = measurePolicy,
    )
}

/**
 * Collects the route points still ahead of each progressFrom, or all points when there is no start
 * or remainingPointsFrom returns null, and adds the marker coordinates. Two or more points are
 * fitted at zoom 17 at most, one point is centred at zoom 16, and with none the camera is left
 * alone.
 */
private fun fitCamera(
    map: KakaoMap,
    routes: List<MapRouteLine>,
    markerCoordinates: List<Coordinate>,
    animation: CameraAnimation?,
) {
    val routeCoordinates = routes.flatMap { route ->
        val start = route.progressFrom
        (if (start != null) remainingPointsFrom(route.points, start) else null) ?: route.points
    }
    val cameraCoordinates = routeCoordinates + markerCoordinates
    val update = when {
        cameraCoordinates.size >= 2 -> CameraUpdateFactory.fitMapPoints(
            cameraCoordinates.map { it.toLatLng() }.toTypedArray(),
            0,
            FIT_MAX_ZOOM_LEVEL,
        )
        cameraCoordinates.size == 1 -> CameraUpdateFactory.newCenterPosition(cameraCoordinates.first().toLatLng(), SINGLE_POINT_ZOOM_LEVEL)
        else -> return
    }
    // A null animation moves the camera at once, which the route effect uses; the refit loop
    // passes an animation.
    if (animation == null) map.moveCamera(update) else map.moveCamera(update, animation)
}

/**
 * Keeps index alignment with the marker list, with null where a coordinate has no screen point.
 */
private fun List<MapMarkerSlot>.projectOn(map: KakaoMap): List<IntOffset?> =
    map { marker -> map.toScreenPoint(marker.coordinate.toLatLng())?.let { IntOffset(it.x, it.y) } }

private const val FIT_MAX_ZOOM_LEVEL = 17
private const val SINGLE_POINT_ZOOM_LEVEL = 16
private const val MAP_HORIZONTAL_PADDING = 160
private const val MAP_VERTICAL_PADDING = 110
private const val MARKER_MOVE_MILLIS = 900
private const val CAMERA_MOVE_MILLIS = 800
/**
 * Upper bound on the frame-by-frame projection loop run after a camera move starts.
 */
private const val CAMERA_MOVE_TIMEOUT_MILLIS = 1_500L
private const val CAMERA_REFIT_INTERVAL_MILLIS = 10_000L
private const val ROUTE_LINE_WIDTH = 16f
private const val ROUTE_PROGRESS_DURATION_MILLIS = 900

/**
 * The MapView is built and started during the first composition, and viewportCenter is read only
 * then as the start position, or (0,0) without it. Markers are re-projected every frame and drawn
 * bottom-centred on their points. The map fades to 30% opacity while the camera moves.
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
    // A null callback becomes a no-op, so the error callback can always be invoked.
    val currentOnMapError = rememberUpdatedState(onMapError ?: {})
    val currentMarkers = rememberUpdatedState(markers)
    val cameraMoveCount = remember { mutableIntStateOf(0) }
    val kakaoMap = remember { mutableStateOf<KakaoMap?>(null) }
    val markerPoints = remember { mutableStateOf<List<IntOffset?>>(emptyList()) }

    val mapView =
        remember {
            MapView(context).also { view ->
                view.setZIndex(MapZIndex)
                view.start(
                    object : MapLifeCycleCallback() {
                        override fun onMapDestroy() {
                            kakaoMap.value = null
                        }

                        override fun onMapError(error: Exception) {
                            // Clearing the map ends the per-frame projection loop below.
                            kakaoMap.value = null
                            currentOnMapError.value(error)
                        }
                    },
                    object : KakaoMapReadyCallback() {
                        override fun getPosition(): LatLng =
                            viewportCenter?.toLatLng() ?: LatLng.from(0.0, 0.0)

                        override fun getZoomLevel(): Int = SINGLE_POINT_ZOOM_LEVEL

                        override fun onMapReady(map: KakaoMap) {
                            for (type in CameraGestures) {
                                map.setGestureEnable(type, false)
                            }
                            map.setPadding(MAP_HORIZONTAL_PADDING, MAP_VERTICAL_PADDING, MAP_HORIZONTAL_PADDING, MAP_VERTICAL_PADDING)
                            map.setOnCameraMoveStartListener { _, _ ->
                                isCameraMoving.value = true
                            }
                            map.setOnCameraMoveEndListener { movedMap, _, _ ->
                                markerPoints.value = currentMarkers.value.projectOn(movedMap)
                                cameraMoveCount.intValue = cameraMoveCount.intValue + 1
                                isCameraMoving.value = false
                            }
                            kakaoMap.value = map
                        }
                    },
                )
            }
        }

    DisposableEffect(mapView, context) {
        // Walks the ContextWrapper chain to an owner and throws if the context has none.
        val lifecycleOwner = requireNotNull(context.findLifecycleOwner())
        val observer = mapView.lifecycleObserver()
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            // Clears the map before finishing the view, which cancels the projection loop.
            kakaoMap.value = null
            mapView.finish()
        }
    }

    val map = kakaoMap.value
    // Once the map goes null this effect leaves composition, and its loop is cancelled.
    if (map != null) {
        // Re-projects the markers onto the screen every frame while this map instance is live.
        LaunchedEffect(map) {
            while (true) {
                withFrameNanos { }
                markerPoints.value = currentMarkers.value.projectOn(map)
            }
        }
    }

    Box(
        modifier =
            modifier
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .drawWithContent {
                    val bottom = containerBottom.toPx()
                    drawContent()
                    // The gradient runs from 60% of the height down to containerBottom: it is
                    // transparent for the first 80% of that span and then turns black, and DstOut
                    // removes content where it is black, so the map and markers fade out toward
                    // containerBottom.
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
        // markerPoints can lag behind a changed marker list, so indices with no point yet are
        // skipped.
        markers.indices
            .sortedBy { markers[it].priority }
            .forEach { index ->
                if (index < points.size) {
                    val point = points[index] ?: return@forEach
                    val slot = markers[index]
                    MapMarker(
                        modifier =
                            Modifier.offset {
                                // Puts the box's bottom centre on the point: with an 80 dp marker
                                // at density 2 that is 160 px, so a point at (300,500) gives an
                                // offset of (220,340).
                                val x = with(density) { MarkerSize.toPx() / 2f }
                                val y = with(density) { MarkerSize.toPx() }
                                IntOffset(point.x - x.toInt(), point.y - y.toInt())
                            },
                        slot = slot,
                    )
                }
            }
    }
}

private const val MapZIndex = 0

private val MarkerSize = 80.dp

/** A marker drawn over the map: its badge in a [MarkerSize] box, anchored at the bottom centre. */
@Composable
private fun MapMarker(modifier: Modifier, slot: MapMarkerSlot) {
    Box(modifier = modifier.size(MarkerSize), contentAlignment = Alignment.BottomCenter) { slot.badge() }
}

/**
 * Tail-recursive through baseContext; a context that is neither an owner nor a wrapper ends the
 * search with null.
 */
private tailrec fun Context.findLifecycleOwner(): LifecycleOwner? = when (this) {
    is LifecycleOwner -> this
    is ContextWrapper -> baseContext.findLifecycleOwner()
    else -> null
}

/** Resumes and pauses the map with its lifecycle owner. */
private fun MapView.lifecycleObserver() = LifecycleEventObserver { _, event ->
    when (event) {
        Lifecycle.Event.ON_RESUME -> resume()
        Lifecycle.Event.ON_PAUSE -> pause()
        else -> Unit
    }
}
