/*
 * Build constants for the navigation helper library: a release build with debugging off, plus its
 * package and version name.
 */
package ai.telrebex.playground.navi.helper;

public final class HelperBuildConfig {
    public static final String BUILD_TYPE = "release";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "ai.telrebex.playground.navi.helper";
    public static final String VERSION_NAME = "3.0.5";
}
