package ai.telrebex.playground.security.uacore

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Thin Kotlin wrapper over the uacore FFI accessory client.
 *
 * Each suspend function that reports a [Result] has a callback-style overload,
 * forwarded to a coroutine on an internal [CoroutineScope]. Failures are mapped
 * through `newException` before they are returned.
 *
 * ## Prerequisite: Android application context
 *
 * The native `uacore` library needs an Android [Context]. [create] obtains the
 * Application Context from [InitSettings.context] and hands it to the JNI bridge
 * (`nativeSetAndroidContext`) before constructing the FFI access object.
 */
object UniversalAccessAccessory {

    /** Internal scope on which the callback-style calls run. */
    private val scope = CoroutineScope(Dispatchers.Default)

    /**
     * Records which of [create] (first), [setEnvironment] (second) and
     * [initialize] (third) have been called.
     */
    internal val flags = GateSet()

    init {
        // Runs on first access to the object, before any member, so the native library is loaded
        // before nativeSetAndroidContext or any generated accessory call is made.
        System.loadLibrary("uacore")
    }

    /**
     * Creates the accessory (delegates to the generated `accessoryCreate`).
     *
     * Accepts the identification payload as an [InitSettings] aggregate.
     */
    suspend fun create(settings: InitSettings): Result<Unit> = try {
        // The native library needs the application Context; this must run before
        // the FFI access object is constructed.
        val applicationContext = requireNotNull(settings.context) {
            "InitSettings.context must not be null"
        }.applicationContext
        nativeSetAndroidContext(applicationContext)

        val appContext = AppContext(applicationContext)
        val fsStorage = EncryptedPrefsStorage(applicationContext)
        val publicKeyService = AndroidPublicKeyService()

        // The bundle id comes from the application's package name, not from InitSettings.
        val ffiParam = InitParam(
            secureStorageService = fsStorage,
            publicKeyService = publicKeyService,
            appId = settings.appId,
            appKey = settings.appKey,
            appName = settings.appName,
            appIdentifier = appContext.context.packageName,
            platform = "Android",
            appCode = settings.appCode,
            appDeveloperIdentity = settings.appDeveloperIdentity,
        )
        accessoryCreate(ffiParam)
        Result.success(Unit)
    } catch (e: Throwable) {
        // Catches Throwable, so a null InitSettings.context (thrown by requireNotNull) is returned
        // as a failure rather than thrown to the caller.
        Result.failure(newException(e))
    }

    /** Callback overload of [create]. */
    fun create(settings: InitSettings, onResult: (Result<Unit>) -> Unit) {
        // Set when the call is made, before the coroutine runs, so it stays true even if create
        // later fails.
        flags.first.ready = true
        scope.launch { initWithCallback(settings, onResult) }
    }

    /**
     * Initializes the accessory (delegates to the generated `accessoryInitialize`).
     */
    suspend fun initialize(): Result<Unit> = try {
        accessoryInitialize()
        Result.success(Unit)
    } catch (e: Throwable) {
        Result.failure(newException(e))
    }

    /** Callback overload of [initialize]. */
    fun initialize(onResult: (Result<Unit>) -> Unit) {
        // Set at call time, whatever the outcome of the launched call.
        flags.third.ready = true
        // Waits for a create and a setEnvironment called before it, as the core's initialize does.
        scope.launch {
            flags.first.await()
            flags.second.await()
            onResult(initialize().also { flags.third.complete() })
        }
    }

    /**
     * Sets the backend environment.
     */
    fun setEnvironment(environmentType: EnvironmentType) {
        // Set at call time, even though the environment is applied later on the scope.
        flags.second.ready = true
        // Fire-and-forget with no callback, so this returns before accessorySetEnvironment has
        // run. It waits for create, and completing the second gate lets a following initialize go.
        scope.launch {
            flags.first.await()
            accessorySetEnvironment(environmentType)
            flags.second.complete()
        }
    }

    /**
     * Signs the given message (delegates to the generated `accessorySign`).
     * Returns the signature bytes.
     */
    suspend fun sign(message: ByteArray): Result<ByteArray> = try {
        Result.success(accessorySign(message))
    } catch (e: Throwable) {
        Result.failure(newException(e))
    }

    /** Callback overload of [sign]. */
    fun sign(message: ByteArray, onResult: (Result<ByteArray>) -> Unit) {
        scope.launch { onResult(sign(message)) }
    }

    /**
     * Returns the certificate of the accessory, delegating to the generated
     * `accessoryGetCertificate`.
     */
    suspend fun getCertificate(): Result<ByteArray> = try {
        Result.success(accessoryGetCertificate())
    } catch (e: Throwable) {
        Result.failure(newException(e))
    }

    /** Callback overload of [getCertificate]. */
    fun getCertificate(onResult: (Result<ByteArray>) -> Unit) {
        scope.launch { onResult(getCertificate()) }
    }

    // JNI bridge that hands the Application `Context` to the native `uacore`
    // library before the FFI access object is constructed.
    private external fun nativeSetAndroidContext(context: android.content.Context)
}
