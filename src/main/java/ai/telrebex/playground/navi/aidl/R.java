package ai.telrebex.playground.navi.aidl;

public final class R {
    private R() {
    }
}
