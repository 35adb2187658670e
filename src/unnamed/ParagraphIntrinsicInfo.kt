/*
 * Data holder pairing paragraph intrinsics with their start and end indexes.
 */
package unnamed

public data class ParagraphIntrinsicInfo(
    @JvmField val intrinsics: ParagraphIntrinsics,
    @JvmField val startIndex: Int,
    @JvmField val endIndex: Int,
)
