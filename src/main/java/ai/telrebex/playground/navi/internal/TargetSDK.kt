/*
 * Two-value enum separating the helper side from the provider side.
 */
package ai.telrebex.playground.navi.internal

enum class TargetSDK {
    NaviHelper,
    NaviProvider
}
