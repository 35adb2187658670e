package ai.telrebex.playground.navi.data;

public final class R {
    private R() {
    }
}
