/*
 * Defines a cross-process speech recognition control interface over Android Binder. Callers get an
 * IStt from Stub.asInterface, which hands back the in-process Stub implementation directly or
 * wraps a remote binder in Proxy. Each Proxy method writes the interface token and its arguments
 * into a Parcel and sends them as a one-way transaction under a fixed code. Stub.onTransact checks
 * the token, reads the arguments back in the same order and calls the matching abstract method on
 * the service's subclass. No method returns a value, so any result must come back by another path,
 * such as the ISttCallback handed to registerCallback. Default is a do-nothing implementation with
 * no binder.
 */
package ai.telrebex.playground.caas.service.speech.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStt extends IInterface {
    /**
     * Interface token that Proxy writes at the head of every transaction and that Stub checks
     * before reading arguments; it is also the key for attachInterface and queryLocalInterface, so
     * both ends must use exactly this string or every call is rejected.
     */
    static final String DESCRIPTOR = "ai.telrebex.playground.caas.service.speech.aidl.IStt";

    /**
     * Server-side base class: a service extends Stub, implements the IStt methods, and returns the
     * Stub from its binder so that incoming transactions are routed through onTransact to those
     * methods.
     */
    abstract class Stub extends Binder implements IStt {
        /**
         * Transaction codes identify which method a Parcel is for; Proxy sends them and onTransact
         * switches on them, so both ends must map each method to the same number, and a peer that
         * uses a different number reaches a different method or the default branch. They run from
         * 1 to 27 with no gaps, inside the FIRST_CALL_TRANSACTION to LAST_CALL_TRANSACTION range
         * that onTransact checks.
         */
        static final int TRANSACTION_close = 5;
        static final int TRANSACTION_closeGrpcConnection = 19;
        static final int TRANSACTION_registerApp = 18;
        static final int TRANSACTION_registerCallback = 1;
        static final int TRANSACTION_request = 4;
        static final int TRANSACTION_requestForSpeechV2 = 24;
        static final int TRANSACTION_requestWithUaToken = 22;
        static final int TRANSACTION_requestWithoutRecording = 13;
        static final int TRANSACTION_requestWithoutRecordingForSpeechV2 = 25;
        static final int TRANSACTION_requestWithoutRecordingWithUaToken = 23;
        static final int TRANSACTION_sendRecognitionAudio = 14;
        static final int TRANSACTION_setEicServer = 3;
        static final int TRANSACTION_setEnableSpeechSourceSeparation = 8;
        static final int TRANSACTION_setIsFirstForEnrollOpt = 11;
        static final int TRANSACTION_setLMBoostConfig = 16;
        static final int TRANSACTION_setLMBoostConfigV2 = 27;
        static final int TRANSACTION_setLocale = 17;
        static final int TRANSACTION_setMode = 20;
        static final int TRANSACTION_setProfileId = 10;
        static final int TRANSACTION_setScriptForEnrollOpt = 12;
        static final int TRANSACTION_setSpeakerRecognitionMethod = 9;
        static final int TRANSACTION_setSpeechLanguageCode = 7;
        static final int TRANSACTION_setWakeUpWordConfig = 15;
        static final int TRANSACTION_setWakeUpWordConfigV2 = 26;
        static final int TRANSACTION_showSensorPrivacyDialog = 21;
        static final int TRANSACTION_unregisterCallback = 2;
        static final int TRANSACTION_updateEicContextInfo = 6;

        /**
         * Registering this object under DESCRIPTOR lets queryLocalInterface return it for callers
         * in the same process, so asInterface can skip the Proxy and parceling entirely.
         */
        public Stub() {
            attachInterface(this, IStt.DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object when the binder lives in this process,
         * and otherwise a new Proxy around the binder; the caller cannot tell which one it got,
         * because all three paths return the IStt type.
         */
        public static IStt asInterface(android.os.IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(IStt.DESCRIPTOR);
            // The instanceof check guards against a local interface registered under the same
            // descriptor that does not implement IStt; in that case the code falls through and
            // wraps the binder in a Proxy instead of failing the cast.
            if (localInterface != null && (localInterface instanceof IStt)) {
                return (IStt) localInterface;
            }
            // A new Proxy is built on each call; it holds no state beyond the binder, so extra
            // instances cost little.
            return new Proxy(binder);
        }

        /**
         * The Stub is itself the Binder, so handing it out lets the system pass it to other
         * processes, which then receive a remote reference.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming call by code, decodes the arguments from data in the order the
         * matching Proxy method wrote them, and invokes the implementation. Every handled code
         * returns true and writes nothing to reply, which matches the one-way flag the Proxy uses.
         * Exceptions thrown by the implementation propagate out of this method rather than being
         * caught here.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only application call codes carry the interface token; system codes such as
            // INTERFACE_TRANSACTION are outside this range and are not checked. enforceInterface
            // reads the token and throws if it differs from DESCRIPTOR, so calls meant for another
            // interface never reach the switch.
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(IStt.DESCRIPTOR);
            }
            // INTERFACE_TRANSACTION ('_NTF')
            if (code == IBinder.INTERFACE_TRANSACTION) {
                // Lets a remote peer learn which interface this binder implements without making
                // an application call.
                reply.writeString(IStt.DESCRIPTOR);
                return true;
            }
            switch (code) {
                case TRANSACTION_registerCallback:
                    // Java evaluates arguments left to right, so the binder is read before the
                    // string, matching the order registerCallback writes them in the Proxy; every
                    // other case relies on the same rule.
                    registerCallback(ISttCallback.Stub.asInterface(data.readStrongBinder()), data.readString());
                    return true;
                case TRANSACTION_unregisterCallback:
                    unregisterCallback(ISttCallback.Stub.asInterface(data.readStrongBinder()));
                    return true;
                case TRANSACTION_setEicServer:
                    // Reads one int and then three strings, in the order setEicServer writes
                    // serverType, appId, appSecret and packageName; swapping two reads would
                    // silently hand one string field to another parameter.
                    setEicServer(data.readInt(), data.readString(), data.readString(), data.readString());
                    return true;
                case TRANSACTION_request:
                    request(data.readString());
                    return true;
                case TRANSACTION_close:
                    close(data.readString());
                    return true;
                case TRANSACTION_updateEicContextInfo:
                    updateEicContextInfo(data.readString(), data.readString());
                    return true;
                case TRANSACTION_setSpeechLanguageCode:
                    setSpeechLanguageCode(data.readString());
                    return true;
                case TRANSACTION_setEnableSpeechSourceSeparation:
                    // Booleans travel as ints: the Proxy writes 1 or 0, and any nonzero value read
                    // here counts as true.
                    setEnableSpeechSourceSeparation(data.readInt() != 0);
                    return true;
                case TRANSACTION_setSpeakerRecognitionMethod:
                    setSpeakerRecognitionMethod(data.readInt());
                    return true;
                case TRANSACTION_setProfileId:
                    setProfileId(data.readString());
                    return true;
                case TRANSACTION_setIsFirstForEnrollOpt:
                    setIsFirstForEnrollOpt(data.readInt() != 0);
                    return true;
                case TRANSACTION_setScriptForEnrollOpt:
                    setScriptForEnrollOpt(data.readString());
                    return true;
                case TRANSACTION_requestWithoutRecording:
                    requestWithoutRecording(data.readString());
                    return true;
                case TRANSACTION_sendRecognitionAudio:
                    // createByteArray yields null when the sender wrote a null array, so the
                    // implementation must accept a null audio chunk; the array is read before the
                    // flag because it was written first.
                    sendRecognitionAudio(data.createByteArray(), data.readInt() != 0);
                    return true;
                case TRANSACTION_setWakeUpWordConfig:
                    setWakeUpWordConfig(data.readString());
                    return true;
                case TRANSACTION_setLMBoostConfig:
                    setLMBoostConfig(data.readString());
                    return true;
                case TRANSACTION_setLocale:
                    setLocale(data.readString(), data.readString());
                    return true;
                case TRANSACTION_registerApp:
                    // Reads five fields in order: an int followed by four strings, matching the
                    // registerApp Proxy call.
                    registerApp(data.readInt(), data.readString(), data.readString(), data.readString(), data.readString());
                    return true;
                case TRANSACTION_closeGrpcConnection:
                    closeGrpcConnection(data.readString());
                    return true;
                case TRANSACTION_setMode:
                    setMode(data.readString(), data.readString());
                    return true;
                case TRANSACTION_showSensorPrivacyDialog:
                    showSensorPrivacyDialog(data.readInt(), data.readString());
                    return true;
                case TRANSACTION_requestWithUaToken:
                    requestWithUaToken(data.readString(), data.readString(), data.readString());
                    return true;
                case TRANSACTION_requestWithoutRecordingWithUaToken:
                    requestWithoutRecordingWithUaToken(data.readString(), data.readString(), data.readString());
                    return true;
                case TRANSACTION_requestForSpeechV2:
                    requestForSpeechV2(data.readString(), data.readString());
                    return true;
                case TRANSACTION_requestWithoutRecordingForSpeechV2:
                    requestWithoutRecordingForSpeechV2(data.readString(), data.readString());
                    return true;
                case TRANSACTION_setWakeUpWordConfigV2:
                    // Here the byte array precedes the string, unlike most cases, because
                    // setWakeUpWordConfigV2 writes the audio first and the metadata second.
                    setWakeUpWordConfigV2(data.createByteArray(), data.readString());
                    return true;
                case TRANSACTION_setLMBoostConfigV2:
                    setLMBoostConfigV2(data.readString(), data.readString());
                    return true;
                default:
                    // Unknown codes go to Binder.onTransact, which handles the built-in system
                    // transactions and otherwise returns false so the caller sees the call as
                    // unhandled.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IStt {
            /**
             * Target of every transact call; it is set once in the constructor and never replaced.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same token that each method writes first, so code that inspects this
             * proxy gets the descriptor the server expects.
             */
            public String getInterfaceDescriptor() {
                return IStt.DESCRIPTOR;
            }

            /**
             * Passes the callback as a binder so the service can call back into this process,
             * together with a package name string; the call returns once it has been sent, without
             * waiting for the service to register the callback.
             */
            public void registerCallback(ISttCallback callback, String packageName) throws RemoteException {
                // Parcels come from a shared pool; the finally block returns this one even when
                // transact throws, so a failed call does not hold on to it.
                Parcel data = Parcel.obtain();
                try {
                    // Must be the first write, because onTransact reads and checks the token
                    // before any argument.
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    // Sends the callback's binder, not the object, so the receiving side gets a
                    // reference it can call across processes.
                    data.writeStrongInterface(callback);
                    data.writeString(packageName);
                    // FLAG_ONEWAY makes transact return without waiting for the remote method, so
                    // the reply Parcel is null, and exceptions thrown by the implementation never
                    // reach this caller; RemoteException can still occur when the transaction
                    // itself cannot be delivered.
                    this.mRemote.transact(TRANSACTION_registerCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void unregisterCallback(ISttCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeStrongInterface(callback);
                    this.mRemote.transact(TRANSACTION_unregisterCallback, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Writes serverType as an int and then the three strings; onTransact reads them back
             * in this exact order, so reordering the writes here without changing the reads would
             * scramble the values on the other side.
             */
            public void setEicServer(int serverType, String appId, String appSecret, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeInt(serverType);
                    data.writeString(appId);
                    data.writeString(appSecret);
                    data.writeString(packageName);
                    this.mRemote.transact(TRANSACTION_setEicServer, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Sends only the package name; like every method in this class, it has nothing to
             * return because the call is one-way.
             */
            public void request(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(packageName);
                    this.mRemote.transact(TRANSACTION_request, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void close(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(packageName);
                    this.mRemote.transact(TRANSACTION_close, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void updateEicContextInfo(String eicContext, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(eicContext);
                    data.writeString(packageName);
                    this.mRemote.transact(TRANSACTION_updateEicContextInfo, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void setSpeechLanguageCode(String languageCode) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(languageCode);
                    this.mRemote.transact(TRANSACTION_setSpeechLanguageCode, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void setEnableSpeechSourceSeparation(boolean enable) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    // Encodes the flag as 1 or 0; the receiving side treats any nonzero int as
                    // true.
                    data.writeInt(enable ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setEnableSpeechSourceSeparation, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void setSpeakerRecognitionMethod(int method) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeInt(method);
                    this.mRemote.transact(TRANSACTION_setSpeakerRecognitionMethod, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void setProfileId(String profileId) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(profileId);
                    this.mRemote.transact(TRANSACTION_setProfileId, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void setIsFirstForEnrollOpt(boolean isFirst) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeInt(isFirst ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_setIsFirstForEnrollOpt, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void setScriptForEnrollOpt(String script) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(script);
                    this.mRemote.transact(TRANSACTION_setScriptForEnrollOpt, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void requestWithoutRecording(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(packageName);
                    this.mRemote.transact(TRANSACTION_requestWithoutRecording, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Streams one chunk of audio with a flag marking whether it is the final chunk.
             * One-way calls made through the same binder are delivered in the order they were
             * sent, which keeps successive chunks in sequence on the service side.
             */
            public void sendRecognitionAudio(byte[] audio, boolean isFinal) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    // A null array is written with a length marker that createByteArray turns back
                    // into null; non-null arrays are written in full, and because binder
                    // transaction buffers are limited in size, very large chunks can make transact
                    // fail.
                    data.writeByteArray(audio);
                    data.writeInt(isFinal ? 1 : 0);
                    this.mRemote.transact(TRANSACTION_sendRecognitionAudio, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void setWakeUpWordConfig(String config) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(config);
                    this.mRemote.transact(TRANSACTION_setWakeUpWordConfig, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void setLMBoostConfig(String config) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(config);
                    this.mRemote.transact(TRANSACTION_setLMBoostConfig, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void setLocale(String languageTag, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(languageTag);
                    data.writeString(packageName);
                    this.mRemote.transact(TRANSACTION_setLocale, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Writes one int and four strings in parameter order, matching the five reads in the
             * registerApp case of onTransact.
             */
            public void registerApp(int serverType, String identifier, String clientId, String clientSecret, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeInt(serverType);
                    data.writeString(identifier);
                    data.writeString(clientId);
                    data.writeString(clientSecret);
                    data.writeString(packageName);
                    this.mRemote.transact(TRANSACTION_registerApp, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void closeGrpcConnection(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(packageName);
                    this.mRemote.transact(TRANSACTION_closeGrpcConnection, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void setMode(String mode, String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(mode);
                    data.writeString(packageName);
                    this.mRemote.transact(TRANSACTION_setMode, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void showSensorPrivacyDialog(int type, String value) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeInt(type);
                    data.writeString(value);
                    this.mRemote.transact(TRANSACTION_showSensorPrivacyDialog, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Same pattern as request with two more strings, the token and trace context, appended
             * after the package name, so the server reads packageName, uaToken and traceContext in
             * that order.
             */
            public void requestWithUaToken(String packageName, String uaToken, String traceContext) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(uaToken);
                    data.writeString(traceContext);
                    this.mRemote.transact(TRANSACTION_requestWithUaToken, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void requestWithoutRecordingWithUaToken(String packageName, String uaToken, String traceContext) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(uaToken);
                    data.writeString(traceContext);
                    this.mRemote.transact(TRANSACTION_requestWithoutRecordingWithUaToken, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Writes the package name and then the trace context; onTransact reads them in this
             * order for code 24.
             */
            public void requestForSpeechV2(String packageName, String traceContext) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(traceContext);
                    this.mRemote.transact(TRANSACTION_requestForSpeechV2, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            public void requestWithoutRecordingForSpeechV2(String packageName, String traceContext) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(packageName);
                    data.writeString(traceContext);
                    this.mRemote.transact(TRANSACTION_requestWithoutRecordingForSpeechV2, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * The byte array goes before the metadata string; a null array survives the trip as
             * null.
             */
            public void setWakeUpWordConfigV2(byte[] audio, String metadata) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeByteArray(audio);
                    data.writeString(metadata);
                    this.mRemote.transact(TRANSACTION_setWakeUpWordConfigV2, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            /**
             * Two strings in order, phrases then triggers, read back in the same order for code
             * 27.
             */
            public void setLMBoostConfigV2(String phrases, String triggers) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(IStt.DESCRIPTOR);
                    data.writeString(phrases);
                    data.writeString(triggers);
                    this.mRemote.transact(TRANSACTION_setLMBoostConfigV2, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }

    /**
     * Every method below is void and is sent by Proxy as a one-way transaction, so a successful
     * return from a remote call means only that the request was sent, not that the service handled
     * it.
     */
    void close(String packageName) throws RemoteException;

    void closeGrpcConnection(String packageName) throws RemoteException;

    void registerApp(int serverType, String identifier, String clientId, String clientSecret, String packageName) throws RemoteException;

    void registerCallback(ISttCallback callback, String packageName) throws RemoteException;

    void request(String packageName) throws RemoteException;

    void requestForSpeechV2(String packageName, String traceContext) throws RemoteException;

    void requestWithUaToken(String packageName, String uaToken, String traceContext) throws RemoteException;

    void requestWithoutRecording(String packageName) throws RemoteException;

    void requestWithoutRecordingForSpeechV2(String packageName, String traceContext) throws RemoteException;

    void requestWithoutRecordingWithUaToken(String packageName, String uaToken, String traceContext) throws RemoteException;

    /**
     * Takes a raw audio chunk and an end-of-stream flag; audio may arrive as null on the service
     * side if the caller passed null.
     */
    void sendRecognitionAudio(byte[] audio, boolean isFinal) throws RemoteException;

    void setEicServer(int serverType, String appId, String appSecret, String packageName) throws RemoteException;

    void setEnableSpeechSourceSeparation(boolean enable) throws RemoteException;

    void setIsFirstForEnrollOpt(boolean isFirst) throws RemoteException;

    void setLMBoostConfig(String config) throws RemoteException;

    void setLMBoostConfigV2(String phrases, String triggers) throws RemoteException;

    void setLocale(String languageTag, String packageName) throws RemoteException;

    void setMode(String mode, String packageName) throws RemoteException;

    void setProfileId(String profileId) throws RemoteException;

    void setScriptForEnrollOpt(String script) throws RemoteException;

    void setSpeakerRecognitionMethod(int method) throws RemoteException;

    void setSpeechLanguageCode(String languageCode) throws RemoteException;

    void setWakeUpWordConfig(String config) throws RemoteException;

    void setWakeUpWordConfigV2(byte[] audio, String metadata) throws RemoteException;

    void showSensorPrivacyDialog(int type, String value) throws RemoteException;

    void unregisterCallback(ISttCallback callback) throws RemoteException;

    void updateEicContextInfo(String eicContext, String packageName) throws RemoteException;

    /**
     * Do-nothing implementation: every method returns immediately without side effects, so it can
     * stand in where an IStt is required but no service should be reached.
     */
    class Default implements IStt {
        /**
         * Returning null means this object has no binder and cannot be passed to another process.
         */
        public IBinder asBinder() {
            return null;
        }

        /**
         * Each method here ignores its arguments and never throws, despite the declared
         * RemoteException.
         */
        public void close(String packageName) throws RemoteException {
        }

        public void closeGrpcConnection(String packageName) throws RemoteException {
        }

        public void registerApp(int serverType, String identifier, String clientId, String clientSecret, String packageName) throws RemoteException {
        }

        public void registerCallback(ISttCallback callback, String packageName) throws RemoteException {
        }

        public void request(String packageName) throws RemoteException {
        }

        public void requestForSpeechV2(String packageName, String traceContext) throws RemoteException {
        }

        public void requestWithUaToken(String packageName, String uaToken, String traceContext) throws RemoteException {
        }

        public void requestWithoutRecording(String packageName) throws RemoteException {
        }

        public void requestWithoutRecordingForSpeechV2(String packageName, String traceContext) throws RemoteException {
        }

        public void requestWithoutRecordingWithUaToken(String packageName, String uaToken, String traceContext) throws RemoteException {
        }

        public void sendRecognitionAudio(byte[] audio, boolean isFinal) throws RemoteException {
        }

        public void setEicServer(int serverType, String appId, String appSecret, String packageName) throws RemoteException {
        }

        public void setEnableSpeechSourceSeparation(boolean enable) throws RemoteException {
        }

        public void setIsFirstForEnrollOpt(boolean isFirst) throws RemoteException {
        }

        public void setLMBoostConfig(String config) throws RemoteException {
        }

        public void setLMBoostConfigV2(String phrases, String triggers) throws RemoteException {
        }

        public void setLocale(String languageTag, String packageName) throws RemoteException {
        }

        public void setMode(String mode, String packageName) throws RemoteException {
        }

        public void setProfileId(String profileId) throws RemoteException {
        }

        public void setScriptForEnrollOpt(String script) throws RemoteException {
        }

        public void setSpeakerRecognitionMethod(int method) throws RemoteException {
        }

        public void setSpeechLanguageCode(String languageCode) throws RemoteException {
        }

        public void setWakeUpWordConfig(String config) throws RemoteException {
        }

        public void setWakeUpWordConfigV2(byte[] audio, String metadata) throws RemoteException {
        }

        public void showSensorPrivacyDialog(int type, String value) throws RemoteException {
        }

        public void unregisterCallback(ISttCallback callback) throws RemoteException {
        }

        public void updateEicContextInfo(String eicContext, String packageName) throws RemoteException {
        }
    }
}
