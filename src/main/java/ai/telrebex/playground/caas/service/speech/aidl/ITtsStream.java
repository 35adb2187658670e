/*
 * Defines the binder contract a client uses to drive streaming speech synthesis: Stub for the
 * service side and a Proxy that asInterface returns to a client in another process. A Proxy call
 * writes the interface token and then its arguments in a fixed order, and sends a oneway
 * transaction. Stub.onTransact checks the token, reads the same fields in the same order and calls
 * the subclass's method. No method returns a value and no call waits for the service to act.
 * Speaker, locale, mode and similar settings are separate calls, each tagged with the caller's
 * packageName.
 */
package ai.telrebex.playground.caas.service.speech.aidl;

import ai.telrebex.playground.caas.service.speech.data.tts.AudioAttributesParcel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service interface for server and hybrid text to speech (StreamTts), written from the calls
 * StreamTts makes. Every proxy call is oneway, as in ITtsOnDeviceStream; results come back
 * through a registered ITtsCallback.
 */
public interface ITtsStream extends IInterface {
    /**
     * Written as the token at the head of every request and checked by enforceInterface on
     * arrival; it also keys attachInterface and queryLocalInterface, so both sides must use the
     * same string.
     */
    String DESCRIPTOR = "ai.telrebex.playground.caas.service.speech.aidl.ITtsStream";

    /**
     * The callback travels as a binder object, not as data, and the stub rebuilds it through
     * ITtsCallback.Stub.asInterface.
     */
    void registerCallback(ITtsCallback callback, String packageName) throws RemoteException;

    void unregisterCallback(ITtsCallback callback) throws RemoteException;

    void setSpeaker(String speaker, String packageName) throws RemoteException;

    void stop(String packageName) throws RemoteException;

    void setLocale(String languageTag, String packageName) throws RemoteException;

    void setSpeakerType(String type, String packageName) throws RemoteException;

    /**
     * jobFlags travels as a raw int and isFinal as 1 or 0; attributes may be null, which goes over
     * the wire as a single 0 presence int with no body after it.
     */
    void speakWithAudioConfig(String text, int jobFlags, boolean isFinal, String packageName, AudioAttributesParcel attributes, String audioInfo, String uaToken, String traceContext) throws RemoteException;

    void setMode(String mode, String packageName) throws RemoteException;

    void updateEicContextInfo(String eicContext, String packageName) throws RemoteException;

    void registerApp(int serverType, String identifier, String clientId, String clientSecret, String packageName) throws RemoteException;

    void closeGrpcConnection(String packageName) throws RemoteException;

    abstract class Stub extends Binder implements ITtsStream {
        /**
         * Each code is FIRST_CALL_TRANSACTION plus a fixed offset, and Proxy and Stub share these
         * constants; inserting or reordering one shifts every later code, so both sides must be
         * built from the same list.
         */
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setSpeaker = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_setLocale = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setSpeakerType = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_speakWithAudioConfig = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_setMode = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_updateEicContextInfo = (IBinder.FIRST_CALL_TRANSACTION + 8);
        static final int TRANSACTION_registerApp = (IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_closeGrpcConnection = (IBinder.FIRST_CALL_TRANSACTION + 10);

        public Stub() {
            // Registering itself under DESCRIPTOR lets queryLocalInterface find this object within
            // its own process, so asInterface hands back the Stub itself and calls skip parceling
            // entirely.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITtsStream asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // For example, a binder from a service in another process has no local interface here,
            // so it is wrapped in a Proxy; a binder from a Stub in this process is returned as it
            // is.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof ITtsStream)) {
                return new Stub.Proxy(binder);
            }
            return (ITtsStream) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes, from the first method's code up to LAST_CALL_TRANSACTION, must
            // carry the token; system codes such as INTERFACE_TRANSACTION skip the check. A wrong
            // token makes enforceInterface throw before any argument is read.
            if (code >= Stub.TRANSACTION_registerCallback && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                // No case writes an exception header to reply, because every Proxy call is oneway
                // and passes no reply parcel.
                case TRANSACTION_registerCallback:
                    this.registerCallback(ITtsCallback.Stub.asInterface(data.readStrongBinder()), data.readString());
                    return true;
                case TRANSACTION_unregisterCallback:
                    this.unregisterCallback(ITtsCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_setSpeaker:
                    this.setSpeaker(data.readString(), data.readString());
                    return true;
                case TRANSACTION_stop:
                    this.stop(data.readString());
                    return true;
                case TRANSACTION_setLocale:
                    this.setLocale(data.readString(), data.readString());
                    return true;
                case TRANSACTION_setSpeakerType:
                    this.setSpeakerType(data.readString(), data.readString());
                    return true;
                case TRANSACTION_speakWithAudioConfig:
                    // Reads follow the Proxy's write order exactly: text, jobFlags, isFinal as a
                    // nonzero int, packageName, the presence int and, only when it is nonzero, the
                    // attributes body, then audioInfo, uaToken and traceContext. For example, a
                    // null attributes leaves just a 0, so the next readString returns audioInfo.
                    this.speakWithAudioConfig(data.readString(), data.readInt(), data.readInt() != 0, data.readString(),
                            data.readInt() != 0 ? AudioAttributesParcel.CREATOR.createFromParcel(data) : null,
                            data.readString(), data.readString(), data.readString());
                    return true;
                case TRANSACTION_setMode:
                    this.setMode(data.readString(), data.readString());
                    return true;
                case TRANSACTION_updateEicContextInfo:
                    this.updateEicContextInfo(data.readString(), data.readString());
                    return true;
                case TRANSACTION_registerApp:
                    this.registerApp(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString());
                    return true;
                case TRANSACTION_closeGrpcConnection:
                    this.closeGrpcConnection(data.readString());
                    return true;
                default:
                    // Codes not listed go to Binder.onTransact, which handles the remaining system
                    // transactions.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation over the remote binder; it keeps no state besides that
         * binder.
         */
        private static class Proxy implements ITtsStream {
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * FLAG_ONEWAY with a null reply means transact returns once the request is handed to
             * the driver, not after the service has run it. The finally block recycles data even
             * when transact throws, so a caller must not use the parcel after passing it here.
             */
            private void send(int code, Parcel data) throws RemoteException {
                try {
                    this.mRemote.transact(code, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Every request starts with the interface token; any argument written before it would
             * make the stub's enforceInterface fail.
             */
            private Parcel obtain() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            /**
             * Shared by the five methods whose arguments are exactly two strings; the stub reads
             * them back with two readString calls in the same order.
             */
            private Parcel obtain(String first, String second) {
                Parcel data = obtain();
                data.writeString(first);
                data.writeString(second);
                return data;
            }

            public void registerCallback(ITtsCallback callback, String packageName) throws RemoteException {
                Parcel data = obtain();
                // A null callback is written as a null binder, which the stub's asInterface turns
                // back into null.
                data.writeStrongInterface(callback);
                data.writeString(packageName);
                send(Stub.TRANSACTION_registerCallback, data);
            }

            public void unregisterCallback(ITtsCallback callback) throws RemoteException {
                Parcel data = obtain();
                data.writeStrongInterface(callback);
                send(Stub.TRANSACTION_unregisterCallback, data);
            }

            public void setSpeaker(String speaker, String packageName) throws RemoteException {
                send(Stub.TRANSACTION_setSpeaker, obtain(speaker, packageName));
            }

            public void stop(String packageName) throws RemoteException {
                Parcel data = obtain();
                data.writeString(packageName);
                send(Stub.TRANSACTION_stop, data);
            }

            public void setLocale(String languageTag, String packageName) throws RemoteException {
                send(Stub.TRANSACTION_setLocale, obtain(languageTag, packageName));
            }

            public void setSpeakerType(String type, String packageName) throws RemoteException {
                send(Stub.TRANSACTION_setSpeakerType, obtain(type, packageName));
            }

            public void speakWithAudioConfig(String text, int jobFlags, boolean isFinal, String packageName, AudioAttributesParcel attributes, String audioInfo, String uaToken, String traceContext) throws RemoteException {
                Parcel data = obtain();
                data.writeString(text);
                data.writeInt(jobFlags);
                // The boolean is sent as 1 or 0, and the stub treats any nonzero int as true.
                data.writeInt(isFinal ? 1 : 0);
                data.writeString(packageName);
                // Presence int first, as ITtsOnDeviceStream writes its optional attributes.
                if (attributes != null) {
                    data.writeInt(1);
                    attributes.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                data.writeString(audioInfo);
                data.writeString(uaToken);
                data.writeString(traceContext);
                send(Stub.TRANSACTION_speakWithAudioConfig, data);
            }

            public void setMode(String mode, String packageName) throws RemoteException {
                send(Stub.TRANSACTION_setMode, obtain(mode, packageName));
            }

            public void updateEicContextInfo(String eicContext, String packageName) throws RemoteException {
                send(Stub.TRANSACTION_updateEicContextInfo, obtain(eicContext, packageName));
            }

            /**
             * One int and then four strings; this order must match the reads in the
             * TRANSACTION_registerApp case of onTransact.
             */
            public void registerApp(int serverType, String identifier, String clientId, String clientSecret, String packageName) throws RemoteException {
                Parcel data = obtain();
                data.writeInt(serverType);
                data.writeString(identifier);
                data.writeString(clientId);
                data.writeString(clientSecret);
                data.writeString(packageName);
                send(Stub.TRANSACTION_registerApp, data);
            }

            public void closeGrpcConnection(String packageName) throws RemoteException {
                Parcel data = obtain();
                data.writeString(packageName);
                send(Stub.TRANSACTION_closeGrpcConnection, data);
            }
        }
    }
}
