package ai.telrebex.playground.navi.helper.api

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target

/**
 * Marks an API element as private, indicating that it is intended for internal use within the SDK.
 *
 * This annotation can be applied to both classes and functions.
 *
 * Usage example:
 * ```
 * @PrivateApi
 * fun internalFunction() { ... }
 *
 * @PrivateApi
 * class InternalClass { ... }
 * ```
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class PrivateApi
