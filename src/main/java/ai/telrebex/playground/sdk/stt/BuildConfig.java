package ai.telrebex.playground.sdk.stt;

public final class BuildConfig {
    public static final String APPLICATION_ID = "ai.telrebex.playground.sdk.stt";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "3.3.1";
}
