package ai.telrebex.playground.security.uacore;

public abstract class UaBaseException extends Exception {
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
