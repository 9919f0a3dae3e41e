/*
 * Stand-in for Fabric, which no package registry serves: with() takes the kits and starts no
 * reporting service.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
