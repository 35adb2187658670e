/*
 * Defines the first-version callback the navigation service uses to deliver an event, with a Stub
 * for the receiving side and a Proxy for the sending side. Proxy.onResponse writes the token and
 * two strings and blocks in transact until the receiver replies. The Stub checks the token, reads
 * both strings, calls onResponse and only then writes the no-exception header.
 */
package ai.telrebex.playground.navi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * First-version binder callback: the navigation service reports each event as a type and a JSON
 * data string. The stub must read fields in exactly the order the proxy writes them.
 */
public interface INaviServiceCallback extends IInterface {
    String DESCRIPTOR = "ai.telrebex.playground.navi.INaviServiceCallback";

    /**
     * The second parameter is named data here and message in the Proxy; only its position matters
     * on the wire.
     */
    void onResponse(String type, String data) throws RemoteException;

    abstract class Stub extends Binder implements INaviServiceCallback {
        static final int TRANSACTION_onResponse = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static INaviServiceCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof INaviServiceCallback)) {
                return new Stub.Proxy(binder);
            }
            return (INaviServiceCallback) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only call codes must carry the token; INTERFACE_TRANSACTION is answered without the
            // check.
            if (code >= Stub.TRANSACTION_onResponse && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case Stub.TRANSACTION_onResponse:
                    // Reads type first and data second, the order Proxy.onResponse writes them;
                    // for a remote call, onResponse runs on a binder thread and the sender stays
                    // blocked until it returns.
                    this.onResponse(data.readString(), data.readString());
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements INaviServiceCallback {
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onResponse(String type, String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(type);
                    data.writeString(message);
                    // Flags 0 makes this a blocking call, so the sending thread waits for the
                    // receiver's onResponse to finish.
                    this.mRemote.transact(Stub.TRANSACTION_onResponse, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
