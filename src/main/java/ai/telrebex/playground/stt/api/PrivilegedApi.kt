/*
 * Runtime-retained marker for functions and classes meant only for privileged callers.
 */
package ai.telrebex.playground.stt.api

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class PrivilegedApi
