/*
 * Tests FusedLocation against a FusedLocationService served into the test application. Before each
 * test the car is placed at one fixed position. serveCar grants the fused-location permission and
 * initializes a FusedLocation, so every test starts from a bound client that has the permission.
 * Callbacks run only when idle() drains the main looper. The shared listener appends each location
 * or error to seen, so a test can assert on exactly what arrived and in what order.
 */
package ai.telrebex.playground.location.fused

import ai.telrebex.playground.location.fused.constant.TelrebexPermission
import ai.telrebex.playground.location.fused.listener.FusedLocationListener
import ai.telrebex.playground.location.fused.listener.ProximityAlertListener
import ai.telrebex.playground.location.fused.model.LocationData
import ai.telrebex.playground.location.fused.model.ProximityAlertEvent
import ai.telrebex.playground.location.fused.model.ProximityAlertRequest
import ai.telrebex.playground.location.fused.model.ProximityTransition
import ai.telrebex.playground.service.location.fused.FusedLocationService
import android.app.Activity
import android.os.Looper
import com.vallerel.picko.data.vehicle.model.VehicleLocation
import com.vallerel.picko.data.vehicle.repositoryimpl.FusedLocationVehicleRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FusedLocationTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var car: FusedLocationService
    private lateinit var fused: FusedLocation
    /**
     * Holds LocationData, null or Exception values in the order they arrive; the type is Any?
     * because onChanged may pass null.
     */
    private val seen = mutableListOf<Any?>()

    private val listener = object : FusedLocationListener {
        override fun onChanged(location: LocationData?) { seen += location }
        override fun onError(exception: Exception) { seen += exception }
    }

    @Before
    fun serveCar() {
        car = FusedLocationService.serveTo(app)
        car.moveTo(37.5665, 126.9780)
        shadowOf(app).grantPermissions(TelrebexPermission.FUSED_LOCATION)
        fused = FusedLocation(app)
        // Checked before initialize, so an unsupported SDK fails the test here rather than in a
        // later call.
        assertTrue(fused.isSupported())
        fused.initialize()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun theAppSeesTheCarsPositionAsAVehicleLocation() {
        val locations = mutableListOf<VehicleLocation>()
        // Unconfined runs the collector at once on this thread, so it subscribes before idle()
        // runs. Cancelling after one idle limits the list to the fixes that idle delivered.
        val collecting = CoroutineScope(Dispatchers.Unconfined).launch {
            FusedLocationVehicleRepository(app).observeLocation().toList(locations)
        }
        idle()
        collecting.cancel()
        assertEquals(listOf(37.5665 to 126.9780), locations.map { it.latitude to it.longitude })
        // single() also checks that exactly one fix was collected.
        assertEquals(5f, locations.single().accuracyMeters)
    }

    @Test
    fun lastKnownLocationIsTheCarsPosition() {
        fused.getLastKnownLocation(listener)
        idle()
        // A delta of 0.0 requires the exact latitude the car was moved to.
        assertEquals(37.5665, (seen.single() as LocationData).latitude, 0.0)
    }

    @Test
    fun aProximityAlertEntersInsideItsRadiusAndNotOutside() {
        val events = mutableListOf<ProximityAlertEvent>()
        // onError rethrows, so any registration error fails the test.
        val alerts = object : ProximityAlertListener {
            override fun onRegistered(alertId: String) {}
            override fun onTransition(event: ProximityAlertEvent) { events += event }
            override fun onError(exception: Exception) { throw exception }
        }
        // Both alerts watch only ENTER and share one listener. A single ENTER event therefore
        // shows that the alert in range fired and the one out of range stayed silent.
        val enter = setOf(ProximityTransition.ENTER)
        fused.addProximityAlert(ProximityAlertRequest(37.5668, 126.9780, 100f, enter), alerts) // ~33 m away
        fused.addProximityAlert(ProximityAlertRequest(37.5800, 126.9780, 100f, enter), alerts) // ~1.5 km away
        idle()
        assertEquals(listOf(ProximityTransition.ENTER), events.map { it.transition })
    }

    @Test
    fun withoutThePermissionTheSdkRefuses() {
        shadowOf(app).denyPermissions(TelrebexPermission.FUSED_LOCATION)
        // The permission is revoked after initialize, yet registration checks it again and throws
        // at call time.
        assertThrows(SecurityException::class.java) { fused.registerFusedLocationCallback(listener) }
    }

    @Test
    fun theBlockedPopupStartsTheSensorPrivacyDialog() {
        // The popup needs an Activity context. The test builds an activity and inspects the intent
        // it starts instead of showing anything.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        FusedLocation(activity).showLocationAccessBlockedPopup()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("ai.umos.intent.action.SENSOR_PRIVACY_DIALOG", intent.action)
        // getIntExtra falls back to 0 here, so a missing extra fails the check instead of passing.
        assertEquals(3, intent.getIntExtra("sensor", 0))
    }
}
