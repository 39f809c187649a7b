// Stand-in for com.google.firebase.firestore.DocumentReference (Firebase isn't served here): the
// type a successful add() would give; the stand-in's add() never succeeds.
package com.google.firebase.firestore;

public final class DocumentReference {

    private final String id;

    DocumentReference(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
