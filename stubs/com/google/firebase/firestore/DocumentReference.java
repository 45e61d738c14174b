/*
 * Stand-in for Cloud Firestore's DocumentReference (com.google.firebase.firestore), which is not served:
 * one document of the in-process store (see FirebaseFirestore).
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** Replaces the document with the fields of a Map or a bean. */
    public Task<Void> set(Object data) {
        return FirebaseFirestore.onMainThread(() -> {
            firestore.write(collectionPath, id, FirebaseFirestore.toDocument(data, null));
            return null;
        });
    }

    /** Sets the given fields (pairs of name and value) of a document that exists; fails with NOT_FOUND if not. */
    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        return FirebaseFirestore.onMainThread(() -> {
            Map<String, Object> old = firestore.read(collectionPath, id);
            if (old == null) {
                throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + collectionPath + "/" + id,
                        FirebaseFirestoreException.Code.NOT_FOUND);
            }
            Map<String, Object> data = new LinkedHashMap<>(old);
            data.put(field, FirebaseFirestore.toStored(value, old.get(field)));
            for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
                String name = (String) moreFieldsAndValues[i];
                data.put(name, FirebaseFirestore.toStored(moreFieldsAndValues[i + 1], old.get(name)));
            }
            firestore.write(collectionPath, id, data);
            return null;
        });
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.onMainThread(() -> new DocumentSnapshot(id, firestore.read(collectionPath, id)));
    }
}
