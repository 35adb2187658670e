/*
 * Exposes each native entry point of the uacore library as a Kotlin suspend function. Each
 * function lowers its arguments with a converter, calls the native function to get a future
 * handle, and passes that handle to rustCallAsync. Along with the handle it passes a poll object,
 * a complete object, a free object and a result converter. The calls that return data,
 * coreGetToken, accessorySign and accessoryGetCertificate, pass Lift objects where the others pass
 * Complete objects.
 */
package ai.telrebex.playground.security.uacore

// The native library's core and accessory calls. Each starts a Rust future and awaits it through
// FfiCallHelper.rustCallAsync; an error status is lifted to a UaBaseException.
// coreSetEnvironment, which waits on UniversalAccess's gates, is in SetEnvironmentCoroutine.kt.

internal suspend fun coreCreate(param: InitParam) = FfiCallHelper.rustCallAsync(
    UniffiLibLoader.instance.uniffi_uacore_fn_func_core_create(InitParamConverter.lower(param)),
    FuturePollVoidB,
    FutureCompleteVoidB,
    CoreCreateFree,
    CoreCreateComplete,
    UaBaseException.ERROR_HANDLER,
)

internal suspend fun coreInitialize() = FfiCallHelper.rustCallAsync(
    UniffiLibLoader.instance.uniffi_uacore_fn_func_core_initialize(),
    FuturePollVoidC,
    FutureCompleteVoidC,
    CoreInitializeFree,
    CoreInitializeComplete,
    UaBaseException.ERROR_HANDLER,
)

/**
 * The result goes through CoreGetTokenLift, so the caller gets the value that lifter builds, not a
 * raw buffer.
 */
internal suspend fun coreGetToken() = FfiCallHelper.rustCallAsync(
    UniffiLibLoader.instance.uniffi_uacore_fn_func_core_get_token(),
    FuturePollRustBufferA,
    FutureCompleteRustBufferA,
    CoreGetTokenFree,
    CoreGetTokenLift,
    UaBaseException.ERROR_HANDLER,
)

/**
 * Shares RustFuturePollVoidLambda and RustFutureCompleteVoidLambda with accessorySetEnvironment
 * but has its own free and complete objects.
 */
internal suspend fun accessoryCreate(param: InitParam) = FfiCallHelper.rustCallAsync(
    UniffiLibLoader.instance.uniffi_uacore_fn_func_accessory_create(InitParamConverter.lower(param)),
    RustFuturePollVoidLambda,
    RustFutureCompleteVoidLambda,
    AccessoryCreateFree,
    AccessoryCreateComplete,
    UaBaseException.ERROR_HANDLER,
)

/**
 * Unlike every other call here, the poll argument is RustFuturePoller.instance rather than a
 * dedicated object.
 */
internal suspend fun accessoryInitialize() = FfiCallHelper.rustCallAsync(
    UniffiLibLoader.instance.uniffi_uacore_fn_func_accessory_initialize(),
    RustFuturePoller.instance,
    FutureCompleteVoidD,
    AccessoryInitializeFree,
    AccessoryInitializeComplete,
    UaBaseException.ERROR_HANDLER,
)

internal suspend fun accessorySetEnvironment(environmentType: EnvironmentType) = FfiCallHelper.rustCallAsync(
    UniffiLibLoader.instance.uniffi_uacore_fn_func_accessory_set_environment(EnvironmentTypeConverter.lower(environmentType)),
    RustFuturePollVoidLambda,
    RustFutureCompleteVoidLambda,
    AccessorySetEnvironmentFree,
    AccessorySetEnvironmentComplete,
    UaBaseException.ERROR_HANDLER,
)

/**
 * ByteArrayConverter writes a 4-byte length before the bytes, and its allocationSize reserves 4
 * plus the length; for example, a 32-byte message needs 36 bytes.
 */
internal suspend fun accessorySign(message: ByteArray) = FfiCallHelper.rustCallAsync(
    UniffiLibLoader.instance.uniffi_uacore_fn_func_accessory_sign(ByteArrayConverter.lower(message)),
    FuturePollRustBufferB,
    FutureCompleteRustBufferB,
    AccessorySignFree,
    AccessorySignLift,
    UaBaseException.ERROR_HANDLER,
)

internal suspend fun accessoryGetCertificate() = FfiCallHelper.rustCallAsync(
    UniffiLibLoader.instance.uniffi_uacore_fn_func_accessory_get_certificate(),
    FuturePollRustBufferC,
    FutureCompleteRustBufferC,
    AccessoryGetCertificateFree,
    AccessoryGetCertificateLift,
    UaBaseException.ERROR_HANDLER,
)
