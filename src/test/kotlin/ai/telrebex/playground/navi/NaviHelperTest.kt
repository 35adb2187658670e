/*
 * Provides a rig that serves NaviService for a NaviHelper to bind to, plus tests of the helper and
 * of CallbackDispatcher. serve builds the service and registers its binder under a fixed
 * component. It also grants the three route permissions. Each helper test then initializes a
 * helper and waits in idleUntil for the connect callback. The helper tests go from request to
 * service to listener with no looper idle before the assertion. CallbackDispatcherTest passes
 * event names and raw payload strings straight to the dispatcher, with no service involved.
 */
package ai.telrebex.playground.navi

import ai.telrebex.playground.navi.constants.NaviErrorCode
import ai.telrebex.playground.navi.constants.RouteOption
import ai.telrebex.playground.navi.constants.WaypointIndex
import ai.telrebex.playground.navi.data.DestinationInfo
import ai.telrebex.playground.navi.data.NavigationScreenRequest
import ai.telrebex.playground.navi.data.RecentDestinationInfo
import ai.telrebex.playground.navi.data.RequestWaypointInfo
import ai.telrebex.playground.navi.data.RouteInfo
import ai.telrebex.playground.navi.data.WaypointInfo
import ai.telrebex.playground.navi.helper.NaviHelper
import ai.telrebex.playground.navi.helper.callback.CallbackDispatcher
import ai.telrebex.playground.navi.helper.listener.NaviHelperEventListener
import ai.telrebex.playground.navi.helper.manager.NaviHelperEventDispatcher
import ai.telrebex.playground.service.navi.NaviService
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Serves the stand-in navigation service the way the car would, and connects a NaviHelper to it. */
object NaviServiceRig {
    /**
     * A bind to this package and class name receives the binder registered in serve.
     */
    val component = ComponentName("ai.telrebex.playground.service.navi", "ai.telrebex.playground.service.navi.NaviService")
    /**
     * All three are granted in serve; a test revokes one of them to check that the helper refuses
     * the matching request.
     */
    val permissions = arrayOf(
        "telrebex.car.permission.NAVI_ROUTE",
        "telrebex.car.permission.NAVI_ROUTE_SEARCH",
        "telrebex.car.permission.NAVI_CUSTOM_MAP",
    )

    fun serve(latitude: Double, longitude: Double): NaviService {
        val app = RuntimeEnvironment.getApplication()
        // create() runs the service's onCreate before its position is set and its binder is taken.
        val service = Robolectric.buildService(NaviService::class.java).create().get()
        service.latitude = latitude
        service.longitude = longitude
        // The binder from this one onBind call is what a bind to component receives.
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent()))
        shadowOf(app).grantPermissions(*permissions)
        return service
    }

    /** Runs the main looper until done() holds: the bind is made on a background thread. */
    fun idleUntil(done: () -> Boolean) {
        // Polls for at most 5 seconds. Each pass drains the main looper and then sleeps 10 ms so
        // the background bind thread can post. The final assert reads done() once more and fails
        // with "timed out" if it never held.
        val end = System.currentTimeMillis() + 5_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NaviHelperTest {
    private lateinit var service: NaviService
    private val helper = NaviHelper(RuntimeEnvironment.getApplication())

    @Before
    fun connect() {
        service = NaviServiceRig.serve(37.5665, 126.9780)
        var connected = false
        // The failure callback rethrows, so a connection error is raised instead of silently
        // leaving connected false.
        helper.initialize({ connected = true }, { throw it })
        NaviServiceRig.idleUntil { connected }
    }

    @Test
    fun otherRequestsAreAnsweredThroughTheListener() {
        val seen = mutableListOf<String>()
        helper.addListener(object : NaviHelperEventListener {
            override fun onWayPointInfo(waypointInfoList: List<WaypointInfo>) { seen += waypointInfoList.map { "waypoint ${it.name}" } }
            override fun onDestinationInfo(destinationInfo: DestinationInfo) { seen += "destination ${destinationInfo.name}" }
            override fun onRouteCancelled() { seen += "cancelled" }
            override fun onRecentDestinationInfo(recentDestinationInfoList: List<RecentDestinationInfo>) { seen += recentDestinationInfoList.map { "recent ${it.name}" } }
        })
        // requestRoute and addWaypoint add nothing to seen, because this listener does not
        // override the callbacks they might trigger. The four queries after them produce the
        // expected entries in call order.
        helper.requestRoute(RouteInfo(37.5765, 126.9780, null, null, "City Hall", "", "", "", RouteOption.RECOMMENDED))
        helper.addWaypoint(RequestWaypointInfo(37.5700, 126.9800, "Cafe", WaypointIndex.FIRST, "", "", ""))
        helper.getWaypointInfo()
        helper.getDestinationInfo()
        helper.cancelRoute()
        helper.getRecentDestinationInfo()
        // The recent entry is the route requested above, still listed after the cancel.
        assertEquals(listOf("waypoint Cafe", "destination City Hall", "cancelled", "recent City Hall"), seen)
    }

    @Test
    fun aRequestWithoutItsPermissionIsRefused() {
        // Only NAVI_CUSTOM_MAP is revoked. The helper must throw before the request reaches the
        // service, which the null screen confirms.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("telrebex.car.permission.NAVI_CUSTOM_MAP")
        assertThrows(SecurityException::class.java) { helper.requestNavigationScreen(NavigationScreenRequest.Foreground) }
        assertNull(service.screen)
    }
}

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallbackDispatcherTest {
    @Test
    fun payloadsAreDecodedLenientlyAndBadOnesDropped() {
        val errors = mutableListOf<NaviErrorCode>()
        val speeds = mutableListOf<Int>()
        val dispatcher = CallbackDispatcher()
        dispatcher.setEventManager(NaviHelperEventDispatcher().apply {
            addListener(object : NaviHelperEventListener {
                override fun onError(errorCode: NaviErrorCode) { errors += errorCode }
                override fun onCurrentRoadSpeedLimit(speed: Int) { speeds += speed }
            })
        })
        // The quoted and the bare forms of an error name both decode to their codes.
        dispatcher.dispatchEvent("NotifyError", "\"CAUSE_LOW_BATTERY\"")
        dispatcher.dispatchEvent("NotifyError", "CAUSE_SEARCH_ROUTE")
        // An unknown name is dropped, so errors ends with two entries rather than three.
        dispatcher.dispatchEvent("NotifyError", "NOT_A_CODE")
        dispatcher.dispatchEvent("NotifyCurrentRoadSpeedLimit", "60")
        // "60.0" does not decode as an Int and is dropped, so speeds holds only the 60 sent just
        // before.
        dispatcher.dispatchEvent("NotifyCurrentRoadSpeedLimit", "60.0")
        assertEquals(listOf(NaviErrorCode.CAUSE_LOW_BATTERY, NaviErrorCode.CAUSE_SEARCH_ROUTE), errors)
        assertEquals(listOf(60), speeds)
    }
}
