// Stand-in for com.google.firebase.messaging.FirebaseMessagingService (Firebase's servers can't be
// had here): a Service that nobody binds to, with the two callbacks a subclass overrides. Nothing
// delivers messages by itself; a caller (e.g. a test) can call onMessageReceived with a
// RemoteMessage it made.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    public void onNewToken(String token) {
    }
}
