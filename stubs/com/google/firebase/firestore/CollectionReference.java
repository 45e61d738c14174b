/*
 * Stand-in for Cloud Firestore's CollectionReference (com.google.firebase.firestore), which is not served:
 * a collection of the in-process store (see FirebaseFirestore).
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String collectionPath) {
        super(firestore, collectionPath);
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collectionPath, documentPath);
    }

    /** Writes a new document, a Map or a bean, under a generated id. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference document = document(FirebaseFirestore.newId());
        return FirebaseFirestore.onMainThread(() -> {
            firestore.write(collectionPath, document.getId(), FirebaseFirestore.toDocument(data, null));
            return document;
        });
    }
}
