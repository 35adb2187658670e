/*
 * Defines the second-version callback, which delivers each event as one ResponseParcel instead of
 * two strings, with the same Stub and Proxy pair. The Proxy writes the token, a presence int and,
 * when the response is not null, the parcel's own fields, then blocks in transact. The Stub reads
 * the presence int and builds a ResponseParcel through its CREATOR only when that int is nonzero.
 */
package ai.telrebex.playground.navi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Second-version binder callback: each event comes as one ResponseParcel, which also names the
 * SDK it is meant for. A null parcel travels as a 0 presence flag.
 */
public interface INaviServiceCallbackV2 extends IInterface {
    String DESCRIPTOR = "ai.telrebex.playground.navi.INaviServiceCallbackV2";

    /**
     * response is null on the receiving side whenever the sender passed null.
     */
    void onResponse(ResponseParcel response) throws RemoteException;

    abstract class Stub extends Binder implements INaviServiceCallbackV2 {
        static final int TRANSACTION_onResponse = (IBinder.FIRST_CALL_TRANSACTION + 0);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static INaviServiceCallbackV2 asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof INaviServiceCallbackV2)) {
                return new Stub.Proxy(binder);
            }
            return (INaviServiceCallbackV2) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code >= Stub.TRANSACTION_onResponse && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case Stub.TRANSACTION_onResponse:
                    // For example, a sender passing null writes just 0, so createFromParcel is
                    // skipped and onResponse receives null. ResponseParcel's CREATOR must read
                    // exactly the fields its writeToParcel writes.
                    this.onResponse(data.readInt() != 0 ? ResponseParcel.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements INaviServiceCallbackV2 {
            private IBinder mRemote;

            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public void onResponse(ResponseParcel response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (response != null) {
                        data.writeInt(1);
                        // Flags 0 means the parcel is written as an argument, not as a return
                        // value.
                        response.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A blocking call: the sender waits until the receiver's onResponse returns
                    // and the reply header is written.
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
