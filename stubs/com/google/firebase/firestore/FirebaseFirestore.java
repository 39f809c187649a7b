// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Firebase's servers can't be had
// here): collection(name) gives a CollectionReference whose writes are never stored.
package com.google.firebase.firestore;

public final class FirebaseFirestore {

    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    private FirebaseFirestore() {
    }

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(collectionPath);
    }
}
