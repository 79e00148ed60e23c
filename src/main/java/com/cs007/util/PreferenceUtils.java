/*
 * Reads and writes booleans in the private preference file named config; getBoolean returns value
 * when the key is absent, and putBoolean commits synchronously.
 */
package com.cs007.util;

import android.content.Context;

public class PreferenceUtils {
	public static boolean getBoolean(
            Context context, String key, boolean value) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE)
                .getBoolean(key, value);
    }

    public static void putBoolean(
            Context context, String key, boolean value) {
        context.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).commit();
    }
}
