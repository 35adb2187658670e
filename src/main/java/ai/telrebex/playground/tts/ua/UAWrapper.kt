/*
 * Public facade over UARepository that turns Result callbacks into separate success and failure
 * lambdas. It logs each outcome with the package name and replaces missing error messages with a
 * fallback string. Callers choose create or createWithCode for registration, initialize the
 * library, set the environment and fetch tokens. The wrapper adds no ordering checks of its own,
 * so any call order the library needs is left to the caller.
 */
package ai.telrebex.playground.tts.ua

import ai.telrebex.playground.security.uacore.EnvironmentType
import ai.telrebex.playground.security.uacore.UniversalAccessException
import ai.telrebex.playground.stt.utils.Log
import ai.telrebex.playground.stt.utils.StringUtils

import android.content.Context

class UAWrapper(private val context: Context) {

    private val tag = StringUtils.withPrefix("UAWrapper")
    /**
     * One repository per wrapper, bound to the same context that the registration settings carry.
     */
    private val repository = UARepository(context)

    fun create(uaAppId: String, uaAppKey: String, uaAppName: String, onSuccess: () -> Unit, onFail: (String) -> Unit) {
        Log.debug(tag, "create")
        // Exactly one of onSuccess or onFail runs per result, because a Result holds either a
        // value or an exception.
        repository.create(uaAppId, uaAppKey, uaAppName) { result ->
            result.onSuccess {
                Log.debug(tag, "create(${context.packageName}) - success")
                onSuccess()
            }
            result.onFailure {
                Log.error(tag, "create(${context.packageName}) - failed : $it")
                onFail(it.message ?: "Unknow Error")
            }
        }
    }

    fun createWithCode(uaAppCode: String, onSuccess: () -> Unit, onFail: (String) -> Unit) {
        // Same flow as create, but registration uses a single app code instead of id, key and
        // name.
        Log.debug(tag, "create(${context.packageName})")
        repository.createWithCode(uaAppCode) { result ->
            result.onSuccess {
                Log.debug(tag, "create(${context.packageName}) - success")
                onSuccess()
            }
            result.onFailure {
                Log.error(tag, "create(${context.packageName}) - failed : $it")
                onFail(it.message ?: "Unknow Error")
            }
        }
    }

    /**
     * Passes through unchanged; the repository has already unwrapped the access token and supplied
     * the fallback message.
     */
    fun getToken(onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
        repository.getToken(
            { token -> onSuccess(token) },
            { error -> onFail(error) }
        )
    }

    fun initialize(onSuccess: () -> Unit, onFail: (String) -> Unit) {
        repository.initialize { result ->
            result.onSuccess {
                Log.debug(tag, "initialize(${context.packageName}) - success")
                onSuccess()
            }
            result.onFailure { e ->
                if (e is UniversalAccessException.AlreadyInitialized) {
                    Log.debug(tag, "initialize(${context.packageName}) - already initialized")
                    onSuccess()
                } else {
                    Log.error(tag, "initialize(${context.packageName}) - failed : ${e.message}")
                    // Any other failure goes to onFail, with the fallback text when the exception
                    // has no message.
                    onFail(e.message ?: "Unknow Error")
                }
            }
        }
    }

    /**
     * Logs with the package name, then delegates without a callback, so the caller receives no
     * outcome.
     */
    fun setEnvironment(environmentType: EnvironmentType) {
        Log.info(tag, "setEnvironment(${context.packageName}) - ${environmentType.name}")
        repository.setEnvironment(environmentType)
    }
}
