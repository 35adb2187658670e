/*
 * Exposes a singleton front end to the uacore native library, which is loaded on first use of the
 * object. Each operation has a callback form, which launches work on one shared background scope,
 * and a suspend form, which calls the core directly and turns any thrown Throwable into a failed
 * Result through newException. The callback forms of setEnvironment, create and initialize also
 * set a ready flag in the shared GateSet, while getToken sets none.
 */
package ai.telrebex.playground.security.uacore

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("unused", "MemberVisibilityCanBePrivate")
object UniversalAccess {
    /**
     * Callback forms return as soon as their work is launched here, before that work completes.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    // Records which public entry points have been called
    internal val flags = GateSet()

    init {
        // Runs once on first access, so the external methods are bound before any core call.
        System.loadLibrary("uacore")
    }

    /**
     * Sets environmentType.
     */
    fun setEnvironment(environmentType: EnvironmentType) {
        // The flag is set before the launched work runs, so it records the call, not its success.
        flags.second.ready = true
        scope.launch {
            coreSetEnvironment(environmentType)
        }
    }

    fun create(settings: InitSettings, onResult: (Result<Unit>) -> Unit) {
        flags.first.ready = true
        scope.launch {
            createAndNotify(settings, onResult)
        }
    }

    suspend fun create(settings: InitSettings): Result<Unit> {
        return try {
            // A null context fails here before anything native is touched, and the catch below
            // returns it as a failed Result.
            val context = settings.context ?: throw IllegalArgumentException("InitSettings.context must not be null")
            val applicationContext = context.applicationContext
            // Native code receives the application context rather than the one passed in.
            nativeSetAndroidContext(applicationContext)

            val appContext = AppContext(applicationContext)
            val secureStorage = EncryptedPrefsStorage(applicationContext)
            val publicKeyService = AndroidPublicKeyService()
            coreCreate(
                InitParam(
                    secureStorageService = secureStorage,
                    publicKeyService = publicKeyService,
                    appId = settings.appId,
                    appKey = settings.appKey,
                    appName = settings.appName,
                    appIdentifier = appContext.context.packageName,
                    platform = "Android",
                    appCode = settings.appCode,
                    appDeveloperIdentity = settings.appDeveloperIdentity,
                )
            )
            Result.success(Unit)
        } catch (e: Throwable) {
            // Catching Throwable also covers errors raised by the native calls, each passed
            // through newException first.
            Result.failure(newException(e))
        }
    }

    /**
     * Retrieves token.
     *
     * onResultにResult<Token>を返す
     * 失敗時は、失敗したResultをonResultに返す
     */
    fun getToken(onResult: (Result<Token>) -> Unit) {
        scope.launch {
            tokenCoroutine(onResult)
        }
    }

    suspend fun getToken(): Result<Token> {
        return try {
            val token = coreGetToken()
            Result.success(token)
        } catch (e: Throwable) {
            Result.failure(newException(e))
        }
    }

    /**
     * Initializes this object.
     */
    fun initialize(onResult: (Result<Unit>) -> Unit) {
        flags.third.ready = true
        scope.launch {
            initializeCoroutine(onResult)
        }
    }

    suspend fun initialize(): Result<Unit> {
        return try {
            coreInitialize()
            Result.success(Unit)
        } catch (e: Throwable) {
            Result.failure(newException(e))
        }
    }

    /** uacore native library にAndroid Contextを登録する。*/
    private external fun nativeSetAndroidContext(context: Context)
}
