package com.wallet.dcmc;

/**
 * Build constants that the Android build would generate. This build is the release build.
 */
public final class BuildConfig {
    public static final String BUILD_TYPE = "release";
}
