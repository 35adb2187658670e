/*
 * Three Robolectric tests drive SDK calls end to end and print each callback instead of asserting
 * on it. Each test first serves a service for the SDK object to bind to. It then creates and
 * initializes the object, registers a listener and issues calls. Finally it waits or idles the
 * main looper so the callbacks run before the method returns. The speech test shares one done flag
 * across its two phases: a callback sets it and pumpUntil waits on it, so each phase ends on
 * success, refusal or error.
 */
package ai.telrebex.playground

import ai.telrebex.playground.caas.service.speech.SpeechService
import ai.telrebex.playground.location.fused.FusedLocation
import ai.telrebex.playground.location.fused.constant.TelrebexPermission
import ai.telrebex.playground.location.fused.listener.ProximityAlertListener
import ai.telrebex.playground.location.fused.model.ProximityAlertEvent
import ai.telrebex.playground.location.fused.model.ProximityAlertRequest
import ai.telrebex.playground.location.fused.model.ProximityTransition
import ai.telrebex.playground.navi.NaviServiceRig
import ai.telrebex.playground.navi.constants.RouteOption
import ai.telrebex.playground.navi.constants.WaypointIndex
import ai.telrebex.playground.navi.data.CurrentLocationInfo
import ai.telrebex.playground.navi.data.DestinationInfo
import ai.telrebex.playground.navi.data.RecentDestinationInfo
import ai.telrebex.playground.navi.data.RequestWaypointInfo
import ai.telrebex.playground.navi.data.RouteInfo
import ai.telrebex.playground.navi.data.WaypointInfo
import ai.telrebex.playground.navi.helper.NaviHelper
import ai.telrebex.playground.navi.helper.listener.NaviHelperEventListener
import ai.telrebex.playground.service.location.fused.FusedLocationService
import ai.telrebex.playground.stt.SpeechToText
import ai.telrebex.playground.stt.listener.ResultListener
import ai.telrebex.playground.tts.TextToSpeech
import ai.telrebex.playground.tts.listener.EventListener
import android.app.Application
import android.os.Looper
import com.vallerel.picko.data.speech.pumpUntil
import com.vallerel.picko.device.AndroidKeyStoreStandIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ai.telrebex.playground.stt.constant.ErrorType as SttError
import ai.telrebex.playground.stt.constant.Mode as SttMode
import ai.telrebex.playground.tts.constant.ErrorType as TtsError
import ai.telrebex.playground.tts.constant.Mode as TtsMode

/**
 * The SDK's public calls that the app itself does not make, against the stand-ins in stubs/,
 * printing what happens: server-mode speech after app sign-in (registerApp), NaviHelper's other
 * requests, FusedLocation's proximity alert. Not part of the test run; see the README.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SdkExample {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun serverModeSpeechAfterRegisterApp() {
        SpeechService.serve(app)
        // The sentence the speech service returns can be overridden through a JVM system property;
        // otherwise the fixed sentence is used.
        SpeechService.sentence = System.getProperty("picko.speech.sentence") ?: "김민수 데리러 가자"
        // Installed before either server-mode object calls registerApp to sign the app in.
        AndroidKeyStoreStandIn.install()
        // Set by whichever callback ends the current phase and read by pumpUntil; it is reset
        // before the recognition phase.
        var done = false
        val tts = TextToSpeech(app, TtsMode.SERVER)
        tts.initialize()
        // speak is only called from the success callback, so nothing is spoken unless sign-in
        // succeeds; a refusal ends the phase at once.
        tts.registerApp("picko", "picko-key", "Picko", {
            println("tts: signed in")
            tts.speak("픽업 장소에 도착했습니다")
        }, { println("tts: sign-in refused: $it"); done = true })
        tts.addEventListener(object : EventListener {
            override fun onReady() = Unit
            // Prints the last sentence the service recorded, so the output shows what reached the
            // service, not the argument passed to speak.
            override fun onStart() = println("tts: speaking ${SpeechService.spoken.last()}")
            override fun onDone() { println("tts: done"); done = true }
            override fun onStop() = Unit
            override fun onUpdatedRms(rms: Double) = Unit
            override fun onError(errorType: TtsError) { println("tts: error $errorType"); done = true }
        })
        // Returns once onDone, onError or a refused sign-in has set done.
        pumpUntil { done }

        // Reset so that the recognition phase waits on its own outcome and not on the speech
        // phase's.
        done = false
        val stt = SpeechToText(app, SttMode.SERVER)
        stt.initialize()
        stt.addListener(object : ResultListener {
            // Only a completed result ends the phase; partial results print "hearing" and keep the
            // wait going.
            override fun onUpdated(stt: String, completed: Boolean) { println("stt: ${if (completed) "heard" else "hearing"} $stt"); done = completed }
            override fun onUpdatedEpdData(on: Long, off: Long) = Unit
            override fun onUpdatedRms(rms: Double) = Unit
            override fun onStartedRecognition() = println("stt: speech started")
            override fun onEndedRecognition() = Unit
            override fun onReady() = println("stt: listening")
            override fun onError(errorType: SttError) { println("stt: error $errorType"); done = true }
        })
        // Recognition is requested only after the app-code sign-in succeeds. Speech-to-text signs
        // in with a single code, where text-to-speech used an id, a key and a name.
        stt.registerApp("picko-code", { println("stt: signed in with an app code"); stt.request() },
            { println("stt: sign-in refused: $it"); done = true })
        pumpUntil { done }
    }

    @Test
    fun naviHelpersOtherRequests() {
        // Places the car at these coordinates and grants the route permissions before the helper
        // binds.
        NaviServiceRig.serve(37.5665, 126.9780)
        val helper = NaviHelper(app)
        var connected = false
        // The failure callback rethrows, so a connection error is raised instead of ignored.
        // idleUntil then idles the looper until the success callback has fired, for up to 5
        // seconds.
        helper.initialize({ connected = true }, { throw it })
        NaviServiceRig.idleUntil { connected }
        helper.addListener(object : NaviHelperEventListener {
            override fun onCurrentLocationInfo(currentLocationInfo: CurrentLocationInfo) = println("navi: $currentLocationInfo")
            override fun onDestinationInfo(destinationInfo: DestinationInfo) = println("navi: $destinationInfo")
            override fun onWayPointInfo(waypointInfoList: List<WaypointInfo>) = println("navi: waypoints $waypointInfoList")
            override fun onRouteCancelled() = println("navi: route cancelled")
            override fun onRecentDestinationInfo(recentDestinationInfoList: List<RecentDestinationInfo>) = println("navi: recent $recentDestinationInfoList")
        })
        // The requests below are sent one after another without waiting; their answers arrive
        // through the listener added above.
        helper.getCurrentLocationInfo()
        // The destination lies 0.01 degrees of latitude north of the served position, about 1.1
        // km.
        helper.requestRoute(RouteInfo(37.5765, 126.9780, null, null, "City Hall", "", "", "", RouteOption.RECOMMENDED))
        helper.addWaypoint(RequestWaypointInfo(37.5700, 126.9800, "Cafe", WaypointIndex.FIRST, "", "", ""))
        helper.getWaypointInfo()
        helper.getDestinationInfo()
        // Removes the waypoint added at FIRST, so the second getWaypointInfo reports the list
        // after the removal.
        helper.removeWaypoint(WaypointIndex.FIRST)
        helper.getWaypointInfo()
        helper.cancelRoute()
        helper.getRecentDestinationInfo()
        helper.release()
    }

    @Test
    fun fusedLocationsProximityAlert() {
        // serveTo returns the service, so the test can move the car during the run.
        val car = FusedLocationService.serveTo(app)
        car.moveTo(37.5665, 126.9780)
        // FusedLocation calls need this permission; FusedLocationTest shows that a registration
        // without it throws SecurityException.
        shadowOf(app).grantPermissions(TelrebexPermission.FUSED_LOCATION)
        val fused = FusedLocation(app)
        fused.initialize()
        // The alert's centre is 0.0003 degrees north of the car, about 33 m. With a 100 m radius,
        // the car starts inside it, and both ENTER and EXIT are watched.
        fused.addProximityAlert(
            ProximityAlertRequest(37.5668, 126.9780, 100f, setOf(ProximityTransition.ENTER, ProximityTransition.EXIT)),
            object : ProximityAlertListener {
                override fun onRegistered(alertId: String) = println("location: alert $alertId registered")
                override fun onTransition(event: ProximityAlertEvent) = println("location: ${event.transition} ${event.alertId}")
                override fun onError(exception: Exception) = println("location: error $exception")
            })
        // Idling the main looper delivers the registration and the first transition callbacks.
        shadowOf(Looper.getMainLooper()).idle()
        println("location: the car drives 1.5 km north")
        // 37.5800 is about 1.5 km north of the alert's centre and far outside its 100 m radius, so
        // the next idle can report an EXIT.
        car.moveTo(37.5800, 126.9780)
        shadowOf(Looper.getMainLooper()).idle()
        fused.release()
    }
}
