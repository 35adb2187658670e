package ai.telrebex.playground.location.fused.utils

object SdkTag {
    private const val FUSED_LOCATION = "[Pleos][SDK]"
    /**
     * For example, withPrefix("a") gives "[Telrebex][SDK]a".
     */
    fun withPrefix(tag: String) = "$FUSED_LOCATION$tag"

    const val EMPTY = ""
}
