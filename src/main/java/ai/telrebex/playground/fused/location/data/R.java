package ai.telrebex.playground.fused.location.data;

public final class R {
    private R() {
    }
}
