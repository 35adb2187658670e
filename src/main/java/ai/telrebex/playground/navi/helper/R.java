package ai.telrebex.playground.navi.helper;

public final class R {
    private R() {
    }
}
