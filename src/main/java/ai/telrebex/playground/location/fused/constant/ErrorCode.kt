/*
 * Pairs each service error with a numeric id; findById searches the entries linearly and returns
 * null for an unknown id such as 12345.
 */
package ai.telrebex.playground.location.fused.constant

/**
 * Internal service error codes.
 */
enum class ErrorCode(
    val id: Int,
) {
    ERROR_INTERNAL_SERVICE(30001),
    ERROR_SERVICE_CONNECTION_FAILURE(40001),
    ERROR_DRIVING_RESTRICTED(50001),
    ERROR_EMPTY_RESULT(70001),
    ERROR_SECURITY_PERMISSION(800001),
    ERROR_LOCATION_DISABLED(800002),
    ERROR_UNDEFINED(99999),
    ;

    companion object {
        fun findById(id: Int) = entries.find { it.id == id }
    }
}
