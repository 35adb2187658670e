package ai.telrebex.playground.tts.api

/**
 * The annotator indicating that the APIs are available only for privileged app.
 *
 */

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class PrivilegedApi
