/*
 * Stand-in for Cloud Firestore's DocumentSnapshot (com.google.firebase.firestore), which is not served:
 * a document as read from the in-process store (see FirebaseFirestore).
 */
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    private final String id;
    private final Map<String, Object> data;

    DocumentSnapshot(String id, Map<String, Object> data) {
        this.id = id;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean exists() {
        return data != null;
    }

    /** A fresh, mutable copy of the fields (timestamps as com.google.firebase.Timestamp); null if none. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getData() {
        return (Map<String, Object>) FirebaseFirestore.copy(data);
    }
}
