package com.briteTo.utils;

/**
 * Defines the constants for various build flavors and methods to query
 * the currently active flavor at runtime
 *
 */
public class BuildFlavor {
    /**
     * The active build flavor
     */
    public static final String BUILD_FLAVOR = "production";

    // Build flavors at compile time
    public static final String BUILD_FLAVOR_DEVELOPMENT = "development",
            BUILD_FLAVOR_UAT = "uat",
            BUILD_FLAVOR_UAT64 = "uat64",
            BUILD_FLAVOR_STAGE = "stage",
            BUILD_FLAVOR_PRODUCTION = "production";

    /**
     * Build flavor codes - to determine the build flavor
     */
    public static final byte BUILD_FLAVOR_CODE_DEVELOPMENT = 0x01,
            BUILD_FLAVOR_CODE_UAT = 0x02,
            BUILD_FLAVOR_CODE_STAGE = 0x04,
            BUILD_FLAVOR_CODE_PRODUCTION = 0x03;


    /**
     * uat and uat64 share one code. The codes are distinct values, not bit flags: production's
     * 0x03 equals development | UAT. An unmatched flavor throws.
     */
    public static byte getBuildFlavorCode() {
        switch (BUILD_FLAVOR) {
            case BUILD_FLAVOR_DEVELOPMENT:
                return BUILD_FLAVOR_CODE_DEVELOPMENT;

            case BUILD_FLAVOR_UAT:
            case BUILD_FLAVOR_UAT64:
                return BUILD_FLAVOR_CODE_UAT;

            case BUILD_FLAVOR_STAGE:
                return BUILD_FLAVOR_CODE_STAGE;

            case BUILD_FLAVOR_PRODUCTION:
                return BUILD_FLAVOR_CODE_PRODUCTION;
        }

        throw new IllegalStateException("Unknown build flavor [" + BUILD_FLAVOR + "]");
    }

    /**
     * @return <code>true</code> if current build flavor is for production, else <code>false</code>
     */
    public static boolean isProduction() {
        return BUILD_FLAVOR_PRODUCTION.equalsIgnoreCase(BUILD_FLAVOR);
    }

    /**
     * @return <code>true</code> if current build flavor is for development, else <code>false</code>
     */
    public static boolean isDevelopment() {
        return BUILD_FLAVOR_DEVELOPMENT.equalsIgnoreCase(BUILD_FLAVOR);
    }

    /**
     * @return <code>true</code> if current build flavor is for production, else <code>false</code>
     */
    public static boolean isProductionMode() {
        // Same test as isProduction.
        return BUILD_FLAVOR_PRODUCTION.equalsIgnoreCase(BUILD_FLAVOR);
    }

    /**
     * @return <code>true</code> if current build flavor is for user acceptance testing, else <code>false</code>
     */
    public static boolean isUat() {
        // Matches only "uat". A uat64 build returns false here, even though getBuildFlavorCode
        // treats it as UAT.
        return BUILD_FLAVOR_UAT.equalsIgnoreCase(BUILD_FLAVOR);
    }


    /**
     * @return <code>true</code> if current build flavor is for staging, else <code>false</code>
     */
    public static boolean isStage() {
        return BUILD_FLAVOR_STAGE.equalsIgnoreCase(BUILD_FLAVOR);
    }

}
