/*
 * Turns UARepository's Result callbacks into separate success and failure callbacks and logs each
 * outcome with the app's package name. Every failure reaches callers as a message string, or
 * "Unknown Error" when the exception has no message. initialize reports an AlreadyInitialized
 * exception as success, so callers need not treat a repeat call as an error. setEnvironment is the
 * only method without a callback.
 */
package ai.telrebex.playground.stt.ua

import ai.telrebex.playground.security.uacore.EnvironmentType
import ai.telrebex.playground.security.uacore.UniversalAccessException
import ai.telrebex.playground.stt.utils.Log
import ai.telrebex.playground.stt.utils.StringUtils
import android.content.Context

class UAWrapper(private val context: Context) {
    private val tag = StringUtils.withPrefix("UAWrapper")

    /**
     * The repository holds nothing but the context and a tag, so creating it here keeps no extra
     * state in the wrapper.
     */
    private val repository = UARepository(context)

    fun getToken(
        onSuccess: (String) -> Unit,
        onFail: (String) -> Unit
    ) {
        // Both callbacks pass through unchanged, so the message and the "Unknown Error" fallback
        // come from UARepository.
        repository.getToken(
            onSuccess = {
                onSuccess(it)
            },
            onFail = {
                onFail(it)
            }
        )
    }

    fun create(uaAppId: String, uaAppKey: String, uaAppName: String,
                onSuccess: () -> Unit,
                onFail: (String) -> Unit
    ) {
        Log.debug(tag, "create")
        // A Result is either a success or a failure, so exactly one of onSuccess or onFail runs
        // for each result; the failure log prints the whole exception, not only its message.
        repository.create(uaAppId, uaAppKey, uaAppName) { result ->
            if (result.isSuccess) {
                Log.debug(tag, "create(${context.packageName}) - success")
                onSuccess()
            }
            result.exceptionOrNull()?.let { exception: Throwable ->
                Log.error(tag, "create(${context.packageName}) - failed : $exception")
                onFail(exception.message ?: "Unknown Error")
            }
        }
    }

    fun createWithCode(uaAppCode: String,
                       onSuccess: () -> Unit,
                       onFail: (String) -> Unit
    ) {
        // The log names this step create, so both setup paths write the same log text.
        Log.debug(tag, "create(${context.packageName})")
        // As in create, exactly one callback runs for each result.
        repository.createWithCode(uaAppCode) { result ->
            if (result.isSuccess) {
                Log.debug(tag, "create(${context.packageName}) - success")
                onSuccess()
            }
            result.exceptionOrNull()?.let { exception: Throwable ->
                Log.error(tag, "create(${context.packageName}) - failed : $exception")
                onFail(exception.message ?: "Unknown Error")
            }
        }
    }

    fun initialize(
        onSuccess: () -> Unit,
        onFail: (String) -> Unit
    ) {
        repository.initialize { result ->
            if (result.isSuccess) {
                Log.debug(tag, "initialize(${context.packageName}) - success")
                onSuccess()
            }
            result.exceptionOrNull()?.let {exception: Throwable ->
                if (exception is UniversalAccessException.AlreadyInitialized) {
                    Log.debug(tag, "initialize(${context.packageName}) - already initialized")
                    onSuccess()
                } else {
                    Log.error(tag, "initialize(${context.packageName}) - failed : ${exception.message}")
                    onFail(exception.message ?: "Unknown Error")
                }
            }
        }
    }

    fun setEnvironment(environmentType: EnvironmentType) {
        Log.info(tag, "setEnvironment(${context.packageName}) - ${environmentType.name}")
        repository.setEnvironment(environmentType)
    }
}
