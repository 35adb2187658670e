/*
 * Lets a client drive speech output in a service. The client can register and unregister an
 * ITtsCallback, choose the speaker, speaker type and locale, request speech with optional
 * AudioAttributesParcel data, and stop. Every Proxy call is one-way: it writes the token and
 * arguments, transacts with no reply parcel and returns at once. The Stub's onTransact reads the
 * arguments in the same order and dispatches to the implementation. _Parcel encodes the optional
 * attributes behind a presence marker, and Default turns every call into a no-op.
 */
package ai.telrebex.playground.caas.service.speech.aidl;

import ai.telrebex.playground.caas.service.speech.data.tts.AudioAttributesParcel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface ITtsOnDeviceStream extends IInterface {
    String DESCRIPTOR = "ai.telrebex.playground.caas.service.speech.aidl.ITtsOnDeviceStream";

    void registerCallback(ITtsCallback callback, String packageName) throws RemoteException;

    void unregisterCallback(ITtsCallback callback) throws RemoteException;

    void setSpeaker(String speaker, String packageName) throws RemoteException;

    void speak(String type, boolean isForce, String content, AudioAttributesParcel attributes) throws RemoteException;

    void stop(String packageName) throws RemoteException;

    void setLocale(String languageTag, String packageName) throws RemoteException;

    void setSpeakerType(String type, String packageName) throws RemoteException;

    void speakWithAudioConfig(String text,int jobFlags, boolean isFinal, String packageName, AudioAttributesParcel attributes, String audioInfo) throws RemoteException;

    abstract class Stub extends Binder implements ITtsOnDeviceStream {
        /**
         * Codes are positional: FIRST_CALL_TRANSACTION plus 0 to 7. Reordering or inserting a
         * method must change both sides and every client built against them.
         */
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_unregisterCallback = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setSpeaker = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_speak = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_stop = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_setLocale = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_setSpeakerType = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_speakWithAudioConfig = (IBinder.FIRST_CALL_TRANSACTION + 7);

        public Stub() {
            // Registers this object under DESCRIPTOR, so asInterface in the same process returns
            // it and calls run directly on the caller's thread.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ITtsOnDeviceStream asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // Falls back to a Proxy when no matching local object is attached, which covers
            // binders from other processes.
            if (localInterface == null || !(localInterface instanceof ITtsOnDeviceStream)) {
                return new Stub.Proxy(binder);
            }
            return (ITtsOnDeviceStream) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // User codes from registerCallback upward require the token. INTERFACE_TRANSACTION
            // lies outside the range and only returns the descriptor.
            if (code >= Stub.TRANSACTION_registerCallback && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(DESCRIPTOR);
            }

            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case Stub.TRANSACTION_registerCallback:
                    // readStrongBinder returns the binder the client wrote with
                    // writeStrongInterface. asInterface wraps it so the implementation can call
                    // onResponse back, and yields null if the client passed no callback. The
                    // package name is read second, matching the Proxy.
                    this.registerCallback(ITtsCallback.Stub.asInterface(data.readStrongBinder()), data.readString());
                    // No reply is written for any call here. The Proxy sends FLAG_ONEWAY with a
                    // null reply parcel, so nothing would read it, and exceptions from the
                    // implementation do not reach the client.
                    return true;
                case Stub.TRANSACTION_unregisterCallback:
                    // Only the callback binder is read, because unregisterCallback carries no
                    // package name.
                    this.unregisterCallback(ITtsCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case Stub.TRANSACTION_setSpeaker:
                    this.setSpeaker(data.readString(), data.readString());
                    return true;
                case Stub.TRANSACTION_speak:
                    // The boolean arrives as an int and any nonzero value counts as true, so an
                    // isForce written as 1 reads back true. The attributes are read last through
                    // _Parcel, which returns null when the Proxy passed null.
                    this.speak(data.readString(), data.readInt() != 0, data.readString(), _Parcel.readTypedObject(data, AudioAttributesParcel.CREATOR));
                    return true;
                case Stub.TRANSACTION_stop:
                    this.stop(data.readString());
                    return true;
                case Stub.TRANSACTION_setLocale:
                    this.setLocale(data.readString(), data.readString());
                    return true;
                case Stub.TRANSACTION_setSpeakerType:
                    this.setSpeakerType(data.readString(), data.readString());
                    return true;
                case Stub.TRANSACTION_speakWithAudioConfig:
                    // The read order is a string, an int of job flags, an int boolean, a string,
                    // the optional attributes, and a final string.
                    this.speakWithAudioConfig(data.readString(), data.readInt(), data.readInt() != 0, data.readString(), _Parcel.readTypedObject(data, AudioAttributesParcel.CREATOR), data.readString());
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact, which handles framework codes such as
                    // DUMP_TRANSACTION and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ITtsOnDeviceStream {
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

            public void registerCallback(ITtsCallback callback, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the callback's binder, or a null binder when callback is null. The
                    // Stub reads it with readStrongBinder.
                    data.writeStrongInterface(callback);
                    data.writeString(packageName);
                    // FLAG_ONEWAY makes transact return without waiting for the service, and the
                    // reply parcel is null because none comes back. A RemoteException here
                    // reflects the transaction failing, not the service method.
                    this.mRemote.transact(Stub.TRANSACTION_registerCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    // One-way calls obtain only one parcel, and finally recycles it even if
                    // transact throws.
                    data.recycle();
                }
            }

            public void unregisterCallback(ITtsCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    this.mRemote.transact(Stub.TRANSACTION_unregisterCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void setSpeaker(String speaker, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(speaker);
                    data.writeString(packageName);
                    this.mRemote.transact(Stub.TRANSACTION_setSpeaker, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void speak(String type, boolean isForce, String content, AudioAttributesParcel attributes) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(type);
                    // Encoded as 1 or 0 to match the Stub's readInt() != 0 test.
                    data.writeInt(isForce ? 1 : 0);
                    data.writeString(content);
                    // Writes a 1 marker followed by the attributes' fields, or just 0 when
                    // attributes is null. It must stay after content to match the Stub's read
                    // order.
                    _Parcel.writeTypedObject(data,attributes, 0);
                    this.mRemote.transact(Stub.TRANSACTION_speak, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void stop(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    this.mRemote.transact(Stub.TRANSACTION_stop, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void setLocale(String languageTag, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(languageTag);
                    data.writeString(packageName);
                    this.mRemote.transact(Stub.TRANSACTION_setLocale, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void setSpeakerType(String type, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(type);
                    data.writeString(packageName);
                    this.mRemote.transact(Stub.TRANSACTION_setSpeakerType, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void speakWithAudioConfig(String text, int jobFlags, boolean isFinal, String packageName, AudioAttributesParcel attributes, String audioInfo) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(text);
                    // jobFlags is written unchanged and isFinal as 1 or 0. The two ints must keep
                    // this order, because the Stub reads the first as flags and the second as the
                    // boolean.
                    data.writeInt(jobFlags);
                    data.writeInt(isFinal ? 1 : 0);
                    data.writeString(packageName);
                    _Parcel.writeTypedObject(data,attributes, 0);
                    // audioInfo follows the attributes block, so the Stub reaches it only after
                    // readTypedObject has consumed the marker and any fields.
                    data.writeString(audioInfo);
                    this.mRemote.transact(Stub.TRANSACTION_speakWithAudioConfig, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /** @noinspection ALL*/
    class _Parcel {
        /**
         * Reads the presence marker first. A marker of 0 returns null and consumes nothing more,
         * while 1 lets the creator read the fields that follow. This relies on the writer having
         * used writeTypedObject's layout.
         */
        private static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> c) {
            return parcel.readInt() != 0 ? c.createFromParcel(parcel) : null;
        }

        /**
         * Mirrors readTypedObject. A non-null value becomes the int 1 followed by whatever
         * writeToParcel emits, and null becomes a single 0, so a null attributes argument costs
         * one int and arrives as null.
         */
        private static <T extends Parcelable> void writeTypedObject(Parcel parcel, T value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }

        }
    }

    /**
     * Every method accepts the call and discards it. asBinder returns null, so writing this object
     * into a parcel sends no binder.
     */
    class Default implements ITtsOnDeviceStream {
        public Default() {
        }

        public void registerCallback(ITtsCallback callback, String packageName) throws RemoteException {
        }

        public void unregisterCallback(ITtsCallback callback) throws RemoteException {
        }

        public void setSpeaker(String speaker, String packageName) throws RemoteException {
        }

        public void speak(String type, boolean isForce, String content, AudioAttributesParcel attributes) throws RemoteException {
        }

        public void stop(String packageName) throws RemoteException {
        }

        public void setLocale(String languageTag, String packageName) throws RemoteException {
        }

        public void setSpeakerType(String type, String packageName) throws RemoteException {
        }

        public IBinder asBinder() {
            return null;
        }

        public void speakWithAudioConfig(String text, int jobFlags, boolean isFinal, String packageName, AudioAttributesParcel attributes, String audioInfo) throws RemoteException {
        }
    }
}
