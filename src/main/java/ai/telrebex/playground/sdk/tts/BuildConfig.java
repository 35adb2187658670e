package ai.telrebex.playground.sdk.tts;

public final class BuildConfig {
    public static final String APPLICATION_ID = "ai.telrebex.playground.sdk.tts";
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String VERSION_NAME = "3.3.1";
}
