/*
 * Delivers proximity-alert results to a client over Binder. The client implements Stub and hands
 * it to IFusedLocationService.addProximityAlert, after which the service reaches it through Proxy.
 * Stub.onTransact decodes each one-way transaction into onTransitionEvent, onErrorEvent or
 * onRegistered, so registration ids, transition events and error text each arrive through their
 * own entry point. Both ends must share DESCRIPTOR and the three transaction codes.
 */
package ai.telrebex.playground.location.fused.callback;

import ai.telrebex.playground.location.fused.model.ProximityAlertEventTransData;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IProximityAlertCallback extends IInterface {
    /**
     * Null-flag helpers: 1 followed by the payload, or 0 alone, so onTransitionEvent can receive a
     * null event without breaking unmarshalling.
     */
    class _Parcel {
        /**
         * Any non-zero flag is treated as "object present" and handed to the creator. A 0 returns
         * null without reading further.
         */
        private static <T> T readTypedObject(Parcel data, Parcelable.Creator<T> creator) {
            if (data.readInt() != 0) {
                return creator.createFromParcel(data);
            }

            return null;
        }

        /**
         * The write side of the same layout. The flag must precede the payload, or readTypedObject
         * misreads the parcel.
         */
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
    public static abstract class Stub extends Binder implements IProximityAlertCallback {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering under DESCRIPTOR is what allows asInterface to return this object itself
            // when the service runs in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ai.telrebex.playground.location.fused.callback.IProximityAlertCallback interface,
         * generating a proxy if needed.
         */
        public static IProximityAlertCallback asInterface(IBinder obj) {
            // A null binder yields a null callback, not a proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            // In the same process the caller gets the real object and calls it directly, with no
            // transactions.
            if (((iin != null) && (iin instanceof IProximityAlertCallback))) {
                return ((IProximityAlertCallback) iin);
            }

            // A binder from another process is wrapped so each call becomes a one-way transaction.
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

            // System codes such as INTERFACE_TRANSACTION carry no token, so only the method range
            // is checked. A wrong token fails the call in enforceInterface.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }

            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                // The event is read through the null flag, so a null sent by the service reaches
                // onTransitionEvent as null.
                case TRANSACTION_onTransitionEvent: {
                    ProximityAlertEventTransData _arg0
                                    = _Parcel.readTypedObject(data, ProximityAlertEventTransData.CREATOR);

                    this.onTransitionEvent(_arg0);
                    break;
                }
                // This code number differs from onErrorEvent in IFusedLocationCallback only by
                // interface. The token check keeps one interface's parcel from being dispatched as
                // the other's.
                case TRANSACTION_onErrorEvent: {
                    String _arg0 = data.readString();

                    this.onErrorEvent(_arg0);
                    break;
                }
                // onRegistered carries only a string id, read the same way as an error
                // description, and a null id arrives as null.
                case TRANSACTION_onRegistered: {
                    String _arg0 = data.readString();

                    this.onRegistered(_arg0);
                    break;
                }
                // Unknown codes are passed to Binder for its framework-defined transactions.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }

            return true;
        }

        /**
         * Codes follow method order: onTransitionEvent is FIRST_CALL_TRANSACTION, onErrorEvent is
         * +1 and onRegistered is +2. Reordering them on one side sends each call to the wrong
         * handler.
         */
        static final int TRANSACTION_onTransitionEvent =
                IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_onErrorEvent =
                IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_onRegistered =
                IBinder.FIRST_CALL_TRANSACTION + 2;

        /**
         * Service-side view of a client callback. It holds only the remote binder, and every
         * method is a fire-and-forget transaction.
         */
        private static class Proxy implements IProximityAlertCallback {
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
            public void onTransitionEvent(ProximityAlertEventTransData
                                                  event) throws RemoteException {
                // The parcel comes from a pool and is recycled in finally even if transact throws.
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _Parcel.writeTypedObject(_data, event, 0);

                    // With FLAG_ONEWAY the sender does not wait for the client, and no reply
                    // parcel is used.
                    mRemote.transact(Stub.TRANSACTION_onTransitionEvent,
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

            /**
             * Sends the id as a plain string, and null is allowed by writeString.
             */
            @Override
            public void onRegistered(String id) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(id);

                    // This is one-way like the other calls, so a failure in the client's
                    // onRegistered is not reported back to the service.
                    mRemote.transact(Stub.TRANSACTION_onRegistered,
                            _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * The token written by Proxy and checked by Stub. It must be identical in both processes.
     */
    String DESCRIPTOR = "ai.telrebex.playground.location.fused.callback.IProximityAlertCallback";

    public void onTransitionEvent(ProximityAlertEventTransData
                                          event) throws RemoteException;

    public void onErrorEvent(String description) throws RemoteException;

    public void onRegistered(String id) throws RemoteException;

    /**
     * No-op implementation with a null asBinder, usable only within a process.
     */
    class Default implements IProximityAlertCallback {
        @Override
        public void onTransitionEvent(ProximityAlertEventTransData
                                              event) throws RemoteException {
        }

        @Override
        public void onErrorEvent(String description) throws RemoteException {
        }

        @Override
        public void onRegistered(String id) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
