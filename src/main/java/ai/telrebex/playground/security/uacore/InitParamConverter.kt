/*
 * Serializes InitParam into a byte buffer as two 8-byte object handles followed by seven strings,
 * and reads the same layout back. write registers the two service objects in their converters'
 * handle maps and stores the handles. read wraps the two longs as pointers for the native-backed
 * implementations. read and write must use the same field order.
 */
package ai.telrebex.playground.security.uacore

import com.sun.jna.Pointer
import java.nio.ByteBuffer

public object InitParamConverter : FfiConverterRustBuffer<InitParam> {
    override fun read(buf: ByteBuffer): InitParam = InitParam(
        RustSecureStorage(Pointer(buf.getLong())),
        PublicKeyServiceImpl(Pointer(buf.getLong())),
        StringConverter.read(buf),
        StringConverter.read(buf),
        StringConverter.read(buf),
        StringConverter.read(buf),
        StringConverter.read(buf),
        StringConverter.read(buf),
        StringConverter.read(buf),
    )

    override fun allocationSize(value: InitParam) = (
        // two 8-byte object handles
        16UL
            + StringConverter.allocationSize(value.appId)
            + StringConverter.allocationSize(value.appKey)
            + StringConverter.allocationSize(value.appName)
            + StringConverter.allocationSize(value.appIdentifier)
            + StringConverter.allocationSize(value.platform)
            + StringConverter.allocationSize(value.appCode)
            + StringConverter.allocationSize(value.appDeveloperIdentity)
            )

    override fun write(value: InitParam, buf: ByteBuffer) {
        // Each write adds a new entry to the handle map, so writing the same InitParam twice
        // produces two different handles.
        buf.putLong(Pointer.nativeValue(Pointer(SecureStorageServiceConverter.HANDLE_MAP.add(value.secureStorageService))))
        buf.putLong(Pointer.nativeValue(Pointer(PublicKeyServiceConverter.HANDLE_MAP.add(value.publicKeyService))))
        StringConverter.write(value.appId, buf)
        StringConverter.write(value.appKey, buf)
        StringConverter.write(value.appName, buf)
        StringConverter.write(value.appIdentifier, buf)
        StringConverter.write(value.platform, buf)
        StringConverter.write(value.appCode, buf)
        StringConverter.write(value.appDeveloperIdentity, buf)
    }
}
