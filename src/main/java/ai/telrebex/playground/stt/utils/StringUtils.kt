/*
 * Shared string helpers; withPrefix turns "UAWrapper" into the log tag "[CAAS][SDK]UAWrapper".
 */
package ai.telrebex.playground.stt.utils

object StringUtils {
    fun withPrefix (tag: String): String {
        return "[CAAS][SDK]$tag"
    }

    const val EMPTY: String = ""
}
