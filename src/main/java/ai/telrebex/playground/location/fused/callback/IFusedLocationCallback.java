/*
 * Carries location results from the service back to a client. The client implements Stub and
 * passes it as a binder in a service call. The service then talks to it through Proxy, whose
 * one-way transactions Stub.onTransact decodes into onChangeEvent or onErrorEvent. Neither event
 * returns a value, so the sender does not wait for the client's handler to finish.
 */
package ai.telrebex.playground.location.fused.callback;

import ai.telrebex.playground.location.fused.model.FusedLocationTransData;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IFusedLocationCallback extends IInterface {
    /**
     * Same null-flag layout as the service interface: an int of 1 or 0, then the payload if
     * present, so a null event survives the trip.
     */
    class _Parcel {
        private static <T> T readTypedObject(Parcel data, Parcelable.Creator<T> creator) {
            if (data.readInt() != 0) {
                return creator.createFromParcel(data);
            }

            return null;
        }

        private static <T extends Parcelable> void writeTypedObject(
                Parcel dest,
                T value,
                int parcelableFlags) {

            if (value != null) {
                dest.writeInt(1);
                value.writeToParcel(dest, parcelableFlags);
            } else {
                dest.writeInt(0);
            }
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IFusedLocationCallback {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR lets a same-process service reach this object directly
            // through asInterface instead of through a Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ai.telrebex.playground.location.fused.callback.IFusedLocationCallback interface,
         * generating a proxy if needed.
         */
        public static IFusedLocationCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            // A local match means the callback is invoked directly on the caller's thread, with no
            // parceling.
            if (((iin != null) && (iin instanceof IFusedLocationCallback))) {
                return ((IFusedLocationCallback) iin);
            }

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            java.lang.String descriptor = DESCRIPTOR;

            // Only method codes carry the interface token, and enforceInterface fails the call
            // when the token is not DESCRIPTOR.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                // An event sent as null reaches onChangeEvent as null, because readTypedObject
                // returns null when the flag is 0, so implementations must handle it.
                case TRANSACTION_onChangeEvent: {
                    FusedLocationTransData _arg0
                                    = _Parcel.readTypedObject(data, FusedLocationTransData.CREATOR);

                    this.onChangeEvent(_arg0);
                    break;
                }
                // The description is null whenever the sender passed null.
                case TRANSACTION_onErrorEvent: {
                    String _arg0 = data.readString();

                    this.onErrorEvent(_arg0);
                    break;
                }
                // Other codes go to Binder's own handling of framework-defined transactions.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }

            return true;
        }

        /**
         * Numbering follows method order. If the two ends disagree, an error would be dispatched
         * as a change event and its string misread as a flag-prefixed parcelable.
         */
        static final int TRANSACTION_onChangeEvent =
                IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onErrorEvent =
                IBinder.FIRST_CALL_TRANSACTION + 1;

        private static class Proxy implements IFusedLocationCallback {
            private IBinder mRemote;

            /* package */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onChangeEvent(FusedLocationTransData
                                              event) throws RemoteException {
                // The parcel is pooled, so it is recycled in finally whatever transact does.
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag is written before the payload, which is exactly what
                    // Stub.onTransact expects to read.
                    _Parcel.writeTypedObject(_data, event, 0);

                    // This is a one-way call: the service continues without waiting for the
                    // client, and a failure inside the client's handler is not reported back.
                    mRemote.transact(Stub.TRANSACTION_onChangeEvent,
                            _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void onErrorEvent(String description) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(description);

                    mRemote.transact(Stub.TRANSACTION_onErrorEvent,
                            _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Must match on both ends, since Proxy writes it as the token and Stub checks it.
     */
    String DESCRIPTOR = "ai.telrebex.playground.location.fused.callback.IFusedLocationCallback";

    public void onChangeEvent(FusedLocationTransData
                                      event) throws RemoteException;

    public void onErrorEvent(String description) throws RemoteException;

    /**
     * No-op implementation whose asBinder returns null, so it cannot be sent to another process as
     * a callback.
     */
    class Default implements IFusedLocationCallback {
        @Override
        public void onChangeEvent(FusedLocationTransData
                                          event) throws RemoteException {
        }

        @Override
        public void onErrorEvent(String description) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
