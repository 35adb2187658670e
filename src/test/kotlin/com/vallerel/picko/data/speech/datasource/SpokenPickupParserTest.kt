package com.vallerel.picko.data.speech.datasource

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SpokenPickupParserTest {
    private val parser = SpokenPickupParser()

    @Test
    fun placeAndPassengerAreSplitAroundTheMarker() {
        val request = parser.parse("학교에서 민수 태워줘")!!
        assertEquals("민수", request.passenger)
        assertEquals("학교", request.place)
    }

    @Test
    fun aSentenceWithoutAPickupVerbIsNoRequest() {
        assertNull(parser.parse("학교에서 민수 만나"))
    }
}
