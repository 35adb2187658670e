package ai.telrebex.playground.location.fused;

public final class BuildConfig {
    public static final boolean debug = false;
    public static final String applicationId = "ai.telrebex.playground.location.fused";
    public static final String buildType = "release";
    public static final String versionName = "1.1.3";
    public static final String locationStartAction = "ai.telrebex.playground.service.location.fused.FUSED_LOCATION_START";
    public static final String servicePackage = "ai.telrebex.playground.service.location.fused";
    public static final String serviceClassName = "ai.telrebex.playground.service.location.fused.FusedLocationService";
}
