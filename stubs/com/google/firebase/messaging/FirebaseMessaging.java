// Stand-in for Firebase Cloud Messaging: there is no messaging server here, so asking for the token or
// subscribing to a topic gives a task that has failed.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import java.io.IOException;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<String> getToken() {
        return new Task<>(null, new IOException("SERVICE_NOT_AVAILABLE"));
    }

    public Task<Void> subscribeToTopic(String topic) {
        return new Task<>(null, new IOException("SERVICE_NOT_AVAILABLE: topic " + topic));
    }
}
