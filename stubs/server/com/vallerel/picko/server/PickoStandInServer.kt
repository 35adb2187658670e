/*
 * A stand-in for the Picko server and for the two Kakao APIs the app calls, on one local HTTP
 * server (okhttp's MockWebServer) whose address [start] puts in the app's setting
 * `picko.server.url`. Its answers are computed from the requests and a small places data file
 * (stubs/server/places.tsv):
 * - POST api/sessions: a session with a new token; the passenger's link is "texted" (kept in
 *   [texts] and logged); smsSent true.
 * - POST api/sessions/cancel: ends the session with the reason given and closes its sockets
 *   (1000); 404 for an unknown token.
 * - GET api/pickup/recommend: up to `limit` spots on a circle around the destination, with the
 *   car's straight-line distance and its time at [CAR_METERS_PER_MINUTE].
 * - WebSocket ws/vehicle?token=: 401 for an unknown token; keeps the car's vehicle_location;
 *   relays the passenger's position that the person running it gives ([passengerAt], or the
 *   system property `picko.passenger.position` "lat,lng" when the socket opens) and the
 *   passenger's cancel ([cancelByPassenger]); [expire] closes it with the reason invalid_token.
 * - GET v2/local/search/keyword.json: the places whose name holds the query, nearest to x,y first.
 * - GET v1/directions: a route along the two legs of an L from origin to destination, a vertex
 *   every [VERTEX_STEP_METERS], its length and its time at [CAR_METERS_PER_MINUTE].
 */

package com.vallerel.picko.server

import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * Holds every open session by token in one map shared by the HTTP dispatcher, the WebSocket
 * listeners and the helper methods. lastToken, set by each POST api/sessions, is the default token
 * for passengerAt, cancelByPassenger, expire and drop. Each session keeps its open sockets, which
 * are added on open and removed on close or failure, so later messages reach every socket still
 * connected.
 */
class PickoStandInServer(private val places: List<Place> = loadPlaces(File("stubs/server/places.tsv"))) {

    data class Place(val name: String, val lat: Double, val lng: Double)

    class Session(val token: String, val request: JsonObject) {
        val sockets = CopyOnWriteArrayList<WebSocket>()
        @Volatile var passenger: Pair<Double, Double>? = null
        @Volatile var vehicle: Pair<Double, Double>? = null
        @Volatile var endReason: String? = null
    }

    private val server = MockWebServer()
    val sessions = ConcurrentHashMap<String, Session>()
    val texts = CopyOnWriteArrayList<String>()
    @Volatile var lastToken: String? = null
        private set

    fun start(): PickoStandInServer {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = this@PickoStandInServer.dispatch(request)
        }
        server.start()
        System.setProperty(URL_SETTING, server.url("/").toString())
        System.getProperty(PASSENGER_SETTING)?.let { println("stand-in server: passenger at $it") }
        println("stand-in server: ${server.url("/")}")
        return this
    }

    fun shutdown() {
        System.clearProperty(URL_SETTING)
        server.shutdown()
    }

    /** The passenger's phone reports [lat],[lng]: sent now, and again to a socket that opens later. */
    fun passengerAt(lat: Double, lng: Double, token: String? = lastToken) {
        val session = session(token) ?: return
        session.passenger = lat to lng
        session.sockets.forEach { it.send(pedestrianMessage(lat, lng)) }
    }

    fun cancelByPassenger(token: String? = lastToken) {
        val session = session(token) ?: return
        session.endReason = "passenger_canceled"
        session.sockets.forEach { it.send(json { put("type", "session_canceled"); put("reason", "passenger_canceled") }) }
    }

    fun expire(token: String? = lastToken) {
        val session = token?.let { sessions.remove(it) } ?: return
        session.sockets.forEach { it.close(1008, "invalid_token") }
    }

    /** Drops the session's sockets as a broken connection would (1011), leaving the session open. */
    fun drop(token: String? = lastToken) {
        session(token)?.sockets?.forEach { it.close(1011, null) }
    }

    /**
     * Headers are never read, so a request without the KakaoAK Authorization key that Kakao's REST
     * APIs require is answered like any other.
     */
    fun dispatch(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return MockResponse().setResponseCode(400)
        fun q(name: String) = url.queryParameter(name)
        fun d(name: String) = q(name)?.toDoubleOrNull()
        return when ("${request.method} ${url.encodedPath}") {
            "POST /api/sessions" -> createSession(Json.parseToJsonElement(request.body.readUtf8()).jsonObject)
            "POST /api/sessions/cancel" -> cancelSession(Json.parseToJsonElement(request.body.readUtf8()).jsonObject)
            "GET /api/pickup/recommend" -> recommend(d("vLat"), d("vLng"), d("dLat"), d("dLng"), q("limit")?.toIntOrNull() ?: 3)
            "GET /ws/vehicle" -> socket(q("token"))
            "GET /v2/local/search/keyword.json" -> keyword(q("query").orEmpty(), d("y"), d("x"))
            "GET /v1/directions" -> directions(q("origin"), q("destination"))
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun createSession(body: JsonObject): MockResponse {
        val token = UUID.randomUUID().toString()
        sessions[token] = Session(token, body)
        lastToken = token
        val phone = body["passengerPhone"]?.jsonPrimitive?.contentOrNull
        val text = "to ${phone ?: "-"}: ${server.url("/p/$token")} (${body["pickupName"]?.jsonPrimitive?.contentOrNull})"
        texts += text
        println("stand-in server: text $text")
        return ok(json { put("token", token); put("status", "created"); put("smsSent", true) })
    }

    private fun cancelSession(body: JsonObject): MockResponse {
        val session = session(body["token"]?.jsonPrimitive?.contentOrNull) ?: return MockResponse().setResponseCode(404)
        session.endReason = body["reason"]?.jsonPrimitive?.contentOrNull ?: "canceled"
        sessions.remove(session.token)
        session.sockets.forEach { it.close(1000, null) }
        return ok("{}")
    }

    private fun recommend(vLat: Double?, vLng: Double?, dLat: Double?, dLng: Double?, limit: Int): MockResponse {
        if (vLat == null || vLng == null || dLat == null || dLng == null) return MockResponse().setResponseCode(400)
        val near = places.minByOrNull { meters(dLat, dLng, it.lat, it.lng) }?.name ?: "목적지"
        return ok(json {
            putJsonArray("recommendations") {
                SPOT_DIRECTIONS.take(limit.coerceIn(0, SPOT_DIRECTIONS.size)).forEachIndexed { i, direction ->
                    val angle = Math.toRadians(45.0 * i)
                    val lat = dLat + SPOT_RADIUS_METERS * cos(angle) / METERS_PER_DEGREE
                    val lng = dLng + SPOT_RADIUS_METERS * sin(angle) / (METERS_PER_DEGREE * cos(Math.toRadians(dLat)))
                    val distance = meters(vLat, vLng, lat, lng)
                    add(buildJsonObject {
                        put("lat", lat); put("lng", lng); put("label", "$near $direction ${SPOT_RADIUS_METERS.toInt()}m")
                        put("vehicleDistanceM", distance.roundToInt().toDouble())
                        put("vehicleEtaMin", (distance / CAR_METERS_PER_MINUTE * 10).roundToInt() / 10.0)
                    })
                }
            }
        })
    }

    private fun socket(token: String?): MockResponse {
        val session = session(token) ?: return MockResponse().setResponseCode(401)
        return MockResponse().withWebSocketUpgrade(object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                session.sockets += webSocket
                val given = session.passenger ?: System.getProperty(PASSENGER_SETTING)?.split(",")
                    ?.mapNotNull { it.trim().toDoubleOrNull() }?.takeIf { it.size == 2 }?.let { it[0] to it[1] }
                given?.let { (lat, lng) -> session.passenger = given; webSocket.send(pedestrianMessage(lat, lng)) }
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                val message = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull() ?: return
                if (message["type"]?.jsonPrimitive?.contentOrNull != "vehicle_location") return
                val lat = message["lat"]?.jsonPrimitive?.doubleOrNull ?: return
                val lng = message["lng"]?.jsonPrimitive?.doubleOrNull ?: return
                session.vehicle = lat to lng
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                session.sockets -= webSocket
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                session.sockets -= webSocket
            }
        })
    }

    /**
     * Kakao's keyword search sorts by accuracy unless sort=distance is given and pages its
     * results. This stub ignores sort and paging: it returns every match in one answer, ordered by
     * distance from x,y when both are given. Each place carries only id, place_name, x and y, and
     * meta holds only total_count.
     */
    private fun keyword(query: String, y: Double?, x: Double?): MockResponse {
        val found = places.filter { query.isNotBlank() && it.name.contains(query.trim(), ignoreCase = true) }
            .sortedBy { if (x != null && y != null) meters(y, x, it.lat, it.lng) else 0.0 }
        return ok(json {
            putJsonArray("documents") {
                found.forEach { place ->
                    add(buildJsonObject {
                        put("id", (places.indexOf(place) + 1).toString()); put("place_name", place.name)
                        put("x", place.lng.toString()); put("y", place.lat.toString())
                    })
                }
            }
            putJsonObject("meta") { put("total_count", found.size) }
        })
    }

    /**
     * Kakao Mobility's directions follow the road network and give a taxi fare and turn guides.
     * Here the route is two straight legs, the fare holds only a toll of 0, and the single section
     * has one road with nothing but its vertexes.
     */
    private fun directions(origin: String?, destination: String?): MockResponse {
        val (oLng, oLat) = origin?.split(",")?.mapNotNull { it.toDoubleOrNull() }?.takeIf { it.size == 2 } ?: return MockResponse().setResponseCode(400)
        val (dLng, dLat) = destination?.split(",")?.mapNotNull { it.toDoubleOrNull() }?.takeIf { it.size == 2 } ?: return MockResponse().setResponseCode(400)
        // Two legs: along the origin's latitude to the destination's longitude, then north or south.
        val legs = listOf(Triple(oLat, oLng, oLat to dLng), Triple(oLat, dLng, dLat to dLng))
        val vertexes = mutableListOf(oLng, oLat)
        var distance = 0.0
        for ((fromLat, fromLng, to) in legs) {
            val length = meters(fromLat, fromLng, to.first, to.second)
            val steps = (length / VERTEX_STEP_METERS).toInt().coerceAtLeast(1)
            for (s in 1..steps) {
                vertexes += fromLng + (to.second - fromLng) * s / steps
                vertexes += fromLat + (to.first - fromLat) * s / steps
            }
            distance += length
        }
        val tooClose = distance < 5.0
        return ok(json {
            putJsonArray("routes") {
                add(buildJsonObject {
                    // Kakao answers 104 when the two points are within 5 m of each other.
                    put("result_code", if (tooClose) 104 else 0)
                    putJsonObject("summary") {
                        put("distance", distance.roundToInt())
                        put("duration", (distance / CAR_METERS_PER_MINUTE * 60).roundToInt())
                        putJsonObject("fare") { put("toll", 0) }
                    }
                    putJsonArray("sections") {
                        if (!tooClose) add(buildJsonObject { putJsonArray("roads") { add(buildJsonObject { put("vertexes", buildJsonArray { vertexes.forEach { add(JsonPrimitive(it)) } }) }) } })
                    }
                })
            }
        })
    }

    private fun session(token: String?) = token?.let { sessions[it] }

    private fun ok(body: String) = MockResponse().setHeader("Content-Type", "application/json").setBody(body)

    private fun json(block: JsonObjectBuilder.() -> Unit) = buildJsonObject(block).toString()

    private fun pedestrianMessage(lat: Double, lng: Double) = json { put("type", "pedestrian_location"); put("lat", lat); put("lng", lng) }


    companion object {
        const val URL_SETTING = "picko.server.url"
        const val PASSENGER_SETTING = "picko.passenger.position"
        const val CAR_METERS_PER_MINUTE = 500.0
        const val VERTEX_STEP_METERS = 100.0
        private const val SPOT_RADIUS_METERS = 60.0
        private const val METERS_PER_DEGREE = 111_195.0
        private val SPOT_DIRECTIONS = listOf("북쪽", "북동쪽", "동쪽", "남동쪽", "남쪽", "남서쪽", "서쪽", "북서쪽")

        fun loadPlaces(file: File): List<Place> = file.readLines()
            .filter { it.isNotBlank() && !it.startsWith("#") }
            .map { line -> line.split("\t").let { Place(it[0], it[1].toDouble(), it[2].toDouble()) } }

        /** Great-circle distance in metres. */
        fun meters(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
            val dLat = Math.toRadians(lat2 - lat1)
            val dLng = Math.toRadians(lng2 - lng1)
            val a = sin(dLat / 2) * sin(dLat / 2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLng / 2) * sin(dLng / 2)
            return 2 * 6_371_000.0 * asin(sqrt(a))
        }
    }
}
