/*
 * Carries the speech-output callback: a single onResponse(type, message) call that crosses a
 * binder boundary. The Stub side decodes incoming calls and dispatches them, and asInterface picks
 * either a direct reference or a Proxy. The Proxy writes the interface token and both strings,
 * then makes a blocking transact.
 */
package ai.telrebex.playground.caas.service.speech.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ITtsCallback extends IInterface {
    String DESCRIPTOR = "ai.telrebex.playground.caas.service.speech.aidl.ITtsCallback";

    void onResponse(String type, String message) throws RemoteException;

    abstract class Stub extends Binder implements ITtsCallback {
        static final int TRANSACTION_onResponse = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            // Without this attachment queryLocalInterface finds nothing, and even callers in the
            // same process would go through a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITtsCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                // A local object is used only if it was attached under this DESCRIPTOR and
                // implements ITtsCallback. Any other binder, including one from another process,
                // is wrapped in a new Proxy on each call.
                return localInterface != null && localInterface instanceof ITtsCallback ? (ITtsCallback) localInterface : new Stub.Proxy(binder);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= Stub.TRANSACTION_onResponse && code <= IBinder.LAST_CALL_TRANSACTION) {
                // Rejects a parcel whose leading token is not this DESCRIPTOR, before any argument
                // is read.
                data.enforceInterface(DESCRIPTOR);
            }

            switch(code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case Stub.TRANSACTION_onResponse:
                    this.onResponse(data.readString(), data.readString());
                    // Marks success in the reply, so the waiting Proxy's readException returns
                    // normally.
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ITtsCallback {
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
                    this.mRemote.transact(Stub.TRANSACTION_onResponse, data, reply, 0);
                    reply.readException();
                } finally {
                    // The finally block recycles both parcels on every path, including a
                    // RemoteException from transact or readException.
                    reply.recycle();
                    data.recycle();
                }

            }
        }
    }

    class Default implements ITtsCallback {
        public Default() {
        }

        public void onResponse(String type, String message) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }
    }
}
