/*
 * Thin adapter over the UniversalAccess library. Initialization and environment selection pass
 * straight through. It builds InitSettings for two registration styles: id, key and name, or a
 * single code. Those calls forward their Result callback unchanged, while getToken unwraps the
 * result into plain string callbacks for success and failure.
 */
package ai.telrebex.playground.tts.ua

import ai.telrebex.playground.security.uacore.EnvironmentType
import ai.telrebex.playground.security.uacore.InitSettings
import ai.telrebex.playground.security.uacore.UniversalAccess
import ai.telrebex.playground.stt.utils.Log
import ai.telrebex.playground.stt.utils.StringUtils

import android.content.Context

internal class UARepository(private val context: Context) {
    private val tag = StringUtils.withPrefix("UARepository")

    fun initialize(onResult: (Result<Unit>) -> Unit) {
        Log.info(tag,"initialize")
        UniversalAccess.initialize(onResult)
    }

    fun create(id: String, key: String, name: String, onResult: (Result<Unit>) -> Unit) {
        // The fields are filled inside apply and create is called within the block, so the library
        // receives the fully populated instance.
        InitSettings().apply {
            this.context = this@UARepository.context
            this.appId = id
            this.appKey = key
            this.appName = name
            UniversalAccess.create(this, onResult)
        }
    }
    fun createWithCode(code: String, onResult: (Result<Unit>) -> Unit) {
        InitSettings().apply {
            this.context = this@UARepository.context
            // Only appCode is set here; appId, appKey and appName keep whatever defaults
            // InitSettings has.
            this.appCode = code
            UniversalAccess.create(this, onResult)
        }
    }

    fun getToken(onSuccess: (String) -> Unit, onFail: (String) -> Unit) {
        UniversalAccess.getToken { result ->
            result.onSuccess {
                // Only a short prefix of the access token is logged.
                Log.debug(tag, "getToken - success : access=${if (it.access.length > 3) it.access.take(3) else ""}***")
                // Only the access field of the token result is passed on.
                onSuccess(it.access)
            }
            result.onFailure {
                Log.error(tag, "getToken - failed : ${it.message} ${it.cause}")
                // A failure without a message is reported as a fixed fallback text.
                onFail(it.message ?: "Unknow Error")
            }
        }
    }

    fun setEnvironment(environmentType: EnvironmentType) {
        Log.info(tag,"setEnvironment ${environmentType.name}")
        UniversalAccess.setEnvironment(environmentType)
    }

}
