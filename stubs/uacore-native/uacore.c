/*
 * A stand-in for the native uacore library (app sign-in), which cannot be had.
 *
 * It exports only what the Kotlin bindings in ai.telrebex.playground.security.uacore call: the
 * contract version and API checksums UniffiLibLoader checks, the callback vtable registration,
 * core create / set environment / initialize / get token and the accessory's create / set
 * environment / initialize / sign / get certificate as Rust-style futures, the RustBuffer
 * allocation calls, the error message call, and the JNI hooks that take the Android Context.
 *
 * Sign-in here is plain: create is refused unless it carries app credentials (app id, key and
 * name, or an app code), initialize needs a create first, and the token it hands out only names
 * the session (app, environment, a counter). It is not a licence and grants nothing.
 *
 * The accessory keeps its key in the app's PublicKeyService, through the callback table the
 * bindings register: initialize has it make a key pair, sign has it sign, and the certificate is
 * the public key it hands back, in X.509 SubjectPublicKeyInfo form (secp256r1).
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <pthread.h>

typedef struct { uint64_t capacity; uint64_t len; uint8_t *data; } RustBuffer;
typedef struct { int8_t code; RustBuffer error_buf; } RustCallStatus;
typedef void (*ContinuationCallback)(uint64_t data, int8_t poll_result);
typedef struct { uint64_t handle; void (*free)(uint64_t handle); } ForeignFuture;
typedef struct { RustCallStatus status; } ForeignVoid;
typedef struct { RustBuffer value; RustCallStatus status; } ForeignBuffer;
typedef void (*CompleteVoid)(uint64_t data, ForeignVoid result);
typedef void (*CompleteBuffer)(uint64_t data, ForeignBuffer result);
/* The app's PublicKeyService, in the order of UniffiVTableCallbackInterfacePublicKeyService. */
typedef struct {
    void (*generate_key_pair)(uint64_t self, RustBuffer key_id, CompleteVoid done, uint64_t data, ForeignFuture *out);
    void (*get_public_key)(uint64_t self, RustBuffer key_id, CompleteBuffer done, uint64_t data, ForeignFuture *out);
    void (*sign)(uint64_t self, RustBuffer key_id, RustBuffer message, CompleteBuffer done, uint64_t data, ForeignFuture *out);
} PublicKeyVTable;

/* Error tags, in the order of ErrorConverter. */
enum { MISSING_REQUIRED_OPERATION = 3, INVALID_PARAMETER = 8, NO_TOKEN = 10,
       AUTHENTICATION_FAILED = 16, NOT_INITIALIZED = 19, ALREADY_INITIALIZED = 20,
       UNSUPPORTED_ALGORITHM = 31 };

static const char *ENVIRONMENTS[] = { "LOCAL", "INT", "STAGE", "REAL", "CORAL" };

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int has_context, created, initialized, environment = 4 /* REAL */;
static char session[256];
static unsigned token_count;
static void *public_key_vtable, *secure_storage_vtable;
static struct { int created, initialized, environment; uint64_t keys; char alias[160]; } accessory = { .environment = 4 };

/* ---- RustBuffer ---- */

static RustBuffer buffer_of(const void *bytes, uint64_t len) {
    RustBuffer b = { len, len, calloc(1, len ? len : 1) };
    if (bytes && len) memcpy(b.data, bytes, len);
    return b;
}

static void put_u32(uint8_t *p, uint32_t v) {
    p[0] = v >> 24; p[1] = v >> 16; p[2] = v >> 8; p[3] = v;
}

static uint32_t get_u32(const uint8_t *p) {
    return (uint32_t) p[0] << 24 | (uint32_t) p[1] << 16 | (uint32_t) p[2] << 8 | p[3];
}

RustBuffer ffi_uacore_rustbuffer_alloc(int64_t size, RustCallStatus *status) {
    status->code = 0;
    return buffer_of(NULL, (uint64_t) size);
}

void ffi_uacore_rustbuffer_free(RustBuffer buf, RustCallStatus *status) {
    status->code = 0;
    free(buf.data);
}

/* ---- futures: a call completes at once, or, when it waits on the app's PublicKeyService, once
   that reports back; poll reports ready then ---- */

typedef struct { int used; int8_t code; RustBuffer error; RustBuffer result; int pending;
                 ContinuationCallback waiter; uint64_t waiter_data; ForeignFuture foreign; } Future;
static Future futures[64];

static uint64_t start(void) {
    pthread_mutex_lock(&lock);
    uint64_t i = 0;
    while (futures[i].used) i = (i + 1) % 64;
    futures[i] = (Future) { .used = 1, .pending = 1 };
    pthread_mutex_unlock(&lock);
    return i + 1;
}

static void settle(uint64_t handle, int8_t code, RustBuffer error, RustBuffer result) {
    Future *f = &futures[handle - 1];
    pthread_mutex_lock(&lock);
    f->code = code;
    f->error = error;
    f->result = result;
    f->pending = 0;
    ContinuationCallback waiter = f->waiter;
    f->waiter = NULL;
    pthread_mutex_unlock(&lock);
    if (waiter) waiter(f->waiter_data, 0);
}

static uint64_t finish(int tag, RustBuffer result) {
    uint64_t handle = start();
    uint8_t t[4];
    put_u32(t, tag);
    settle(handle, tag ? 1 : 0, tag ? buffer_of(t, 4) : (RustBuffer) { 0 }, result);
    return handle;
}

static void poll_future(uint64_t handle, ContinuationCallback callback, uint64_t data) {
    Future *f = &futures[handle - 1];
    pthread_mutex_lock(&lock);
    int pending = f->pending;
    if (pending) { f->waiter = callback; f->waiter_data = data; }
    pthread_mutex_unlock(&lock);
    if (!pending) callback(data, 0);
}

static RustBuffer complete(uint64_t handle, RustCallStatus *status) {
    Future *f = &futures[handle - 1];
    status->code = f->code;
    status->error_buf = f->error;
    RustBuffer result = f->result;
    f->result = (RustBuffer) { 0, 0, NULL };
    return result;
}

static void release(uint64_t handle) {
    pthread_mutex_lock(&lock);
    free(futures[handle - 1].result.data);
    ForeignFuture foreign = futures[handle - 1].foreign;
    futures[handle - 1].used = 0;
    pthread_mutex_unlock(&lock);
    if (foreign.free) foreign.free(foreign.handle);
}

void ffi_uacore_rust_future_poll_void(uint64_t h, ContinuationCallback cb, uint64_t d) { poll_future(h, cb, d); }
void ffi_uacore_rust_future_complete_void(uint64_t h, RustCallStatus *s) { complete(h, s); }
void ffi_uacore_rust_future_free_void(uint64_t h) { release(h); }
void ffi_uacore_rust_future_poll_rust_buffer(uint64_t h, ContinuationCallback cb, uint64_t d) { poll_future(h, cb, d); }
RustBuffer ffi_uacore_rust_future_complete_rust_buffer(uint64_t h, RustCallStatus *s) { return complete(h, s); }
void ffi_uacore_rust_future_free_rust_buffer(uint64_t h) { release(h); }

/* ---- contract version, checksums, callback vtables ---- */

uint32_t ffi_uacore_uniffi_contract_version(void) { return 29; }

#define CHECKSUM(name, value) uint16_t uniffi_uacore_checksum_##name(void) { return value; }
CHECKSUM(func_accessory_clear, 34422)
CHECKSUM(func_accessory_create, 34336)
CHECKSUM(func_accessory_finalize, 50377)
CHECKSUM(func_accessory_get_certificate, 9462)
CHECKSUM(func_accessory_initialize, 63811)
CHECKSUM(func_accessory_set_environment, 11663)
CHECKSUM(func_accessory_sign, 55215)
CHECKSUM(func_core_clear, 12504)
CHECKSUM(func_core_create, 39321)
CHECKSUM(func_core_finalize, 59296)
CHECKSUM(func_core_get_token, 55806)
CHECKSUM(func_core_initialize, 36356)
CHECKSUM(func_core_set_environment, 44005)
CHECKSUM(func_get_error_message, 23536)
CHECKSUM(method_publickeyservice_generate_key_pair, 34373)
CHECKSUM(method_publickeyservice_get_public_key, 53687)
CHECKSUM(method_publickeyservice_sign, 26881)
CHECKSUM(method_publickeyservice_verify, 3256)
CHECKSUM(method_securestorageservice_store, 40481)
CHECKSUM(method_securestorageservice_retrieve, 34347)
CHECKSUM(method_securestorageservice_delete, 36241)

void uniffi_uacore_fn_init_callback_vtable_publickeyservice(void *vtable) { public_key_vtable = vtable; }
void uniffi_uacore_fn_init_callback_vtable_securestorageservice(void *vtable) { secure_storage_vtable = vtable; }

JNIEXPORT void JNICALL Java_ai_telrebex_playground_security_uacore_UniversalAccess_nativeSetAndroidContext(
        JNIEnv *env, jobject self, jobject context) {
    (void) env; (void) self;
    has_context = context != NULL;
}

JNIEXPORT void JNICALL Java_ai_telrebex_playground_security_uacore_UniversalAccessAccessory_nativeSetAndroidContext(
        JNIEnv *env, jobject self, jobject context) {
    (void) env; (void) self;
    has_context = context != NULL;
}

/* ---- core ---- */

/* InitParam: two 8-byte service handles, then app id, key, name, identifier, platform, code and
   developer identity, each a 4-byte length and UTF-8 bytes. Tells whether it may sign in. */
static int read_param(RustBuffer param, char field[7][128], uint64_t *keys) {
    uint64_t at = 16;
    *keys = param.len >= 16 ? (uint64_t) get_u32(param.data + 8) << 32 | get_u32(param.data + 12) : 0;
    for (int i = 0; i < 7 && at + 4 <= param.len; i++) {
        uint32_t n = get_u32(param.data + at);
        at += 4;
        if (at + n > param.len) break;
        memcpy(field[i], param.data + at, n < 127 ? n : 127);
        at += n;
    }
    free(param.data);
    return has_context && ((field[0][0] && field[1][0] && field[2][0]) || field[5][0]);
}

uint64_t uniffi_uacore_fn_func_core_create(RustBuffer param) {
    char field[7][128] = { { 0 } };
    uint64_t keys;
    if (!read_param(param, field, &keys)) return finish(AUTHENTICATION_FAILED, (RustBuffer) { 0 });
    int has_app = field[0][0] && field[1][0] && field[2][0];
    pthread_mutex_lock(&lock);
    snprintf(session, sizeof session, "%s:%s", field[3], has_app ? field[0] : field[5]);
    created = 1;
    initialized = 0;
    pthread_mutex_unlock(&lock);
    return finish(0, (RustBuffer) { 0 });
}

static uint64_t set_environment(RustBuffer env, int *to) {
    uint32_t value = env.len >= 4 ? get_u32(env.data) : 0;
    free(env.data);
    if (value < 1 || value > 5) return finish(INVALID_PARAMETER, (RustBuffer) { 0 });
    *to = (int) value;
    return finish(0, (RustBuffer) { 0 });
}

uint64_t uniffi_uacore_fn_func_core_set_environment(RustBuffer env) { return set_environment(env, &environment); }

uint64_t uniffi_uacore_fn_func_core_initialize(void) {
    if (!created) return finish(MISSING_REQUIRED_OPERATION, (RustBuffer) { 0 });
    if (initialized) return finish(ALREADY_INITIALIZED, (RustBuffer) { 0 });
    initialized = 1;
    return finish(0, (RustBuffer) { 0 });
}

/* Token: one string, a 4-byte length and UTF-8 bytes. */
uint64_t uniffi_uacore_fn_func_core_get_token(void) {
    if (!initialized) return finish(NO_TOKEN, (RustBuffer) { 0 });
    char token[320];
    pthread_mutex_lock(&lock);
    int n = snprintf(token + 4, sizeof token - 4, "session:%s:%s:%u",
                     session, ENVIRONMENTS[environment - 1], ++token_count);
    pthread_mutex_unlock(&lock);
    put_u32((uint8_t *) token, n);
    return finish(0, buffer_of(token, n + 4));
}

/* ---- accessory: its key pair lives in the app's PublicKeyService ---- */

uint64_t uniffi_uacore_fn_func_accessory_create(RustBuffer param) {
    char field[7][128] = { { 0 } };
    uint64_t keys;
    if (!read_param(param, field, &keys)) return finish(AUTHENTICATION_FAILED, (RustBuffer) { 0 });
    pthread_mutex_lock(&lock);
    snprintf(accessory.alias, sizeof accessory.alias, "uacore.accessory.%s", field[3]);
    accessory.keys = keys;
    accessory.created = 1;
    accessory.initialized = 0;
    pthread_mutex_unlock(&lock);
    return finish(0, (RustBuffer) { 0 });
}

uint64_t uniffi_uacore_fn_func_accessory_set_environment(RustBuffer env) {
    return set_environment(env, &accessory.environment);
}

static void key_pair_made(uint64_t handle, ForeignVoid made) {
    if (!made.status.code) accessory.initialized = 1;
    settle(handle, made.status.code, made.status.error_buf, (RustBuffer) { 0 });
}

uint64_t uniffi_uacore_fn_func_accessory_initialize(void) {
    if (!accessory.created) return finish(MISSING_REQUIRED_OPERATION, (RustBuffer) { 0 });
    if (accessory.initialized) return finish(ALREADY_INITIALIZED, (RustBuffer) { 0 });
    uint64_t handle = start();
    ((PublicKeyVTable *) public_key_vtable)->generate_key_pair(accessory.keys,
        buffer_of(accessory.alias, strlen(accessory.alias)), key_pair_made, handle, &futures[handle - 1].foreign);
    return handle;
}

static void signed_message(uint64_t handle, ForeignBuffer signature) {
    settle(handle, signature.status.code, signature.status.error_buf, signature.value);
}

/* The message and the signature are each a 4-byte length and the bytes, as the service takes and
   gives them. */
uint64_t uniffi_uacore_fn_func_accessory_sign(RustBuffer message) {
    if (!accessory.initialized) {
        free(message.data);
        return finish(NOT_INITIALIZED, (RustBuffer) { 0 });
    }
    uint64_t handle = start();
    ((PublicKeyVTable *) public_key_vtable)->sign(accessory.keys,
        buffer_of(accessory.alias, strlen(accessory.alias)), message, signed_message, handle, &futures[handle - 1].foreign);
    return handle;
}

/* The public key comes as 0x04 || x || y on secp256r1; the certificate is its
   SubjectPublicKeyInfo: the DER header naming id-ecPublicKey and prime256v1, then the point. */
static void public_key_got(uint64_t handle, ForeignBuffer key) {
    static const uint8_t P256_SPKI[] = { 0x30, 0x59, 0x30, 0x13, 0x06, 0x07, 0x2a, 0x86, 0x48, 0xce, 0x3d,
        0x02, 0x01, 0x06, 0x08, 0x2a, 0x86, 0x48, 0xce, 0x3d, 0x03, 0x01, 0x07, 0x03, 0x42, 0x00 };
    if (key.status.code) {
        settle(handle, key.status.code, key.status.error_buf, (RustBuffer) { 0 });
        return;
    }
    uint32_t n = key.value.len >= 4 ? get_u32(key.value.data) : 0;
    if (n != 65 || key.value.len < 4 + 65 || key.value.data[4] != 0x04) {
        free(key.value.data);
        uint8_t t[4];
        put_u32(t, UNSUPPORTED_ALGORITHM);
        settle(handle, 1, buffer_of(t, 4), (RustBuffer) { 0 });
        return;
    }
    uint8_t certificate[4 + sizeof P256_SPKI + 65];
    put_u32(certificate, sizeof P256_SPKI + 65);
    memcpy(certificate + 4, P256_SPKI, sizeof P256_SPKI);
    memcpy(certificate + 4 + sizeof P256_SPKI, key.value.data + 4, 65);
    free(key.value.data);
    settle(handle, 0, (RustBuffer) { 0 }, buffer_of(certificate, sizeof certificate));
}

uint64_t uniffi_uacore_fn_func_accessory_get_certificate(void) {
    if (!accessory.initialized) return finish(NOT_INITIALIZED, (RustBuffer) { 0 });
    uint64_t handle = start();
    ((PublicKeyVTable *) public_key_vtable)->get_public_key(accessory.keys,
        buffer_of(accessory.alias, strlen(accessory.alias)), public_key_got, handle, &futures[handle - 1].foreign);
    return handle;
}

RustBuffer uniffi_uacore_fn_func_get_error_message(RustBuffer e, RustCallStatus *status) {
    uint32_t tag = e.len >= 4 ? get_u32(e.data) : 0;
    free(e.data);
    const char *text =
        tag == AUTHENTICATION_FAILED ? "sign-in refused: no app credentials or no Android context" :
        tag == MISSING_REQUIRED_OPERATION ? "create must come before initialize" :
        tag == ALREADY_INITIALIZED ? "already initialized" :
        tag == NO_TOKEN ? "no token before initialize" :
        tag == NOT_INITIALIZED ? "initialize must come before sign or certificate" :
        tag == UNSUPPORTED_ALGORITHM ? "the key is not on secp256r1" :
        tag == INVALID_PARAMETER ? "unknown environment" : "uacore error";
    status->code = 0;
    return buffer_of(text, strlen(text));
}
