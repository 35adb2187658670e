package ai.telrebex.playground.location.fused;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 0x7f11001e;

        private string() {
        }
    }
}
