// Stand-in for the app's native library (device-level code that is not rebuilt here): only the
// call the app makes. The channel is 1 for an install from Google Play, else 0.
package com.proxy.connect.core.base;

import android.content.Context;

public final class NativeCall {
    private NativeCall() {
    }

    public static int getGoogleName(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        return "com.android.vending".equals(installer) ? 1 : 0;
    }
}
