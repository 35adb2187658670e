/*
 * Builds log tags by putting a fixed bracketed prefix before a caller's tag.
 */
package ai.telrebex.playground.navi.helper.utils

object LogTag {
    fun buildTag(tag: String): String = "[NaviHelper][SDK]$tag"

    const val defaultTag: String = ""
}
