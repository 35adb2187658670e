package ai.telrebex.playground.security;

public final class R {
    private R() {
    }
}
