package ai.telrebex.playground.location.fused.aidl;

public final class R {
    private R() {
    }
}
