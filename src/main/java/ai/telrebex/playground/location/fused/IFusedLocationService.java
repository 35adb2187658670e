/*
 * Defines the cross-process contract for a location service. A client turns a bound IBinder into
 * an IFusedLocationService through Stub.asInterface, and each call is packed into a Parcel by
 * Proxy, sent as a one-way transaction, and unpacked by Stub.onTransact on the service side, which
 * then invokes the concrete implementation. Calls never wait for a reply, so results and errors
 * come back through the IFusedLocationCallback and IProximityAlertCallback binders the caller
 * passes in. Both sides must agree on DESCRIPTOR, the transaction codes, and the order in which
 * arguments are written and read.
 */
package ai.telrebex.playground.location.fused;

import ai.telrebex.playground.location.fused.callback.IFusedLocationCallback;
import ai.telrebex.playground.location.fused.callback.IProximityAlertCallback;
import ai.telrebex.playground.location.fused.model.ProximityAlertTransData;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IFusedLocationService extends IInterface {
    /**
     * Helpers for Parcelables that may be null: a leading int flag of 1 or 0 records whether an
     * object follows, so a null argument arrives as null instead of breaking unmarshalling.
     */
    class _Parcel {
        /**
         * Reads the flag written by writeTypedObject. Any non-zero value means a payload follows
         * and is rebuilt by the creator, while 0 yields null and consumes nothing more.
         */
        private static <T> T readTypedObject(Parcel data, Parcelable.Creator<T> creator) {
            if (data.readInt() != 0) {
                return creator.createFromParcel(data);
            }

            return null;
        }

        /**
         * Writes 1 followed by the object's own fields, or just 0 for null. readTypedObject must
         * consume exactly this layout, or every later argument in the parcel is read from the
         * wrong offset.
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
    public static abstract class Stub extends Binder implements IFusedLocationService {
        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registering this object under DESCRIPTOR lets queryLocalInterface return it directly
            // when client and service share a process, and asInterface relies on that to skip
            // marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ai.telrebex.playground.location.fused.IFusedLocationService interface,
         * generating a proxy if needed.
         */
        public static IFusedLocationService asInterface(IBinder obj) {
            // A null binder maps to a null service rather than to a proxy.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);

            // In the same process the binder is the Stub itself, so the caller gets the real
            // object and each call is a plain method call on the calling thread with no parceling.
            if (((iin != null) && (iin instanceof IFusedLocationService))) {
                return ((IFusedLocationService) iin);
            }

            // Otherwise the binder lives in another process, and every method call becomes a
            // transaction sent through a Proxy.
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // Only method codes carry the token written by writeInterfaceToken, so system codes
            // such as INTERFACE_TRANSACTION skip the check. enforceInterface fails the call when
            // the token is not DESCRIPTOR.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                // Answers a descriptor query with the interface name without invoking any method.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Arguments are read in the exact order Proxy wrote them. A callback binder from
                // another process comes back wrapped in a callback Proxy, so calls on it reach the
                // client, and a null binder becomes a null callback.
                case TRANSACTION_registerFusedLocationCallback: {
                    IFusedLocationCallback _arg0
                                    = IFusedLocationCallback.Stub.asInterface(data.readStrongBinder());

                    this.registerFusedLocationCallback(_arg0);
                    break;
                }
                case TRANSACTION_unregisterFusedLocationCallback: {
                    IFusedLocationCallback _arg0
                                    = IFusedLocationCallback.Stub.asInterface(data.readStrongBinder());

                    this.unregisterFusedLocationCallback(_arg0);
                    break;
                }
                // Nothing is written to reply here: the call is one-way, so the implementation can
                // only answer through the supplied callback.
                case TRANSACTION_getLastKnownLocation: {
                    IFusedLocationCallback _arg0
                                    = IFusedLocationCallback.Stub.asInterface(data.readStrongBinder());

                    this.getLastKnownLocation(_arg0);
                    break;
                }
                // The alert data is read before the callback, matching the write order in
                // Proxy.addProximityAlert. readTypedObject returns null if the client passed no
                // data.
                case TRANSACTION_addProximityAlert: {
                    ProximityAlertTransData _arg0
                                    = _Parcel.readTypedObject(data, ProximityAlertTransData.CREATOR);

                    IProximityAlertCallback _arg1
                                    = IProximityAlertCallback.Stub.asInterface(data.readStrongBinder());

                    this.addProximityAlert(_arg0, _arg1);
                    break;
                }
                case TRANSACTION_removeProximityAlert: {
                    String _arg0 = data.readString();

                    this.removeProximityAlert(_arg0);
                    break;
                }
                // Unrecognised codes fall through to Binder's own handling of framework-defined
                // transactions.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }

            // Returning true tells Binder the code was handled. With one-way calls nothing is sent
            // back.
            return true;
        }

        /**
         * Codes are numbered consecutively from FIRST_CALL_TRANSACTION in method order. Proxy and
         * Stub must use the same numbering, or a peer built with a different order would dispatch
         * calls to the wrong method.
         */
        static final int TRANSACTION_registerFusedLocationCallback =
                IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_unregisterFusedLocationCallback =
                IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getLastKnownLocation =
                IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_addProximityAlert =
                IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_removeProximityAlert =
                IBinder.FIRST_CALL_TRANSACTION + 4;

        /**
         * Client-side implementation that turns each method call into a transaction on mRemote. It
         * keeps no state beyond that binder.
         */
        private static class Proxy implements IFusedLocationService {
            private IBinder mRemote;

            /* package */
            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Returns the token this proxy writes at the head of every parcel.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void registerFusedLocationCallback(IFusedLocationCallback
                                                              callback) throws RemoteException {
                // Parcels come from a shared pool, so the finally block returns this one even when
                // transact throws.
                Parcel _data = Parcel.obtain();

                try {
                    // The token must be written first, because Stub.onTransact checks it before
                    // reading any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);

                    // With FLAG_ONEWAY, transact returns once the transaction is queued. No reply
                    // parcel is used, and exceptions thrown inside the service implementation are
                    // not reported back to this caller.
                    mRemote.transact(Stub.TRANSACTION_registerFusedLocationCallback,
                            _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void unregisterFusedLocationCallback(IFusedLocationCallback
                                                                callback) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);

                    mRemote.transact(Stub.TRANSACTION_unregisterFusedLocationCallback,
                            _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void getLastKnownLocation(IFusedLocationCallback
                                                     callback) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongInterface(callback);

                    mRemote.transact(Stub.TRANSACTION_getLastKnownLocation,
                            _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void addProximityAlert(ProximityAlertTransData data,
                                          IProximityAlertCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The flag-prefixed alert data goes in before the callback binder, since Stub
                    // reads them in that order.
                    _Parcel.writeTypedObject(_data, data, 0);
                    _data.writeStrongInterface(callback);

                    mRemote.transact(Stub.TRANSACTION_addProximityAlert,
                            _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void removeProximityAlert(String id) throws RemoteException {
                Parcel _data = Parcel.obtain();

                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, and Stub reads it back as null.
                    _data.writeString(id);

                    mRemote.transact(Stub.TRANSACTION_removeProximityAlert,
                            _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }
    }

    /**
     * Registration is one-way, so when this method returns the service may not have stored the
     * callback yet.
     */
    public void registerFusedLocationCallback(IFusedLocationCallback
                                                      callback) throws RemoteException;

    public void unregisterFusedLocationCallback(IFusedLocationCallback
                                                        callback) throws RemoteException;

    /**
     * There is no return value, so any result has to arrive on the given callback.
     */
    public void getLastKnownLocation(IFusedLocationCallback
                                             callback) throws RemoteException;

    public void addProximityAlert(ProximityAlertTransData data,
                                  IProximityAlertCallback callback) throws RemoteException;

    public void removeProximityAlert(String id) throws RemoteException;

    /**
     * The interface token that every Proxy call writes and Stub.onTransact checks. It is also the
     * key under which a local Stub registers itself.
     */
    String DESCRIPTOR = "ai.telrebex.playground.location.fused.IFusedLocationService";

    /**
     * No-op implementation: every method ignores its arguments, and asBinder returns null, so it
     * cannot be handed across processes.
     */
    class Default implements IFusedLocationService {
        @Override
        public void registerFusedLocationCallback(IFusedLocationCallback
                                                          callback) throws RemoteException {
        }

        @Override
        public void unregisterFusedLocationCallback(IFusedLocationCallback
                                                            callback) throws RemoteException {
        }

        @Override
        public void getLastKnownLocation(IFusedLocationCallback
                                                 callback) throws RemoteException {
        }

        @Override
        public void addProximityAlert(ProximityAlertTransData data,
                                      IProximityAlertCallback callback) throws RemoteException {
        }

        @Override
        public void removeProximityAlert(String id) throws RemoteException {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
