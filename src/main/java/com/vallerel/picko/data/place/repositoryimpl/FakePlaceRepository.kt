package com.vallerel.picko.data.place.repositoryimpl

import com.vallerel.picko.core.common.model.Coordinate
import com.vallerel.picko.data.place.repository.PlaceRepository
import javax.inject.Inject

/**
 * Finds one fixed place locally with no network, whatever the query.
 */
class FakePlaceRepository @Inject constructor() : PlaceRepository {

    override suspend fun findDestination(query: String, origin: Coordinate): Coordinate? = DESTINATION

    private companion object {
        val DESTINATION = Coordinate(latitude = 37.5045, longitude = 127.0490)
    }
}
