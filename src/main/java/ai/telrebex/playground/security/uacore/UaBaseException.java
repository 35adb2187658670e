package ai.telrebex.playground.security.uacore;

public abstract sealed class UaBaseException extends Exception
        permits UaException01, UaException02, UaException03, UaException04, UaException05, UaException06, UaException07, UaException08, UaException09, UaException10, UaException11, UaException12, UaException13, UaException14, UaException15, UaException16, UaException17, UaException18, UaException19, UaException20, UaException21, UaException22, UaException23, UaException24, UaException25, UaException26, UaException27, UaException28, UaException29, UaException30, UaException31, UaException32, UaException33, UaException34, UaException35, UaException36, UaException37, UaException38, UaException39, UaException40 {
    /**
     * A single static instance shared by every subclass, created once.
     */
    public static final ErrorBufferReaderImpl EMPTY_CAUSE = new ErrorBufferReaderImpl();

    // The int argument is ignored; subclasses pass it through to the no-arg constructor.
    public UaBaseException(int i) {
        this();
    }

    public UaBaseException() {
    }
}
