/*
 * Defines the navigation service's binder contract: a version query, registration and removal for
 * each callback version, and one generic request method. A Proxy method writes the token and its
 * arguments, sends with flags 0 and then reads back any exception the service reported.
 * Stub.onTransact checks the token, reads the arguments in the same order, runs the method and
 * writes a no-exception header to the reply. All five void methods go through the Proxy's private
 * call helper, which decides from the transaction code whether a callback binder comes before the
 * strings.
 */
package ai.telrebex.playground.navi;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of the navigation service. The client registers one of the two callback versions
 * and sends every request as an event name with a JSON payload. All calls are blocking, so a
 * registration lands before the first request.
 */
public interface INaviService extends IInterface {
    /**
     * Written as the token at the head of every request, checked by enforceInterface, and used as
     * the key for local lookup in asInterface.
     */
    String DESCRIPTOR = "ai.telrebex.playground.navi.INaviService";

    /**
     * The only method with a result; the reply holds the no-exception header followed by this
     * string.
     */
    String getServiceVersion() throws RemoteException;

    void registerCallback(INaviServiceCallback callback, String packageName) throws RemoteException;

    void unregisterCallback(INaviServiceCallback callback) throws RemoteException;

    /**
     * Has its own transaction code separate from registerCallback, and takes the
     * ResponseParcel-based callback type.
     */
    void registerCallbackV2(INaviServiceCallbackV2 callback, String packageName) throws RemoteException;

    void unregisterCallbackV2(INaviServiceCallbackV2 callback) throws RemoteException;

    void requestToNaviProvider(String packageName, String event, String payload) throws RemoteException;

    abstract class Stub extends Binder implements INaviService {
        /**
         * Codes are FIRST_CALL_TRANSACTION plus a fixed offset shared by Proxy and Stub, so
         * reordering them changes the wire contract on both sides.
         */
        static final int TRANSACTION_getServiceVersion = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_registerCallbackV2 = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_unregisterCallbackV2 = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_requestToNaviProvider = (IBinder.FIRST_CALL_TRANSACTION + 5);

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static INaviService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iInterface = obj.queryLocalInterface(DESCRIPTOR);
            // Returns the local Stub itself when the binder lives in this process, so calls skip
            // parceling; any other binder is wrapped in a Proxy.
            if (iInterface != null && iInterface instanceof INaviService) {
                return (INaviService) iInterface;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            // Only call codes must carry the token; INTERFACE_TRANSACTION is answered just below
            // without the check.
            if (code >= FIRST_CALL_TRANSACTION && code <= LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }
            switch (code) {
                // Writes the no-exception header before the version, matching the Proxy's
                // readException followed by readString.
                case TRANSACTION_getServiceVersion: {
                    String version = getServiceVersion();
                    reply.writeNoException();
                    reply.writeString(version);
                    return true;
                }
                // Void cases break out of the switch instead of returning, so the one
                // writeNoException after it serves all of them.
                case TRANSACTION_registerCallback: {
                    INaviServiceCallback callback = INaviServiceCallback.Stub.asInterface(data.readStrongBinder());
                    registerCallback(callback, data.readString());
                    break;
                }
                case TRANSACTION_unregisterCallback: {
                    unregisterCallback(INaviServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                }
                case TRANSACTION_registerCallbackV2: {
                    INaviServiceCallbackV2 callback = INaviServiceCallbackV2.Stub.asInterface(data.readStrongBinder());
                    registerCallbackV2(callback, data.readString());
                    break;
                }
                case TRANSACTION_unregisterCallbackV2: {
                    unregisterCallbackV2(INaviServiceCallbackV2.Stub.asInterface(data.readStrongBinder()));
                    break;
                }
                case TRANSACTION_requestToNaviProvider: {
                    String packageName = data.readString();
                    String event = data.readString();
                    String payload = data.readString();
                    requestToNaviProvider(packageName, event, payload);
                    break;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
            // The Proxy's readException reads this header first on every blocking call.
            reply.writeNoException();
            return true;
        }

        private static class Proxy implements INaviService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public String getServiceVersion() throws RemoteException {
                // Flags 0 makes the caller wait for the reply; both parcels are recycled in
                // finally whether transact or readException throws or not.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getServiceVersion, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerCallback(INaviServiceCallback callback, String packageName) throws RemoteException {
                call(TRANSACTION_registerCallback, callback, packageName);
            }

            @Override
            public void unregisterCallback(INaviServiceCallback callback) throws RemoteException {
                call(TRANSACTION_unregisterCallback, callback);
            }

            @Override
            public void registerCallbackV2(INaviServiceCallbackV2 callback, String packageName) throws RemoteException {
                call(TRANSACTION_registerCallbackV2, callback, packageName);
            }

            @Override
            public void unregisterCallbackV2(INaviServiceCallbackV2 callback) throws RemoteException {
                call(TRANSACTION_unregisterCallbackV2, callback);
            }

            @Override
            public void requestToNaviProvider(String packageName, String event, String payload) throws RemoteException {
                // Passes null for the callback because call writes no binder for this code; the
                // strings go in the order packageName, event, payload, which is the order the stub
                // reads them.
                call(TRANSACTION_requestToNaviProvider, null, packageName, event, payload);
            }

            /**
             * Writes the callback binder (when given) and then the strings, in order, and waits for
             * the reply.
             */
            private void call(int code, IInterface callback, String... strings) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The binder slot is written for every other code, so register and unregister
                    // requests always carry one, even for a null callback. A new method sent
                    // through call without a callback would also get this slot unless its code is
                    // excluded here.
                    if (code != TRANSACTION_requestToNaviProvider) {
                        _data.writeStrongInterface(callback);
                    }
                    // For the two unregister methods strings is empty, so nothing follows the
                    // binder.
                    for (String s : strings) {
                        _data.writeString(s);
                    }
                    this.mRemote.transact(code, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
