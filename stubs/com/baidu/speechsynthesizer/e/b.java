/*
 * Stand-in for the speech SDK's log (the SDK is not served by any registry).
 */
package com.baidu.speechsynthesizer.e;

import android.util.Log;

public class b {
    private static final String TAG = "SpeechSynthesizer";

    public static void a(String message) {
        Log.d(TAG, message);
    }

    public static void b(String message) {
        Log.i(TAG, message);
    }
}
