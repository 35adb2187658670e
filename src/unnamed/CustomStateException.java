/*
 * Keeps its message in its own field and returns it from getMessage, rather than passing it to the
 * superclass.
 */
package unnamed;

public final class CustomStateException extends IllegalStateException {
    private final String message;

    public CustomStateException(String message) {
        super();
        this.message = message;
    }

    @Override
    public final String getMessage() {
        return this.message;
    }
}
