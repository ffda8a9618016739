/*
 * Stand-in for Firebase Cloud Messaging's FirebaseMessagingService. The served library needs
 * Firebase's app set-up, Play services and a Google project's configuration, none of which can be
 * had here. It is a plain service; a message is handed to onMessageReceived by whoever delivers it
 * (here: the tests).
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
