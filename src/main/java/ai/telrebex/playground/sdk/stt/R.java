package ai.telrebex.playground.sdk.stt;

public final class R {

    public static final class string {
        public static int app_name = 2131820574;

        private string() {
        }
    }

    private R() {
    }
}
