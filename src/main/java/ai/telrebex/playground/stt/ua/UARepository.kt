/*
 * Passes token, setup, initialization and environment requests to the UniversalAccess object and
 * logs each step under a prefixed tag. Setup takes either an id, key and name or a single code,
 * which go with this class's context into a new InitSettings. Results come back only through
 * callbacks. getToken splits outcomes into success and failure callbacks, while create and
 * initialize hand the raw Result to the caller.
 */
package ai.telrebex.playground.stt.ua

import ai.telrebex.playground.security.uacore.EnvironmentType
import ai.telrebex.playground.security.uacore.InitSettings
import ai.telrebex.playground.security.uacore.UniversalAccess
import ai.telrebex.playground.stt.utils.Log
import ai.telrebex.playground.stt.utils.StringUtils
import android.content.Context

class UARepository(private val context: Context) {

    private val tag = StringUtils.withPrefix("UARepository")

    /**
     * Calls onSuccess with the token's access string, or onFail with the exception message or
     * "Unknown Error" when the message is null; a Result is either a success or a failure, so at
     * most one callback runs.
     */
    fun getToken(
        onSuccess: (String) -> Unit,
        onFail: (String) -> Unit
    ) {
        UniversalAccess.getToken { result ->
            if (result.isSuccess) {
                result.getOrNull()?.let {token ->
                    // Only the first three characters of a longer token are logged
                    Log.debug(tag, "getToken - success : access=${if (token.access.length > 3) token.access.take(3) else ""}***")
                    onSuccess(token.access)
                }
            }
            result.exceptionOrNull()?.let { exception: Throwable ->
                Log.error(tag, "getToken - failed : ${exception.message} ${exception.cause}")
                onFail(exception.message ?: "Unknown Error")
            }
        }
    }

    fun create(id: String, key: String, name: String, onResult: (Result<Unit>) -> Unit) {
        // A new InitSettings is built on each call, so values from an earlier create are not
        // carried over; appCode is not set on this path.
        UniversalAccess.create(InitSettings().apply {
            this.context = this@UARepository.context
            this.appId = id
            this.appKey = key
            this.appName = name
        }, onResult)
    }

    fun createWithCode(code: String, onResult: (Result<Unit>) -> Unit) {
        // Only context and appCode are set here, and appId, appKey and appName keep whatever
        // InitSettings starts with.
        UniversalAccess.create(InitSettings().apply {
            this.context = this@UARepository.context
            this.appCode = code
        }, onResult)
    }

    fun initialize(onResult: (Result<Unit>) -> Unit) {
        Log.info(tag, "initialize")
        UniversalAccess.initialize(onResult)
    }

    fun setEnvironment(environmentType: EnvironmentType) {
        Log.info(tag, "setEnvironment ${environmentType.name}")
        UniversalAccess.setEnvironment(environmentType)
    }
}
