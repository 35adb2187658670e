package ai.telrebex.playground.sdk.tts;

public final class R {

    public static final class string {
        public static int app_name = 2131820574;

        private string() {
        }
    }

    private R() {
    }
}
