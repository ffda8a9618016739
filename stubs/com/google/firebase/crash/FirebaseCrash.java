/*
 * Stand-in for Firebase Crash Reporting (firebase-crash, retired and not served): a report goes
 * to the log.
 */
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {

    public static void report(Throwable throwable) {
        Log.e("FirebaseCrash", String.valueOf(throwable.getMessage()), throwable);
    }
}
