// Stand-in for the crash-reporting SDK's Fabric: no reporting service runs here, so starting the
// kits does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
