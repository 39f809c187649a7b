// Stand-in for com.google.firebase.firestore.CollectionReference (Firebase's servers can't be had
// here): add(data) stores nothing and returns a task that has failed, so only failure listeners run.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.Map;

public final class CollectionReference {

    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public Task<DocumentReference> add(Map<String, Object> data) {
        return Task.forException(new UnsupportedOperationException(
                "No Firestore service is available; nothing was added to " + path));
    }
}
