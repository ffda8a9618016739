/*
 * Stand-in for Firebase Performance's FirebasePerfUrlConnection, which measures a connection's
 * timings for Firebase's servers. Nothing is measured here: the connection is handed back as it is.
 */
package com.google.firebase.perf.network;

import java.io.IOException;

public class FirebasePerfUrlConnection {

    public static Object instrument(Object connection) throws IOException {
        return connection;
    }
}
