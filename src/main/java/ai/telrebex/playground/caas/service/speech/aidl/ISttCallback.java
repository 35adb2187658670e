/*
 * Delivers a pair of strings, a type and a message, to a receiver that may live in another
 * process. The receiver extends Stub, whose onTransact checks the token, reads both strings and
 * calls onResponse. A sender gets an ISttCallback from asInterface: either the receiver itself in
 * the same process, or a Proxy that parcels the strings and waits for the reply. Default ignores
 * the call and has no binder.
 */
package ai.telrebex.playground.caas.service.speech.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISttCallback extends IInterface {
    String DESCRIPTOR = "ai.telrebex.playground.caas.service.speech.aidl.ISttCallback";

    void onResponse(String type, String message) throws RemoteException;

    abstract class Stub extends Binder implements ISttCallback {
        /**
         * The only user call code, and the lower bound of onTransact's token check, so it must
         * stay the lowest code.
         */
        static final int TRANSACTION_onResponse = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Attaching under DESCRIPTOR lets queryLocalInterface in asInterface find this object,
            // so callers in the same process skip the Proxy and the parcelling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISttCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof ISttCallback)) {
                return new Stub.Proxy(binder);
            }
            return (ISttCallback) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION falls outside this range and is answered without a token
            // check. Any user call must begin with the token the Proxy writes, or enforceInterface
            // throws.
            if (code >= Stub.TRANSACTION_onResponse && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case Stub.TRANSACTION_onResponse:
                    // Arguments are read in the order the Proxy wrote them: type, then message.
                    this.onResponse(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ISttCallback {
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

            public void onResponse(String type, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(type);
                    data.writeString(message);
                    // Flags of 0 make this a blocking call. readException then rethrows an
                    // exception the receiver recorded, and returns normally after
                    // writeNoException.
                    this.mRemote.transact(Stub.TRANSACTION_onResponse, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    class Default implements ISttCallback {
        public Default() {
        }

        public void onResponse(String type, String message) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
