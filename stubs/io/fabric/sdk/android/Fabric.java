/*
 * Stand-in for the crash-reporting SDK's entry point: crash reporting is a service not rebuilt
 * here. It only notes that it was set up, and sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    /**
     * Ignores context and kits; the real SDK starts each kit.
     */
    public static Fabric with(Context context, Object... kits) {
        if (singleton == null) singleton = new Fabric();
        return singleton;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }
}
