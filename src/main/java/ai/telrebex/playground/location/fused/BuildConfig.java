package ai.telrebex.playground.location.fused;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "ai.telrebex.playground.location.fused";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.1.3";
    public static final String locationStartAction = "ai.telrebex.playground.service.location.fused.FUSED_LOCATION_START";
    public static final String servicePackage = "ai.telrebex.playground.service.location.fused";
    public static final String serviceClassName = "ai.telrebex.playground.service.location.fused.FusedLocationService";
}
