/*
 * Defines a binder contract for streaming audio buffers and control requests to a service that may
 * live in another process. A client-side Proxy packs each call into a Parcel, and a service-side
 * Stub unpacks it and calls the matching abstract method. A client gets an IOnDeviceStt from an
 * IBinder through Stub.asInterface, which returns the service object itself when both share a
 * process and a Proxy otherwise. The two sides match a call only by its TRANSACTION_ code and the
 * order of values in the Parcel, so both must change together. Every Proxy call is one-way and
 * gets no reply, so any result has to come back another way, such as the ISttCallback passed to
 * registerCallback.
 */
package ai.telrebex.playground.caas.service.speech.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOnDeviceStt extends IInterface {
    /**
     * Written at the head of every Proxy call and checked by enforceInterface in onTransact, so a
     * Parcel built for another interface is rejected. It is also the key queryLocalInterface uses
     * to find a same-process implementation.
     */
    String DESCRIPTOR = "ai.telrebex.playground.caas.service.speech.aidl.IOnDeviceStt";

    /**
     * The callback travels as a strong binder, so the service receives a handle it can call back
     * across processes.
     */
    public void registerCallback(ISttCallback callback, String requestId) throws RemoteException;

    void unregisterCallback(ISttCallback callback) throws RemoteException;

    void request(String requestId) throws RemoteException;

    void close() throws RemoteException;

    void send(byte[] buffer, String requestId) throws RemoteException;

    void sendCallAudio(String callId, byte[] buffer, String requestId) throws RemoteException;

    void requestCompleteSendBuffer(String requestId, String callId) throws RemoteException;

    void setLocale(String iso2Lang, String iso2Country) throws RemoteException;

    void showSensorPrivacyDialog(int sensor, String stopRequestId) throws RemoteException;

    /**
     * An implementation whose every method does nothing. Because asBinder returns null, an
     * instance cannot be handed across binder and serves only as a local fallback.
     */
    class Default implements IOnDeviceStt {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void registerCallback(ISttCallback callback, String requestId) throws RemoteException {

        }

        @Override
        public void unregisterCallback(ISttCallback callback) throws RemoteException {

        }

        @Override
        public void request(String requestId) throws RemoteException {

        }

        @Override
        public void close() throws RemoteException {

        }

        @Override
        public void send(byte[] buffer, String requestId) throws RemoteException {

        }

        @Override
        public void sendCallAudio(String callId, byte[] buffer, String requestId) throws RemoteException {

        }

        @Override
        public void requestCompleteSendBuffer(String requestId, String callId) throws RemoteException {

        }

        @Override
        public void setLocale(String iso2Lang, String iso2Country) throws RemoteException {

        }

        @Override
        public void showSensorPrivacyDialog(int sensor, String stopRequestId) throws RemoteException {

        }
    }

    /**
     * Base class for the service side. A subclass implements the nine methods, and incoming
     * transactions reach them through onTransact.
     */
    abstract class Stub extends Binder implements IOnDeviceStt {
        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order. Both ends must use
         * the same numbers, so inserting or reordering a method shifts every code after it.
         */
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_request = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_close = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_send = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_sendCallAudio = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_requestCompleteSendBuffer = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_setLocale = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_showSensorPrivacyDialog = (IBinder.FIRST_CALL_TRANSACTION + 8);

        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it
            // directly, so in-process callers skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null, so callers must check the result before use.
         */
        public static IOnDeviceStt asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof check guards against a local object registered under the same
            // descriptor that does not implement this interface.
            if (iInterface != null && iInterface instanceof IOnDeviceStt) {
                return (IOnDeviceStt) iInterface;
            }
            // Any other binder is treated as remote and wrapped, with no check that it speaks this
            // interface; a mismatch shows up only when the service side rejects the token.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only application-defined codes carry an interface token. System codes such as
            // INTERFACE_TRANSACTION are sent without one, so enforcing it for them would throw.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            // Answers a descriptor query by writing DESCRIPTOR into the reply, which lets a peer
            // learn which interface this binder serves.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            } else {
                switch (code) {
                    case TRANSACTION_registerCallback: {
                        // Values are read in the order the Proxy wrote them, binder first and then
                        // the string. A null binder becomes a null callback, because asInterface
                        // returns null for it.
                        ISttCallback icb = ISttCallback.Stub.asInterface(data.readStrongBinder());
                        String idReq = data.readString();
                        registerCallback(icb, idReq);
                        break;
                    }
                    case TRANSACTION_unregisterCallback: {
                        ISttCallback icb = ISttCallback.Stub.asInterface(data.readStrongBinder());
                        unregisterCallback(icb);
                        break;
                    }
                    case TRANSACTION_request: {
                        String idReq = data.readString();
                        request(idReq);
                        break;
                    }
                    case TRANSACTION_close: {
                        close();
                        break;
                    }
                    case TRANSACTION_send: {
                        // createByteArray reads the length-prefixed array that writeByteArray
                        // produced, and gives null if the sender passed a null array.
                        byte[] buffer = data.createByteArray();
                        String idReq = data.readString();
                        send(buffer, idReq);
                        break;
                    }
                    case TRANSACTION_sendCallAudio: {
                        // The local names do not match the Proxy's parameter names, but the values
                        // are still read and passed in the Proxy's write order. The first string,
                        // written as callId, becomes the first argument, and the last string,
                        // written as requestId, becomes the third.
                        String idReq = data.readString();
                        byte[] buffer = data.createByteArray();
                        String idCall = data.readString();
                        sendCallAudio(idReq, buffer, idCall);
                        break;
                    }
                    case TRANSACTION_requestCompleteSendBuffer: {
                        String idReq = data.readString();
                        String idCall = data.readString();
                        requestCompleteSendBuffer(idReq, idCall);
                        break;
                    }
                    case TRANSACTION_setLocale: {
                        String iso2Lang = data.readString();
                        String iso2Country = data.readString();
                        setLocale(iso2Lang, iso2Country);
                        break;
                    }
                    case TRANSACTION_showSensorPrivacyDialog: {
                        int sensor = data.readInt();
                        String stopRequestId = data.readString();
                        showSensorPrivacyDialog(sensor, stopRequestId);
                        break;
                    }
                    // Unknown codes fall through to Binder's default handling rather than being
                    // treated as this interface's calls.
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
                // Every handled call writes nothing to the reply, which fits the one-way sends,
                // where the caller passes no reply Parcel.
                return true;
            }
        }

        private static class Proxy implements IOnDeviceStt {
            /**
             * The remote binder that every call is sent through. asBinder returns it, so passing a
             * Proxy on forwards the original service handle.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same constant the Stub checks. It is not part of IOnDeviceStt, so it is
             * reachable only through a Proxy reference.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerCallback(ISttCallback callback, String requestId) throws RemoteException {
                // The Parcel is taken from the system pool and recycled in finally, so it goes
                // back to the pool even when transact throws.
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    _data.writeString(requestId);
                    // FLAG_ONEWAY makes transact return without waiting for the service. Passing a
                    // null reply is required for one-way calls, and exceptions thrown by the
                    // service are not reported back to this caller.
                    this.mRemote.transact(TRANSACTION_registerCallback, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregisterCallback(ISttCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);
                    this.mRemote.transact(TRANSACTION_unregisterCallback, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void request(String requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(requestId);
                    this.mRemote.transact(TRANSACTION_request, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void close() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_close, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void send(byte[] buffer, String requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(buffer);
                    _data.writeString(requestId);
                    this.mRemote.transact(TRANSACTION_send, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void sendCallAudio(String callId, byte[] buffer, String requestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order here is callId, buffer, requestId, and onTransact must read
                    // in exactly that sequence.
                    _data.writeString(callId);
                    _data.writeByteArray(buffer);
                    _data.writeString(requestId);
                    this.mRemote.transact(TRANSACTION_sendCallAudio, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void requestCompleteSendBuffer(String requestId, String callId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The write order here is requestId, then callId, which matches the two
                    // readString calls in the Stub in sequence.
                    _data.writeString(requestId);
                    _data.writeString(callId);
                    this.mRemote.transact(TRANSACTION_requestCompleteSendBuffer, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setLocale(String iso2Lang, String iso2Country) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Language comes before country. Swapping these writes without changing the
                    // Stub would swap the two values on the service side.
                    _data.writeString(iso2Lang);
                    _data.writeString(iso2Country);
                    this.mRemote.transact(TRANSACTION_setLocale, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void showSensorPrivacyDialog(int sensor, String stopRequestId) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The int goes first and the string second. The Stub reads them with readInt
                    // then readString, so changing the sensor to another type means changing both
                    // sides.
                    _data.writeInt(sensor);
                    _data.writeString(stopRequestId);
                    this.mRemote.transact(TRANSACTION_showSensorPrivacyDialog, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
