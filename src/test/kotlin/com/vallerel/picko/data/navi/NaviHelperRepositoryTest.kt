package com.vallerel.picko.data.navi

import ai.telrebex.playground.navi.NaviServiceRig
import android.app.Application
import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.navi.datasource.NaviHelperConnection
import com.vallerel.picko.data.navi.model.NaviDestinationModel
import com.vallerel.picko.data.navi.model.NaviGuidanceResult
import com.vallerel.picko.data.navi.repositoryimpl.NaviHelperRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NaviHelperRepositoryTest {
    private val connection = NaviHelperConnection(RuntimeEnvironment.getApplication())
    private val repository = NaviHelperRepository(connection)
    private val cityHall = NaviDestinationModel("City Hall", Coordinate(37.5765, 126.9780))

    @Before
    fun connect() {
        NaviServiceRig.serve(37.5665, 126.9780)
        val helper = CoroutineScope(Dispatchers.Default).async { connection.awaitHelper() }
        NaviServiceRig.idleUntil { helper.isCompleted }
    }

    @Test
    fun previewTripReturnsTheServicesTrip() {
        // 0.01° of latitude north: about 1,112 m in a straight line.
        val trip = runBlocking { repository.previewTrip(cityHall) }!!
        assertTrue(trip.distanceMeters in 1_112..2_000)
        assertTrue(trip.durationMinutes in 1..5)
    }

    @Test
    fun aRouteTheServiceRefusesGivesItsResult() {
        val here = NaviDestinationModel("Here", Coordinate(37.5665, 126.9780))
        assertEquals(NaviGuidanceResult.RouteTooClose, runBlocking { repository.startGuidance(here) })
    }
}
