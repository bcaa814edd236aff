/*
 * Forwards debug and info messages unchanged to Android's Log.
 */
package com.minevel.nearme.utility;

import android.util.Log;

public class LogMe {
    public static void d(String tag, String message) {
        Log.d(tag, message);
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
