/*
 * Stand-in for the Google Mobile Ads SDK, which no registry here serves: why an ad did not load.
 * With no ad server every load ends in noFill().
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /** Hands the no-fill error to the caller's callback on the main thread, after the call returns. */
    public static void noFill(Callback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onError(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No ad server in this build")));
    }

    public interface Callback {
        void onError(LoadAdError error);
    }
}
