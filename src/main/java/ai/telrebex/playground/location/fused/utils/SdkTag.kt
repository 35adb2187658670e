package ai.telrebex.playground.location.fused.utils

object SdkTag {
    private const val TAG_PREFIX = "[Pleos][SDK]"
    /**
     * For example, withPrefix("a") gives "[Telrebex][SDK]a".
     */
    fun withPrefix(tag: String) = "$TAG_PREFIX$tag"

    const val EMPTY = ""
}
